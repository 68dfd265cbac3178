/*
 * Empty abstract type extending AbstractRecord that adds no members of its own.
 */
package app.collections;

public abstract class AbstractHolder extends AbstractRecord {
}
