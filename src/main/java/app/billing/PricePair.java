/*
 * Holds the two price items that PriceTable stores under one currency.
 */
package app.billing;

class PricePair {

    final PriceItem first;
    final PriceItem second;

    public PricePair(PriceItem first, PriceItem second) {
        this.first = first;
        this.second = second;
    }
}
