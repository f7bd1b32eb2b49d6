/*
 * Price data for one product; price is the text shown after a plan's name.
 */
package app.media;

public class SkuPrice {
    public String price;
    public String priceCurrencyCode;
    /**
     * Boxed Double, so priceAmountMicros can be null when no value was set.
     */
    public Double priceAmountMicros;
}
