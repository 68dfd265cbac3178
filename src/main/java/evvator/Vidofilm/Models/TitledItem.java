/*
 * Declares read access to a title, subtitle, description and visibility flag.
 */
package evvator.Vidofilm.Models;

public interface TitledItem {
    boolean isVisible();

    String getSubtitle();

    String getDescription();

    String getTitle();
}
