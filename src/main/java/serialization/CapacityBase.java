/*
 * Abstract capacity holder whose static ensureCapacity resolves the argument, then delegates to
 * setCapacity.
 */
package serialization;

public abstract class CapacityBase {

    // Default-argument bridge: bit 0 of mask means the capacity argument was omitted.
    public static void ensureCapacity(CapacityBase self, int capacity, int mask, Object defaults) {
        // Callers must pass null for defaults, or the call throws.
        if (defaults != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
        }
        // With mask 1 and a current capacity of 5, the passed value is ignored and 6 is set.
        self.setCapacity((mask & 1) != 0 ? self.getCapacity() + 1 : capacity);
    }

    public abstract Object getValue();

    public abstract void setCapacity(int capacity);

    public abstract int getCapacity();
}
