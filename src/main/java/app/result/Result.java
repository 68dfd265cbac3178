package app.result;

/**
 * The result a ResultCallback receives when no exception prevented one.
 */
public class Result {
}
