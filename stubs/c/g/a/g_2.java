/*
 * The streaming SDK stand-in's per-camera config under the SDK's other obfuscated naming (com.e.a.f_2).
 */
package c.g.a;

public class g_2 extends com.e.a.f_2 {
}
