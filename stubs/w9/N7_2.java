/* Stand-in for plain text in the core's rich formatted text (w9.N7_2): i the text. */
package w9;

public class N7_2 extends L5_2 {
    public String i;
}
