/*
 * Two currencies whose ordinals index the price slots in PriceTable.
 */
package app.billing;

public enum Currency {
    STARS, TON
}
