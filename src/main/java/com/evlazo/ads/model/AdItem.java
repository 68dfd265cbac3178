package com.evlazo.ads.model;

/**
 * Names the problem codes of a native ad binding (AdSlotListener.value) for the impression
 * failure reports.
 */
public final class AdItem {

    private AdItem() {
    }

    public static String format(int code) {
        switch (code) {
            case 1:
                return "missing";
            case 2:
                return "outside the native view";
            case 3:
                return "text differs";
            case 4:
                return "bitmap differs";
            case 5:
                return "too small";
            case 6:
                return "transparent";
            case 7:
                return "not shown";
            default:
                return String.valueOf(code);
        }
    }
}
