/*
 * Callback type whose dispatch method receives a Resolver from its caller.
 */
package app.core;

public interface ActionHandler extends base.Element.Callback2 {
   void dispatch(Resolver resolver);
}
