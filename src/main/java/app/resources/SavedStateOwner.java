package app.resources;

import androidx.lifecycle.LifecycleOwner;
import androidx.savedstate.SavedStateRegistry;

/**
 * An interface that owns a [SavedStateRegistry]
 */
public interface SavedStateOwner extends LifecycleOwner {

    /**
     * The [SavedStateRegistry] owned by this `SavedStateOwner`
     *
     * @return a [SavedStateRegistry].
     */
    SavedStateRegistry getSavedStateRegistry();

}
