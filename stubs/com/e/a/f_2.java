/*
 * Stand-in for the streaming SDK's per-camera config (not served; obfuscated name): camera id and
 * capture size.
 */
package com.e.a;

public class f_2 {
    public String a;
    public n.i c;
}
