package evvator.Vidofilm.Models;

/**
 * Load limits for stories and native ads, part of the in-app ad config (story_config).
 */
public class AdLimits {
}
