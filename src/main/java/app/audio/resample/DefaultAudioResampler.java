/*
 * Chooses the shared upsampler, downsampler or pass-through by comparing the two sample rates. For
 * example, 22050 to 44100 Hz goes to the upsampler, and equal rates are copied unchanged.
 */
package app.audio.resample;

import java.nio.ShortBuffer;

/**
 * Default audio resampler.
 */
public class DefaultAudioResampler implements AudioResampler {

  @Override
  public void resample(ShortBuffer sourceBuffer, int sourceSampleRate, ShortBuffer targetBuffer, int targetSampleRate, int channelCount) {
    if (sourceSampleRate < targetSampleRate) {
      UPSAMPLER.resample(sourceBuffer, sourceSampleRate, targetBuffer, targetSampleRate, channelCount);
    } else if (sourceSampleRate > targetSampleRate) {
      DOWNSAMPLER.resample(sourceBuffer, sourceSampleRate, targetBuffer, targetSampleRate, channelCount);
    } else {
      PASS_THROUGH.resample(sourceBuffer, sourceSampleRate, targetBuffer, targetSampleRate, channelCount);
    }
  }
}
