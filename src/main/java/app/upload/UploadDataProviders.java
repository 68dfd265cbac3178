package app.upload;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

/** Static utility methods for creating {@link UploadDataProvider}s. */
public abstract class UploadDataProviders {
  /**
   * Creates an {@link UploadDataProvider} that reads data from the specified {@link ByteBuffer}.
   * The {@link ByteBuffer}'s contents are not copied.
   *
   * @param byteBuffer buffer that holds data to upload.
   * @return an {@link UploadDataProvider} that reads data from the specified {@link ByteBuffer}.
   */
  public static UploadDataProvider fromByteBuffer(ByteBuffer byteBuffer) {
    // slice() starts the provider at the buffer's current position, with limit equal to the bytes
    // remaining then; rewind() and getLength() rely on that zero-based view, while the contents
    // stay shared.
    return new ByteBufferUploadDataProvider(byteBuffer.slice());
  }

  /**
   * Creates an {@link UploadDataProvider} that reads data from a {@code byte[]}. The {@code byte[]}
   * will be not be copied.
   *
   * @param data byte array that holds data to upload.
   * @return an {@link UploadDataProvider} that reads data from the specified {@code byte[]}.
   */
  public static UploadDataProvider fromByteArray(byte[] data) {
    return fromByteRange(data, 0, data.length);
  }

  /**
   * Creates an {@link UploadDataProvider} that reads data from a {@code byte[]}. The {@code byte[]}
   * will be not be copied.
   *
   * @param data byte array that holds data to upload.
   * @param offset offset within the {@code byte[]} where the valid data starts.
   * @param length number of bytes to upload from the {@code byte[]}.
   * @return an {@link UploadDataProvider} that reads data from the specified {@code byte[]}.
   */
  public static UploadDataProvider fromByteRange(byte[] data, int offset, int length) {
    // The slice makes index 0 equal to offset: offset 10 and length 5 give limit 5, and rewind
    // restarts at data[10]. An out-of-range offset or length makes wrap throw
    // IndexOutOfBoundsException here.
    return new ByteBufferUploadDataProvider(ByteBuffer.wrap(data, offset, length).slice());
  }

  /**
   * Creates an {@link UploadDataProvider} that reads data from a {@link File}.
   *
   * @param file file to upload.
   * @return an {@link UploadDataProvider} that reads data from the specified {@link File}.
   */
  public static UploadDataProvider fromFile(final File file) {
    return new FileUploadDataProvider(
        new ChannelSource() {
          @Override
          public FileChannel getChannel() throws FileNotFoundException {
            // The file is opened lazily on first getLength, read or rewind, so a missing file
            // fails there, not in fromFile.
            return new FileInputStream(file).getChannel();
          }
        });
  }

  /**
   * Creates an {@link UploadDataProvider} that reads data from a {@link ParcelFileDescriptor}.
   *
   * @param fileDescriptor file to upload.
   * @return an {@link UploadDataProvider} that reads data from the specified {@link
   *     ParcelFileDescriptor}.
   */
  public static UploadDataProvider fromParcelFileDescriptor(
      final ParcelFileDescriptor fileDescriptor) {
    return new FileUploadDataProvider(
        new ChannelSource() {
          @Override
          public FileChannel getChannel() throws IOException {
            // A stat size of -1 means the descriptor is not a regular file; it is closed before
            // throwing because no stream will own it.
            if (fileDescriptor.getStatSize() == -1) {
              fileDescriptor.close();
              throw new IllegalArgumentException("Not a file: " + fileDescriptor);
            }
            return new ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor).getChannel();
          }
        });
  }

  private interface ChannelSource {
    FileChannel getChannel() throws IOException;
  }

  private static final class ByteBufferUploadDataProvider extends UploadDataProvider {
    private final ByteBuffer byteBuffer;

    private ByteBufferUploadDataProvider(ByteBuffer byteBuffer) {
      this.byteBuffer = byteBuffer;
    }

    @Override
    public long getLength() {
      return byteBuffer.limit();
    }

    @Override
    public void read(UploadDataSink uploadDataSink, ByteBuffer buffer) {
      if (!buffer.hasRemaining()) {
        throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
      }
      // The whole rest of the source fits, so it is copied in one put.
      if (buffer.remaining() >= byteBuffer.remaining()) {
        buffer.put(byteBuffer);
      } else {
        // Temporarily reduce the limit of the input, so we can safely write to
        // the output using a single call.
        int oldLimit = byteBuffer.limit();
        // Example: 4 bytes free in buffer, source position 10 and limit 100, so limit becomes 14,
        // exactly 4 bytes copied, limit restored to 100.
        byteBuffer.limit(byteBuffer.position() + buffer.remaining());
        buffer.put(byteBuffer); // Consumes all bytes up to remaining(), so we need to reset
        byteBuffer.limit(oldLimit);
      }
      // false: this is never the final chunk of a chunked upload, since the length is always
      // known.
      uploadDataSink.onReadSucceeded(false);
    }

    @Override
    public void rewind(UploadDataSink uploadDataSink) {
      byteBuffer.position(0);
      uploadDataSink.onRewindSucceeded();
    }
  }

  private static final class FileUploadDataProvider extends UploadDataProvider {
    private final ChannelSource channelSource;
    private final Object lock = new Object();
    private volatile FileChannel channel;

    private FileUploadDataProvider(ChannelSource source) {
      this.channelSource = source;
    }

    /**
     * Double-checked locking on the volatile field opens the channel at most once, even with
     * concurrent callers.
     */
    private FileChannel openChannel() throws IOException {
      if (channel == null) {
        synchronized (lock) {
          if (channel == null) {
            channel = channelSource.getChannel();
          }
        }
      }
      return channel;
    }
    @Override
    public void close() throws IOException {
      // Closes only a channel that was opened; an unused provider never opens its source just to
      // close it.
      if (channel != null) {
        channel.close();
      }
    }

    @Override
    public long getLength() throws IOException {
      return openChannel().size();
    }

    @Override
    public void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer) throws IOException {
      if (!byteBuffer.hasRemaining()) {
        throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
      }
      FileChannel channel = openChannel();
      int count = 0;
      // Reads until at least one byte arrives or the end of the file is reached.
      while (count == 0) {
        int readValue = channel.read(byteBuffer);
        if (readValue == -1) {
          // End of file: report whatever has been read so far.
          break;
        }
        count += readValue;
      }
      uploadDataSink.onReadSucceeded(false);
    }

    @Override
    public void rewind(UploadDataSink uploadDataSink) throws IOException {
      // Rewinding opens the channel if nothing has been read yet.
      openChannel().position(0);
      uploadDataSink.onRewindSucceeded();
    }
  }
}
