/*
 * Empty abstract type extending AbstractSink that adds no members of its own.
 */
package app.collections;

public abstract class AbstractBuffer extends AbstractSink {
}
