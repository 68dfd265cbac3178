/*
 * Adds a popup id, set by setter and named popup_id for Gson, to the inherited token.
 */
package evvator.Vidofilm.Models;

import com.google.gson.annotations.SerializedName;

public class PopupToken extends BaseToken {
    @SerializedName("popup_id")
    private int popupId;

    public void setPopupId(int popupId) {
        this.popupId = popupId;
    }

}
