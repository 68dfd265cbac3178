/*
 * Interface with one accessor that returns an AdViewHolder.
 */
package ads.core;

import app.holder.AdViewHolder;

public interface AdContainer {

    AdViewHolder getContainer();

}
