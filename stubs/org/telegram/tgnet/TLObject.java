/*
 * Stand-in for the messenger core's TLObject: the base of every request and reply of its protocol.
 */
package org.telegram.tgnet;

public class TLObject {
}
