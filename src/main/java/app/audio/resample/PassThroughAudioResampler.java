package app.audio.resample;

import java.nio.ShortBuffer;

/**
 * The {@code PassThroughAudioResampler} is an {@link AudioResampler} that simply provides a pass through for the audio. No changes are needed.
 */
public class PassThroughAudioResampler implements AudioResampler {

  @Override
  public void resample(ShortBuffer sourceBuffer, int sourceSampleRate, ShortBuffer targetBuffer, int targetSampleRate, int channelCount) {
    if (sourceSampleRate != targetSampleRate) {
      throw new IllegalArgumentException("Illegal use of " + PassThroughAudioResampler.class.getSimpleName());
    }

    // Copies every remaining sample. The target must have room for sourceBuffer.remaining()
    // samples, or put throws BufferOverflowException.
    targetBuffer.put(sourceBuffer);
  }
}
