/*
 * Stand-in for the streaming SDK's audio config (not served; obfuscated name): audio source, channel
 * count, sample rate, bitrate.
 */
package com.e.a;

public class a_2 {
    public int a;
    public int b = 1;
    public int c = 44100;
    public int d;
}
