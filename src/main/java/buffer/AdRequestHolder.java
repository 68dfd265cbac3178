package buffer;

/**
 * The byte store that PixelSampler reads from and PixelWriter writes into, by index.
 */
public interface AdRequestHolder {
}
