/*
 * Stand-in for the messenger core's RequestDelegate: receives a request's reply, or its error.
 */
package org.telegram.tgnet;

public interface RequestDelegate {
    void run(TLObject response, TLRPC.TL_error error);
}
