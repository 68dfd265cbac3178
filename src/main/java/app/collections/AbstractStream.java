/*
 * Empty abstract type extending AbstractSource that adds no members of its own.
 */
package app.collections;

public abstract class AbstractStream extends AbstractSource {
}
