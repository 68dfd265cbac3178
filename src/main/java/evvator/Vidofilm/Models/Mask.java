package evvator.Vidofilm.Models;

/**
 * A face mask effect of the effects catalog.
 */
public class Mask {
}
