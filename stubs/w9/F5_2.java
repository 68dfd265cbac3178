/* Stand-in for a block of the messenger core's rich formatted text (w9.F5_2). */
package w9;

public class F5_2 {
}
