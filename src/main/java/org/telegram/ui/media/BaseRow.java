/*
 * Empty abstract base type with no members; subclasses supply everything.
 */
package org.telegram.ui.media;

public abstract class BaseRow {
}
