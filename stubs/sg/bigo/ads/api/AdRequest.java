/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): a request for one slot. */
package sg.bigo.ads.api;

public class AdRequest {
    final String slotId;

    AdRequest(String slotId) {
        this.slotId = slotId;
    }

    public String getSlotId() {
        return slotId;
    }
}
