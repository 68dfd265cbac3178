/*
 * Abstract base for AdHandler implementations that adds no members or behavior of its own.
 */
package ads.core2;

public abstract class BaseAdHandler implements AdHandler {

}
