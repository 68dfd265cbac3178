/*
 * Abstract subclass of SuspendBlockBase that adds no members of its own.
 */
package sequence.impl;

public abstract class CoroutineImpl extends SuspendBlockBase {

}
