/*
 * Abstract subclass of LoginState that declares no members of its own.
 */
package time.source;

public abstract class AbstractTimeSource extends LoginState {
}
