/*
 * Declares an empty interface that extends protobuf's MessageLiteOrBuilder and adds no methods of
 * its own.
 */
package org.chromium.net.impl.proto;

import com.google.protobuf.MessageLiteOrBuilder;

public interface c_2 extends MessageLiteOrBuilder {}
