/*
 * Base class for objects that apply, insert, move, remove and clear the nodes of a managed
 * composition and report its size and state. The hooks onBegin, onEnter, onExit and onLeave do
 * nothing unless a subclass overrides them.
 */
package compose.runtime;

import coroutines.ExecutionContext;
import functions.TwoArgFunction;

import java.util.Set;

public abstract class Applier {
    public abstract void applyChanges(ManagedComposition node, TwoArgFunction content);

    public void onBegin() {}

    public abstract void clearNodes(ManagedComposition node);

    public abstract ExecutionContext getCoroutineContext();

    public abstract SlotState getSlotTable(SlotReference boundary);

    public abstract int getSize();

    /**
     * Returns null unless overridden; getCompositionContext below falls back to the single shared
     * default from CompositionProvider.
     */
    public ObserverHolder getSnapshotObserver() { return null; }

    public CompositionContext getCompositionContext() {
        return CompositionProvider.getDefaultContext();
    }

    public abstract void insertNodes(SlotReference slot);

    public abstract boolean isActive();

    public abstract boolean isEmpty();

    public abstract boolean isStable();

    public abstract void moveNodes(ManagedComposition node);

    public void onEnter(Composer composer) {}

    public void onExit() {}

    public void onLeave(Composer composer) {}

    public abstract void recordChanges(Set changes);

    public abstract void removeNodes(ManagedComposition node);
}
