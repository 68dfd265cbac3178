package evvator.Vidofilm.Models;

/**
 * A user's birthday as the server sends it.
 */
public class BirthDate {
}
