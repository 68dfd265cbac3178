/*
 * Callback-typed key/value pair whose key is a BannerAdLoader.
 */
package app.core;

public interface MapEntry extends base.Element.Callback2 {
   BannerAdLoader getKey();

   Object getValue();
}
