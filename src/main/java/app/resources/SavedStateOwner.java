package app.resources;

import androidx.lifecycle.r;

/**
 * An interface that owns a [StateRegistry]
 */
public interface SavedStateOwner extends r {

    /**
     * The [StateRegistry] owned by this `SavedStateOwner`
     *
     * @return a [StateRegistry].
     */
    StateRegistry getSavedStateRegistry();

}
