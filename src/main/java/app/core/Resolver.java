/*
 * Interface that maps an AdPosition key to a resolved value object.
 */
package app.core;

public interface Resolver {
   Object resolve(AdPosition key);
}
