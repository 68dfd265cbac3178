package app.audio.resample;

import java.nio.Buffer;
import java.nio.ShortBuffer;

/**
 * The {@code DownsampleAudioResampler} is an {@link AudioResampler} that handles down-sampling of the audio.
 */
public class DownsampleAudioResampler implements AudioResampler {

  @Override
  public void resample(ShortBuffer sourceBuffer, int sourceSampleRate, ShortBuffer targetBuffer, int targetSampleRate, int channelCount) {

    if (sourceSampleRate < targetSampleRate) {
      throw new IllegalArgumentException("Illegal use of " + DownsampleAudioResampler.class.getSimpleName());
    }

    if (channelCount != 1 && channelCount != 2) {
      throw new IllegalArgumentException("Illegal use of " + DownsampleAudioResampler.class.getSimpleName() + ". Channels:" + channelCount);
    }


    // A chunk is one frame: channelCount interleaved samples.
    int inputChunks = sourceBuffer.remaining() / channelCount;
    // For example, 1000 frames going from 48000 to 44100 give ceil(918.75) = 919 output frames, so
    // point = 81 frames are skipped.
    int outputChunks = (int) Math.ceil(inputChunks * ((double) targetSampleRate / sourceSampleRate));
    int point = inputChunks - outputChunks;

    float ratioOutput = outputChunks / (float) outputChunks;
    float ratioInput = point / (float) point;
    int outputLeft = outputChunks;
    int pointLeft = point;
    // Keeps and skips are spread out in proportion. A frame is kept while the fraction of output
    // left is at least the fraction of skips left, or when no skips are left. The loop stops when
    // all output frames are written.
    while (outputLeft > 0) {
      if (pointLeft == 0 || ratioOutput >= ratioInput) {
        targetBuffer.put(sourceBuffer.get());
        if (channelCount == 2) {
          targetBuffer.put(sourceBuffer.get());
        }

        outputLeft--;
        ratioOutput = outputLeft / (float) outputChunks;
      } else {
        // skip one chunk of the source
        ((Buffer) sourceBuffer).position(sourceBuffer.position() + channelCount);

        pointLeft--;
        ratioInput = pointLeft / (float) point;
      }
    }

  }
}
