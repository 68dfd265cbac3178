package app.billing;

/**
 * One price of an item. PriceTable pairs two prices only when they share a currency.
 */
public class PriceItem {

    public final Currency currency;

    public PriceItem(Currency currency) {
        this.currency = currency;
    }
}
