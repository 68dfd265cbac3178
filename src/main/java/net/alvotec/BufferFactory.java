/*
 * Picks a Buffer implementation: AdModel when pooled is true, otherwise SimpleBuffer.
 */
package net.alvotec;

public abstract class BufferFactory {
    public static final Buffer createBuffer(boolean pooled) {
        return pooled ? new AdModel() : new SimpleBuffer();
    }
}
