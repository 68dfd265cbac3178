/*
 * Callback that receives either a Result or an Exception.
 */
package app.callback;

import app.result.Result;

public interface ResultCallback {
    void onResult(Result msg);
    void onError(Exception e);
}
