/*
 * The streaming SDK stand-in's camera settings under the SDK's other obfuscated naming (com.e.a.h).
 */
package c.g.a;

public class i_2 extends com.e.a.h {
}
