/*
 * Stand-in for the HTTP client library's Callback under the obfuscated name the app was built
 * against (Retrofit's Callback): one of the two methods is called when a call ends.
 */
package wa;

public interface Callback {
    void onFailure(Call call, Throwable error);

    void onResponse(Call call, Response response);
}
