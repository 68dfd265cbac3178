package text.format;

/**
 * Base of the array formatters.
 */
abstract class ArrayFormatBase {
}
