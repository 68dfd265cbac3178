/*
 * Pairs an Android Intent with a text label; both are plain mutable fields with no JSON mapping.
 */
package evvator.Vidofilm.Models;

import android.content.Intent;

public class IntentAction {
    protected Intent intent;
    protected String label;

    public Intent getIntent() {
        return intent;
    }

    public String getLabel() {
        return label;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
