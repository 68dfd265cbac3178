/*
 * Contract for objects that expose their contents as a raw, untyped Map.
 */
package input;

import java.util.Map;

public interface MapProvider {

    Map asMap();

}
