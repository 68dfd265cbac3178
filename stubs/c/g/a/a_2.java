/*
 * The streaming SDK stand-in's audio config under the SDK's other obfuscated naming (com.e.a.a_2).
 */
package c.g.a;

public class a_2 extends com.e.a.a_2 {
}
