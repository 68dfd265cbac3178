/*
 * Callback that receives an int through one of three separately named methods.
 */
package callbacks;

public interface IntCallback {
    void onSecond(int value);
    void onFirst(int value);
    void onThird(int value);
}
