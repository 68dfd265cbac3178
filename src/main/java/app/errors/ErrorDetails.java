/*
 * Flattens a throwable and an optional error code into an alternating key/value Object array:
 * exception_name, description, stack_trace when non-empty, and error_code when a code is given.
 */
package app.errors;

import android.text.TextUtils;
import android.util.Pair;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

import app.errorcodes.ErrorCode;

public abstract class ErrorDetails {


    public static Object[] buildDetails(Throwable throwable, ErrorCode errorCode) {
        ArrayList list = new ArrayList(3);
        list.add(new Pair("exception_name", throwable.getClass().getSimpleName()));
        // The message is added even when getMessage returns null, so that value slot can be null.
        list.add(new Pair("description", throwable.getMessage()));
        StringWriter stringWriter = new StringWriter();
        throwable
                .printStackTrace(new PrintWriter(stringWriter));
        String stackTrace = stringWriter.getBuffer().toString();
        if (!TextUtils.isEmpty(stackTrace)) {
            list.add(new Pair("stack_trace", stackTrace));
        }
        if (errorCode != null) {
            list.add(new Pair("error_code", errorCode.getCode()));
        }
        // Two slots per pair, keys at even indexes and values right after; for example, four pairs
        // give eight slots.
        Object[] objArr = new Object[list.size() * 2];
        int length = list.size();
        int i = 0;
        for (int i2 = 0; i2 < length; i2++) {
            Pair pair = (Pair) list.get(i2);
            objArr[i] = pair.first;
            objArr[i + 1] = pair.second;
            i += 2;
        }
        return objArr;
    }
}
