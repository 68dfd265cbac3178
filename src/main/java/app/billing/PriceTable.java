/*
 * Keeps one price pair per currency, in an array indexed by the currency ordinal.
 */
package app.billing;

public class PriceTable {

    private final PricePair[] entries = new PricePair[Currency.values().length];

    public PriceItem getSecond(Currency currency) {
        return entries[currency.ordinal()].second;
    }

    public PriceItem getFirst(Currency currency) {
        return entries[currency.ordinal()].first;
    }

    public void put(PriceItem first, PriceItem second) {
        // Mismatched currencies are silently ignored. A later matching put replaces the earlier
        // pair.
        if (first.currency != second.currency) {
            return;
        }
        entries[first.currency.ordinal()] = new PricePair(first, second);
    }
}
