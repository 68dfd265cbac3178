/*
 * Stand-in for the messenger core's rich formatted text (w9.K5_2): b, c, d its header values and
 * e its blocks (F5_2), f and g further lists.
 */
package w9;

import java.util.ArrayList;

public class K5_2 {
    public int b;
    public String c;
    public long d;
    public ArrayList e = new ArrayList();
    public ArrayList f = new ArrayList();
    public ArrayList g = new ArrayList();
}
