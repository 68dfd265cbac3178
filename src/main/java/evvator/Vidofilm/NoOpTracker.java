/*
 * Accepts analytics category and action pairs and discards them without doing anything.
 */
package evvator.Vidofilm;

public abstract class NoOpTracker
{
    public static void trackEvent(final String category, final String action)
    {
    }

}
