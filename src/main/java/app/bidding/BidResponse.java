/*
 * Immutable bid result holding price, id, currency, markup and a verified flag; the fields are
 * public final and are also exposed through plain getters.
 */
package app.bidding;

import com.fyber.fairbid.hw;

/**
 * Implements hw, the same type ErrorResponse implements, so either a successful bid or an error
 * can be passed wherever an hw is expected.
 */
public class BidResponse implements hw {
    public final double price;
    public final String id;
    public final String currency;
    public final String markup;
    public final boolean verified;

    public BidResponse(final double price,
                       final String id,
                       final String currency,
                       final String markup,
                       final boolean verified) {
        this.price = price;
        this.id = id;
        this.currency = currency;
        this.markup = markup;
        this.verified = verified;
    }

    public String getCurrency() {
        return currency;
    }

    public String getMarkup() {
        return markup;
    }

    public String getId() {
        return id;
    }

    public double getPrice() {
        return price;
    }

    public boolean isVerified() {
        return verified;
    }
}
