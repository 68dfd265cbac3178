package net.alvotec;

/**
 * A source of named values that HeaderValues.appendAll copies from.
 */
public interface ValueSource {
}
