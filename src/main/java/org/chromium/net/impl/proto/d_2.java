/*
 * Maps the protobuf wire numbers 0, 1 and 2 to DIRECT, HTTP and HTTPS; getNumber gives the number
 * back, b goes the other way, and both the lookup map and the range verifier delegate to b.
 */
package org.chromium.net.impl.proto;

import com.google.protobuf.Internal;

public enum d_2 implements Internal.EnumLite {
  DIRECT(0),
  HTTP(1),
  HTTPS(2),
  ;

  private final int b;

  @Override
  public final int getNumber() {
    return this.b;
  }

  public static d_2 b(int value) {
    switch (value) {
      case 0: return DIRECT;
      case 1: return HTTP;
      case 2: return HTTPS;
      // Unknown numbers give null rather than throwing, and that null is what the verifier tests
      // for.
      default: return null;
    }
  }

  private static final Internal.EnumLiteMap<d_2>
      f =
        new Internal.EnumLiteMap<d_2>() {
          @Override
          public d_2 findValueByNumber(int number) {
            return d_2.b(number);
          }
        };

  public static Internal.EnumVerifier c() {
    return b_2.a;
  }

  private static final class b_2 implements Internal.EnumVerifier {
    static final Internal.EnumVerifier a = new b_2();

    @Override
    public boolean isInRange(int number) {
      return d_2.b(number) != null;
    }
  }

  private d_2(int value) {
    this.b = value;
  }
}
