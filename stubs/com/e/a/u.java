/*
 * Stand-in for the streaming SDK's video config (not served; obfuscated name): bitrate (bits per
 * second), frames per second, key-frame interval (seconds), size.
 */
package com.e.a;

public class u {
    public int a;
    public float b;
    public int c;
    public n.i d;
}
