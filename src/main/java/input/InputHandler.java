/*
 * Contract for sending a Transition to or from a numeric dispatcher id and asking whether that id
 * is pressed or released.
 */
package input;

public interface InputHandler {

    boolean dispatchTo(long dispatcherId, Transition transition);

    boolean dispatchFrom(long dispatcherId, Transition transition);

    boolean isPressed(long dispatcherId);

    boolean isReleased(long dispatcherId);

}
