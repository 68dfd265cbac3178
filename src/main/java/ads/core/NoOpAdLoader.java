/*
 * Empty final class implementing AdRequest2 that declares no members itself.
 */
package ads.core;

public final class NoOpAdLoader implements AdRequest2 {}
