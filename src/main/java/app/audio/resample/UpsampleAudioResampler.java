/*
 * Stretches interleaved 16-bit mono or stereo audio to a higher rate. Every source frame is copied
 * once, and repeats of the previous output frame are inserted, spread evenly between the copies.
 */
package app.audio.resample;

import java.nio.ShortBuffer;

/**
 * The {@code UpsampleAudioResampler} is an {@link AudioResampler} that handles up-sampling of the audio.
 */
public class UpsampleAudioResampler implements AudioResampler {

  public void resample(ShortBuffer sourceBuffer, int sourceSampleRate, ShortBuffer targetBuffer, int targetSampleRate, int channelCount) {

    if (sourceSampleRate > targetSampleRate) {
      throw new IllegalArgumentException("Illegal use of " + UpsampleAudioResampler.class.getSimpleName());
    }

    if (channelCount != 1 && channelCount != 2) {
      throw new IllegalArgumentException("Illegal use of " + UpsampleAudioResampler.class.getSimpleName() + ". Channels:" + channelCount);
    }

    int inputChunks = sourceBuffer.remaining() / channelCount;
    int outputChunks = (int) Math.ceil(inputChunks * ((double) targetSampleRate / sourceSampleRate));
    // point is the number of repeated frames to insert. Example: 2 frames from 1000 to 1500 Hz
    // give ceil(3.0) = 3 outputs and 1 repeat, written as A, A, B. The target needs room for
    // outputChunks * channelCount samples.
    int point = outputChunks - inputChunks;

    float ratioInput = inputChunks / (float) inputChunks;
    float ratioOutput = point / (float) point;
    int pointLeft = point;
    int inputLeft = inputChunks;
    while (inputLeft > 0 || pointLeft > 0) {
      // Copying wins ties while input remains, so the first frame written is always a copy and
      // every repeat has a written frame before it.
      if (pointLeft == 0 || (inputLeft > 0 && ratioInput >= ratioOutput)) {
        targetBuffer.put(sourceBuffer.get());
        if (channelCount == 2) {
          targetBuffer.put(sourceBuffer.get());
        }

        inputLeft--;
        ratioInput = inputLeft / (float) inputChunks;
      } else {
        // repeat the last written chunk
        targetBuffer.put(getPreviousSample(targetBuffer, sourceBuffer, 1, channelCount));
        if (channelCount == 2) {
          targetBuffer.put(getPreviousSample(targetBuffer, sourceBuffer, 2, channelCount));
        }

        pointLeft--;
        ratioOutput = pointLeft / (float) point;
      }
    }
  }

  /**
   * Reads by absolute index without moving target. For stereo, the first call reads the previous
   * left sample; that put advances the position by one, so the second call reads the previous
   * right sample.
   */
  private static short getPreviousSample(ShortBuffer target, @SuppressWarnings("unused") ShortBuffer source, @SuppressWarnings("unused") int index, int channelCount) {
    return target.get(target.position() - channelCount);
  }
}
