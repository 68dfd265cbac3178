/* Stand-in for a paragraph block of the core's rich formatted text (w9.T6_2): b its text. */
package w9;

public class T6_2 extends F5_2 {
    public L5_2 b;
}
