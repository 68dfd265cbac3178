/*
 * Stand-in for the streaming SDK's camera settings (not served; obfuscated name): exposure
 * compensation; Camera1 focus mode, white balance, antibanding; Camera2 AF mode, focus distance,
 * AWB mode, antibanding mode.
 */
package com.e.a;

public class h {
    public int a;
    public String b;
    public String c;
    public String d;
    public int e;
    public float f;
    public int g;
    public int h;
}
