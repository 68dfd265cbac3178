/*
 * Stand-in for the HTTP client library's Response under the obfuscated name the app was built
 * against (Retrofit's Response): a() is the body, b() the status code, d() isSuccessful().
 */
package wa;

import okhttp3.ResponseBody;

public class Response {

    private final okhttp3.Response raw;
    private final ResponseBody body;

    public Response(okhttp3.Response raw, ResponseBody body) {
        this.raw = raw;
        this.body = body;
    }

    public ResponseBody body() {
        return body;
    }

    public int code() {
        return raw.code();
    }

    public boolean isSuccessful() {
        return raw.isSuccessful();
    }

    public Object a() {
        return body();
    }

    public int b() {
        return code();
    }

    public boolean d() {
        return isSuccessful();
    }
}
