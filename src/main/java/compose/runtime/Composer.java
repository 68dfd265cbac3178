/*
 * Declares what a composer offers to composable code. It starts and ends groups, nodes, defaults
 * and the root, checks whether values of several kinds changed, reads and updates remembered
 * values, and gives access to the applier, the locals and the execution context. The nested Empty
 * class supplies one shared marker object.
 */
package compose.runtime;

import coroutines.ExecutionContext;
import functions.NoArgFunction;
import functions.TwoArgFunction;
import inspection.CompositionData;

public interface Composer {
    Empty empty = Empty.empty;

    void applyChanges();

    void endDefaults();

    void endNode();

    void endReplaceGroup();

    void endRoot();

    void recordScopeListener(RecomposeScope recomposeScope);

    Applier getApplier();

    CompositionData getCompositionContext();

    LocalValueMap getCompositionLocalMapOfComposition();

    NodeApplier getCompositionLocalScope();

    int getCompoundKeyHash();

    boolean getDefaultsInvalid();

    ExecutionContext getCoroutineContext();


    boolean getInserting();

    RecomposeScope getRecomposeScope();

    boolean getSkipping();

    void recordSideEffect(NoArgFunction effect);

    void recordUseOf(NoArgFunction action);

    Object rememberedValue();

    void skipCurrentGroup();

    void skipToGroupEnd();

    void startDefaults();

    void startNode(int i);

    void startProviders(ProvidedValue[] providedValueArr);

    void startReplaceGroup();

    void startReusableGroup();

    void startReusableNode();

    void startRoot();

    void startMovableGroup();

    void updateNode(Object obj);

    Composer withCompositionKey(int i);

    boolean changed(boolean z);

    boolean changed(Object obj);

    boolean changedFloat(float f);

    boolean changedInstance(Object obj);

    boolean changedInt(int i);

    boolean changedLong(long j);

    Object consume(LocalKey key);

    void updateRememberedValue(Object obj, TwoArgFunction block);

    void updateValue(int i, Object obj);

    /**
     * Holds a single marker object, reached through the empty constant and getValue. It is
     * distinct from null and from every other object, so a reference comparison against it cannot
     * match anything else.
     */
    final class Empty {
        static final Empty empty = new Empty();

        private Empty() {}

        private static final Object value = new Object() {
            @Override
            public String toString() {
                // Gives the marker a readable name in logs and debugger output instead of the
                // default Object text.
                return "Empty";
            }
        };

        public final Object getValue() {
            return value;
        }
    }
}
