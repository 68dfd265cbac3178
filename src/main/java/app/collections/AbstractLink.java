package app.collections;

/**
 * The base of AbstractNode; it declares no members.
 */
abstract class AbstractLink {
}
