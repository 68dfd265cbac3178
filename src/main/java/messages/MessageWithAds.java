package messages;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of messages into which NativeAdManager.injectAds places an ad row.
 */
public class MessageWithAds {
    public final List<Object> messages = new ArrayList<>();
}
