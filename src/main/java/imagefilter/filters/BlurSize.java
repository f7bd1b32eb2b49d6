/*
 * Ten constants in two groups of five, the second group's names ending in L; they hold no fields
 * or methods.
 */
package imagefilter.filters;

/**
 * Strength steps of the page filter, weakest first, as the strength bar's bands choose them.
 */
public enum BlurSize {
    BLURSIZE_2M, BLURSIZE_1M, BLURSIZE_BASE, BLURSIZE_1, BLURSIZE_2,
    BLURSIZE_2ML, BLURSIZE_1ML, BLURSIZE_BASEL, BLURSIZE_1L, BLURSIZE_2L
}
