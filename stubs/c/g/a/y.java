/*
 * The streaming SDK stand-in's video config under the SDK's other obfuscated naming (com.e.a.u).
 */
package c.g.a;

public class y extends com.e.a.u {
}
