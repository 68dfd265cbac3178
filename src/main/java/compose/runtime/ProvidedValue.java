/*
 * Describes one value supplied for a composition local key. The value is either dynamic, read from
 * a mutable state, or given explicitly, and it carries an equality policy, an optional compute
 * function and an override flag. A new instance starts active, and markUsed clears that flag.
 * getValue resolves the form in a fixed order and fails when none applies.
 */
package compose.runtime;

import kotlin.KotlinNothingValueException;
import kotlin.jvm.functions.Function1;

public final class ProvidedValue {
    private boolean active;
    private final LocalKey key;
    private final boolean dynamic;
    private final EqualityPolicy policy;
    private final MutableValue stateValue;
    private final Function1 compute;
    private final boolean override;
    private final Object explicitValue;

    public boolean isOverride() {
        return override;
    }

    public ProvidedValue(
            LocalKey key,
            Object explicitValue,
            boolean dynamic,
            EqualityPolicy policy,
            MutableValue stateValue,
            Function1 compute,
            boolean override
    ) {
        this.key = key;
        this.dynamic = dynamic;
        this.policy = policy;
        this.stateValue = stateValue;
        this.compute = compute;
        this.override = override;
        this.explicitValue = explicitValue;

        this.active = true;
    }

    public final boolean isProvided() {
        // True for dynamic or explicit values unless override is set. A value backed only by
        // stateValue, with dynamic false and no explicit value, counts as not provided.
        return (dynamic || getExplicitValue() != null) && !override;
    }

    public final boolean isActive() {
        return active;
    }

    public final LocalKey getKey() {
        return key;
    }

    public final Function1 getCompute() {
        return compute;
    }

    public final Object getValue() {
        // Dynamic values give null here. Otherwise stateValue wins over explicitValue, so an
        // instance holding both returns the state's current value.
        if (dynamic) return null;

        MutableValue state;
        Object explicitValue;

        if ((state = this.stateValue) != null) {
            return state.getValue();
        } else if ((explicitValue = this.explicitValue) != null) {
            return explicitValue;
        } else {
            ComposeRuntimeErrors.fail("Unexpected form of a provided value");
            // The throw ends this branch even if fail returns.
            throw new KotlinNothingValueException();
        }
    }

    public final EqualityPolicy getPolicy() {
        return policy;
    }

    public final MutableValue getStateValue() {
        return stateValue;
    }

    public final Object getExplicitValue() {
        return explicitValue;
    }

    public final ProvidedValue markUsed() {
        this.active = false;
        return this;
    }
}
