/*
 * Empty abstract type extending AbstractMonitor that adds no members of its own.
 */
package app.collections;

public abstract class AbstractTracker extends AbstractMonitor {
}
