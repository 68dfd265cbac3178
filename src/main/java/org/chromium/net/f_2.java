/*
 * Builds an e_2 by passing the context, the Cronet version from ApiVersion, true and
 * B_2.b(context) to d_2.b.
 */
package org.chromium.net;

import android.content.Context;

import org.chromium.net.httpflags.d_2;
import org.chromium.net.httpflags.e_2;
import org.chromium.net.impl.B_2;

abstract class f_2 {

  public static e_2 a(Context context) {
    return d_2.b(
        context,
        ApiVersion.getCronetVersion(),
        true,
        B_2.b(context));
  }
}
