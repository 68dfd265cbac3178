/*
 * Stand-in for the streaming SDK's SurfaceHolder streamer builder (not served; obfuscated name): the
 * camera streamer builder that takes the preview's holder.
 */
package com.e.a;

import android.view.SurfaceHolder;

public class q extends t {

    public void a(SurfaceHolder holder) {
        a(holder.getSurface());
    }
}
