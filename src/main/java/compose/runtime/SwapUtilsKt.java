/*
 * Groups small helpers: exchanging two entries of a list or of a p_2 container, a shared marker
 * object, and a factory for DefaultComposition.
 */
package compose.runtime;

import java.util.List;

public abstract class SwapUtilsKt {

    public static final void swapSlots(androidx.collection.p_2 pVar, int i, int i2) {
        swapSlotsInternal(pVar, i, i2);
    }

    public static final void swapElements(List list, int i, int i2) {
        swapElementsInternal(list, i, i2);
    }

    private static final void swapSlotsInternal(androidx.collection.p_2 pVar, int i, int i2) {
        // Keeps pVar.a(i) in a local before h is called for i, so that value can then be passed to
        // h for i2.
        int a = pVar.a(i);
        pVar.h(i, pVar.a(i2));
        pVar.h(i2, a);
    }

    private static final void swapElementsInternal(List list, int i, int i2) {
        // Saves the element at i before that position is overwritten, so it can be placed at i2;
        // equal indexes leave the list unchanged.
        Object obj = list.get(i);
        list.set(i, list.get(i2));
        list.set(i2, obj);
    }

    private static final Object emptyMarker = new Object();

    private static final SlotMarker emptyItem = new SlotMarker() {};

    /**
     * Returns the same private object on every call, so callers can test for it by reference.
     */
    public static final Object getEmptyMarker() {
        return emptyMarker;
    }

    /**
     * Passes the arguments to DefaultComposition as parent, then container, which is the reverse
     * of this method's own parameter order.
     */
    public static final Composition createComposition(NodeApplier container, Applier parent) {
        return new DefaultComposition(parent, container, null, 4, null);
    }


}
