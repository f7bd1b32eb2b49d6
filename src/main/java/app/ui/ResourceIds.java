/*
 * Holds four static int arrays of attribute resource ids. Only the references are final, so any
 * code that holds an array can still overwrite its elements, and every other user of that array
 * would then see the change.
 */
package app.ui;

public final class ResourceIds {
    // Attribute resource id arrays
    public static final int[] attrIdsA = {2130969213, 2130969214, 2130969215, 2130969216};
    public static final int[] attrIdsB = {2130969226, 2130969290, 2130969291};
    public static final int[] attrIdsC = {2130968781, 2130968782, 2130968783, 2130968784, 2130968845, 2130968846, 2130968880};
    public static final int[] attrIdsD = {2130968801, 2130968802, 2130968803, 2130968804, 2130968842, 2130968876, 2130968954,
            2130968955, 2130968957, 2130969232, 2130969269, 2130969270};

}
