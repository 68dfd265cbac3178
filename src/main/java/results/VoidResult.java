package results;

/**
 * The single value of a call that completes with no result.
 */
public final class VoidResult {
    public static final VoidResult instance = new VoidResult();

    private VoidResult() {
    }

    @Override
    public String toString() {
        return "VoidResult";
    }
}
