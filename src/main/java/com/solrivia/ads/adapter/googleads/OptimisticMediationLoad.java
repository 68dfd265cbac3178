package com.solrivia.ads.adapter.googleads;

/**
 * Flag parsing and ready-to-show gates for optimistic loading in the Google
 * Ads adapters.
 *
 * A flag value ("admob_optimistic_load" / "gam_optimistic_load") switches the
 * adapter to optimistic load. Optimistic mode reports readiness when the bid
 * succeeds; otherwise readiness is reported only after the creative is loaded.
 */
final class OptimisticMediationLoad {

    private OptimisticMediationLoad() {}

    /**
     * Parse a flag value as a boolean. Accepts 1/true/yes/on, case- and
     * whitespace-insensitive. Anything else — null, empty, unknown — is false,
     * so a missing flag keeps the default (non-optimistic) behaviour.
     */
    static boolean isFlagEnabled(String value) {
        if (value == null) {
            return false;
        }
        String v = value.trim().toLowerCase();
        // " TRUE " and "On" enable the flag; "2" and "enabled" do not.
        return "1".equals(v) || "true".equals(v) || "yes".equals(v) || "on".equals(v);
    }

    /**
     * The bid phase: run {@code readyToAppear} when {@code optimistic} is on,
     * otherwise do nothing so the adapter waits for the creative to load.
     */
    static void onBidSuccess(boolean optimistic, Runnable readyToAppear) {
        // For a given flag value, exactly one of onBidSuccess and onCreativeLoaded runs
        // readyToAppear. Readiness is therefore reported once when both phases happen.
        if (optimistic) {
            readyToAppear.run();
        }
    }

    /**
     * The fill phase: run {@code readyToAppear} only when {@code optimistic} is
     * off; in optimistic mode readiness was already reported on bid success.
     */
    static void onCreativeLoaded(boolean optimistic, Runnable readyToAppear) {
        if (!optimistic) {
            readyToAppear.run();
        }
    }

}
