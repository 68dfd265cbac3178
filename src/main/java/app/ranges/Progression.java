package app.ranges;

/**
 * The base of BaseProgression; it declares no members.
 */
public abstract class Progression {
}
