/* Stand-in for a piece of text of the core's rich formatted text (w9.L5_2). */
package w9;

public class L5_2 {
}
