/*
 * Declares the resampling contract and shares three stateless instances, one for each direction,
 * which DefaultAudioResampler chooses between by comparing source and target rates.
 */
package app.audio.resample;

import java.nio.ShortBuffer;

/**
 * Audio re-sampler.
 */
public interface AudioResampler {

  static final AudioResampler DOWNSAMPLER = new DownsampleAudioResampler();
  static final AudioResampler UPSAMPLER = new UpsampleAudioResampler();
  static final AudioResampler PASS_THROUGH = new PassThroughAudioResampler();

  void resample(ShortBuffer sourceBuffer, int sourceSampleRate, ShortBuffer targetBuffer, int targetSampleRate, int channelCount);
}
