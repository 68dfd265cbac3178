/*
 * Single shared marker object; the private constructor makes instance the only one.
 */
package app.request;

public final class NullRequestData {
    public static final NullRequestData instance = new NullRequestData();

    private NullRequestData() {
    }

    public String toString() {
        return "coil.request.NullRequestData";
    }
}
