/*
 * Package-private empty abstract type extending AbstractLink, with no members of its own.
 */
package app.collections;

abstract class AbstractNode extends AbstractLink {
}
