/*
 * Stores a StateRecord together with an int index, passing null to the StateRecord constructor.
 */
package compose.runtime;

final class IndexedStateWrapper extends StateRecord {
    private final StateRecord wrapped;
    private final int index;

    public IndexedStateWrapper(StateRecord value, int index) {
        super(null);
        this.wrapped = value;
        this.index = index;
    }
}
