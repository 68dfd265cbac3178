/*
 * Abstract subclass of Progression that adds no members of its own.
 */
package app.ranges;

public abstract class BaseProgression extends Progression {
}
