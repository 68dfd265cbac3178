package sequence.impl;

/**
 * Base of the generated classes of suspending blocks.
 */
public abstract class SuspendBlockBase {
}
