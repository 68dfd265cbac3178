/*
 * Loads the native libraries, then runs a MediaPipe graph through a BackgroundFrameProcessor on an
 * EglManager built from the caller's GL context. Camera frames arrive on a SurfaceTexture and pass
 * through an ExternalTextureConverter into the processor. Each processed frame goes to the
 * FrameRenderer together with face geometry. The background shown behind the segmentation can be a
 * bitmap, a solid colour, a cycling hue or a video. A video is decoded into bitmaps on a
 * single-thread executor while a Timer feeds them frame by frame. start or resume must create the
 * converter before any method that uses it without a null check, and setVideoFrame and
 * clearVideoFrames synchronize on the instance because they share videoFrames.
 */
package com.google.mediapipePlus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import com.google.mediapipe.components.ExternalTextureConverter;
import com.google.mediapipe.components.TextureFrameConsumer;
import com.google.mediapipe.framework.AndroidAssetUtil;
import com.google.mediapipe.framework.TextureFrame;
import com.google.mediapipe.glutil.EglManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.wysaid.nativePort.CGENativeLibrary;

public class FrameEditor {
    public static final Object lock = new Object();

    //mediapipe binary files
    private static final String BINARY_GRAPH_NAME = "face_effect_segmentation.binarypb";
    private static final String BINARY_GRAPH_NAME2 = "face_effect_gpu.binarypb";
    /**
     * Applied to every converter created in start and resume.
     */
    private static final boolean FLIP_FRAMES_VERTICALLY = true;

    //SideInputs
    private static final String USE_FACE_DETECTION_INPUT_SOURCE_INPUT_SIDE_PACKET_NAME =
            "face_landmark_input_source";
    /**
     * Side packet names are passed to the processor unchanged, together with the graph and stream
     * names.
     */
    private static final String USE_SEGMENTATION_INPUT_SOURCE_INPUT_SIDE_PACKET_NAME =
            "use_segmentation_input_source";

    //link input
    private static final String INPUT_VIDEO_STREAM_NAME = "input_video";
    /**
     * Input stream through which the processor receives the background image.
     */
    private static final String INPUT_BACKGROUND_STREAM_NAME = "img_path";
    //link output
    private static final String OUTPUT_VIDEO_STREAM_NAME = "output_video";

    //eglManager for gpu
    private final EglManager eglManager;
    /**
     * This field and eglManager stay null when the native libraries fail to load, so loaded() must
     * be true before calling the other methods.
     */
    private final BackgroundFrameProcessor backgroundFrameProcessor;
    /**
     * A single thread means only one video decode task runs at a time; release shuts it down.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    //video frames
    private Bitmap[] videoFrames;
    /**
     * When true, playback runs backwards from the last frame instead of wrapping to frame 0.
     */
    private boolean reverseLoop = false;
    /**
     * Playback direction, +1 or -1, added to frame after each shown frame.
     */
    private int newFrameStep = 1;
    private boolean cropVideo;
    private ExternalTextureConverter converter;
    private SurfaceTexture previewFrameTexture;
    private Future longRunningTaskFuture;
    private boolean isVideoPlaying;
    /**
     * Milliseconds per video frame, computed as duration divided by frame count; -1 marks party
     * mode so resume can restart it.
     */
    private double spf;
    private boolean isCameraFrontFacing;
    private FrameRenderer frameRenderer;
    private Timer timer;
    private int maxFrame;
    private boolean videoLoaded;
    /**
     * Index of the next video frame that setVideoFrame will show.
     */
    private int frame;
    private boolean nativeLoaded = false;
    VideoLoader listener;
    /**
     * textureWidth and textureHeight give the target aspect ratio used by cropImg.
     */
    int textureHeight;
    int textureId;
    int textureWidth;

    /**
     * If loading fails, the constructor returns early and leaves the processor and EGL fields
     * null.
     */
    public FrameEditor(Context context, Object glContext) {
        nativeLoader();
        if (!loaded()) {
            backgroundFrameProcessor = null;
            eglManager = null;
            return;
        }

        // Gives MediaPipe native code access to the app's assets, which hold the binary graph
        // files.
        AndroidAssetUtil.initializeNativeAssetManager(context);
        eglManager = new EglManager(glContext);
        backgroundFrameProcessor = new BackgroundFrameProcessor(context,
                eglManager.getNativeContext(), BINARY_GRAPH_NAME,
                INPUT_VIDEO_STREAM_NAME, INPUT_BACKGROUND_STREAM_NAME,
                USE_FACE_DETECTION_INPUT_SOURCE_INPUT_SIDE_PACKET_NAME,
                USE_SEGMENTATION_INPUT_SOURCE_INPUT_SIDE_PACKET_NAME, OUTPUT_VIDEO_STREAM_NAME);

        // The listener answers with the current previewFrameTexture and textureId and ignores the
        // SurfaceTexture argument, so start or setSurfaceTexture must run first.
        backgroundFrameProcessor.setBackgroundFilterListener(new BackgroundFilterListener() {
            @Override
            public float[] getTransformMatrix(SurfaceTexture surfaceTexture) {
                float[] matrix = new float[16];
                previewFrameTexture.getTransformMatrix(matrix);
                return matrix;
            }

            @Override
            public int getsurfaceTextureID(SurfaceTexture surfaceTexture) {
                return textureId;
            }
        });

        backgroundFrameProcessor.setConsumer(new TextureFrameConsumer() {
            @Override
            public void onNewFrame(TextureFrame textureFrame, SurfaceTexture surfaceTexture) {
                // Each processed frame is sent with the processor's latest face geometry; while no
                // renderer is set, frames are not forwarded.
                if (frameRenderer != null)
                    frameRenderer.onFrame(textureFrame, backgroundFrameProcessor.getFaceGeometry());
            }
        });


        // The image filter library calls loadImage to fetch textures by asset name; a missing
        // asset returns null. loadImageOK recycles the bitmap once the library reports it has
        // loaded it.
        CGENativeLibrary.setLoadImageCallback(new CGENativeLibrary.LoadImageCallback() {
            @Override
            public Bitmap loadImage(String name, Object arg) {
                AssetManager am = context.getAssets();
                InputStream is;
                try {
                    is = am.open(name);
                } catch (IOException e) {
                    return null;
                }

                try {
                    return BitmapFactory.decodeStream(is);
                } finally {
                    try {
                        is.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            @Override
            public void loadImageOK(Bitmap bmp, Object arg) {
                bmp.recycle();
            }
        }, null);
    }

    /**
     * Centre-crops to the texture's aspect ratio. Example: texture 1080x1920 has ratio 0.5625, and
     * bitmap 1920x1080 has ratio 1.78, which is wider. The width becomes (int)(1080*0.5625) = 607,
     * and x becomes (int)(1920-607.5)/2 = 656.
     */
    public Bitmap cropImg(Bitmap bmp) {
        try {
            double screenRatio = (double) textureWidth / textureHeight;
            // If the ratios already match within the tolerance, the method returns the same bitmap
            // without copying it.
            if (Math.abs(screenRatio - ((double) bmp.getWidth()) / bmp.getHeight()) < 0.0001) {
                return bmp;
            }
            if (screenRatio < ((double) bmp.getWidth()) / bmp.getHeight()) {
                return Bitmap.createBitmap(bmp, (int) (bmp.getWidth() - bmp.getHeight() * screenRatio) / 2, 0, (int) (bmp.getHeight() * screenRatio), bmp.getHeight());
            } else {
                return Bitmap.createBitmap(bmp, 0, (int) (bmp.getHeight() - bmp.getWidth() / screenRatio) / 2, bmp.getWidth(), (int) (bmp.getWidth() / screenRatio));
            }
        } catch (Exception e) {

        }
        // Any exception returns the uncropped bitmap. An example is a crop width of zero when the
        // texture width is still 0.
        return bmp;
    }

    /**
     * Makes a mutable ARGB_8888 copy of each decoded frame, cropped only when the current video
     * was set with crop.
     */
    private Bitmap ARGBBitmap(Bitmap bitmap) {
        if (bitmap == null)
            return null;
        if (cropVideo)
            return cropImg(bitmap.copy(Bitmap.Config.ARGB_8888, true));
        else return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Synchronized with setVideoFrame, so the timer never reads a slot while it is being recycled.
     */
    private synchronized void clearVideoFrames() {
        if (videoFrames != null) {
            for (int i = 0; i < maxFrame; i++) {
                Bitmap b = videoFrames[i];
                if (b != null)
                    b.recycle();
            }
        }
        videoFrames = null;
    }

    /**
     * Plays frames every (long) spf milliseconds; for example, 33.33 becomes 33. It also notifies
     * the listener each time it is called, including from resume.
     */
    private void continueVideo() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                setVideoFrame(false);
            }
        }, 0L, (long) spf);
        if (listener != null)
            listener.onVideoLoaded();
    }

    /**
     * Any Error during loading, such as UnsatisfiedLinkError, leaves nativeLoaded false, and the
     * constructor then skips all setup.
     */
    private void nativeLoader() {
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("mediapipe_jni");
            System.loadLibrary("opencv_java4");
            nativeLoaded = true;
        } catch (Error e) {
            nativeLoaded = false;
        }
    }

    /**
     * After each background change, the converter is disabled whenever neither segmentation, face
     * effects nor a filter is active.
     */
    private void setImage(Bitmap bitmap, boolean crop) {
        if (crop) {
            backgroundFrameProcessor.setImageBackground(cropImg(bitmap));
        } else backgroundFrameProcessor.setImageBackground(bitmap);
        converter.setDisable(!isActive());
    }

    @SuppressLint("NewApi")
    private synchronized void setVideoFrame(boolean crop) {
        if (videoFrames == null) return;
        if (frame > maxFrame - 1) {
            if (reverseLoop || !videoLoaded) {
                frame = maxFrame - 1;
                newFrameStep = -1;
            } else {
                frame = 0;
                newFrameStep = 1;
            }
        } else if (frame <= 0) {
            frame = 0;
            newFrameStep = 1;
        }
        Bitmap temp = videoFrames[frame];
        // A null slot means the frame is not decoded yet. Example: frames 0 to 4 decoded and frame
        // 5 null gives frame 4 and step -1, then frame 3. Playback bounces inside the decoded part
        // until loading finishes.
        if (temp == null) {
            if (!videoLoaded) {
                frame--;
                newFrameStep = -1;
            } else {
                frame = 0;
                newFrameStep = 1;
            }
        } else {
            setImage(temp, crop);
        }
        frame += newFrameStep;
    }

    /**
     * Interrupts the decode task and stops the timer but leaves the decoded frames in place;
     * callers clear them separately.
     */
    private void stopVideo() {
        isVideoPlaying = false;
        if (longRunningTaskFuture != null)
            longRunningTaskFuture.cancel(true);
        if (timer != null)
            timer.cancel();
    }

    public boolean isActive() {
        return backgroundFrameProcessor.isActive() || isFilterActive();
    }

    public boolean isFaceDetectingActive() {
        return backgroundFrameProcessor.isFaceDetectionActive();
    }

    public boolean isFilterActive() {
        return converter != null && converter.isActive();
    }

    public boolean isSegmentationActive() {
        return backgroundFrameProcessor.isSegmentationActive();
    }

    public boolean loaded() {
        return nativeLoaded;
    }

    /**
     * With async, the frame is handled on the converter's handler thread instead of the caller's
     * thread.
     */
    public void onFrameAvailable(SurfaceTexture surfaceTexture, boolean async) {
        if (async) {
            converter.getHandler().post(() -> converter.onFrameAvailable(surfaceTexture));
        } else {
            converter.onFrameAvailable(surfaceTexture);
        }
    }

    /**
     * Cycles through 300 fully saturated hues in 1.2 degree steps (0 to 358.8). A new one is shown
     * every 5 ms, so a full cycle takes 1.5 s.
     */
    public void partyMode() {
        spf = -1;
        stopVideo();
        clearVideoFrames();
        isVideoPlaying = true;
        timer = new Timer();
        int[] colors = new int[300];
        for (int i = 0; i < colors.length; i++) {
            float[] hsv = new float[3];
            hsv[0] = (float) (0 + i * 1.2);
            hsv[1] = 1f;
            hsv[2] = 1f;
            colors[i] = Color.HSVToColor(hsv);
        }
        timer.schedule(new TimerTask() {
            // This counter lives in the task object, so the hue position persists across timer
            // runs.
            int i = 0;

            @Override
            public void run() {
                Bitmap bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                Paint paint = new Paint();
                paint.setColor(colors[i]);
                i++;
                if (i >= colors.length)
                    i = 0;
                canvas.drawRect(0, 0, 2, 2, paint);
                setImage(bmp, false);
            }
        }, 0L, 5L);
    }

    /**
     * Closes the converter, the processor and EGL, then stops playback and recycles frames.
     */
    public void release() {
        if (converter != null)
            converter.close();
        if (backgroundFrameProcessor != null)
            backgroundFrameProcessor.close();
        if (eglManager != null)
            eglManager.release();
        if (executorService != null)
            executorService.shutdown();
        stopVideo();
        clearVideoFrames();
    }

    /**
     * Posts the release to the converter thread; with no converter, nothing is posted.
     */
    public void releaseFrame(TextureFrame frame) {
        if (converter != null && converter.getHandler() != null)
            converter.getHandler().post(frame::release);
    }

    /**
     * The new converter gets no consumer, flip or surface here, so start configures it afterwards.
     */
    public void restart() {
        if (converter != null)
            converter.close();
        converter = new ExternalTextureConverter(eglManager.getContext(), 1);
    }

    public void resume(SurfaceTexture surfaceTexture) {
        if (converter != null)
            converter.close();
        converter = new ExternalTextureConverter(eglManager.getContext(), 1);
        converter.setFlipY(FLIP_FRAMES_VERTICALLY);
        converter.setConsumer(backgroundFrameProcessor);
        previewFrameTexture = surfaceTexture;
        // Restarts the timer for a background that was playing before the pause; spf -1 restarts
        // party mode, and anything else restarts video playback.
        if (isVideoPlaying) {
            if (timer != null)
                timer.cancel();
            if (spf == -1) {
                partyMode();
            } else {
                continueVideo();
            }
        }
    }

    /**
     * Stops any video, applies the filter, updates the converter's enabled state and frees the
     * frames.
     */
    public void setBackgroundFilter(String filter) {
        stopVideo();
        backgroundFrameProcessor.setBackgroundFilter(filter);
        converter.setDisable(!isActive());
        clearVideoFrames();
    }

    /**
     * Stored so that start can apply it to a converter created later.
     */
    public void setCameraFrontFacing(boolean isFrontFacing) {
        this.isCameraFrontFacing = isFrontFacing;
        if (converter != null)
            converter.setCameraFrontFacing(isFrontFacing);
    }

    /**
     * A 2x2 bitmap filled with one colour serves as the background, since the processor takes only
     * images.
     */
    public void setColor(int color) {
        stopVideo();
        Bitmap bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, 2, 2, paint);
        setImage(bmp, false);
        clearVideoFrames();
    }

    public void setColorARGB(int a, int r, int g, int b) {
        stopVideo();
        Bitmap bmp = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        paint.setARGB(a, r, g, b);
        canvas.drawRect(0, 0, 2, 2, paint);
        setImage(bmp, false);
        clearVideoFrames();
    }

    /**
     * Requires start or resume to have created the converter.
     */
    public void setFilter(String filter) {
        converter.setFilter(filter);
        converter.setDisable(!isActive());
    }

    public void setFlipY(boolean flip) {
        if (converter != null)
            converter.setFlipY(flip);
    }

    public void setFrameRenderer(FrameRenderer frameRenderer) {
        this.frameRenderer = frameRenderer;
    }

    public void setImageBackground(int image, Context context, boolean crop) {
        stopVideo();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), image);
        setImage(bitmap, crop);
        clearVideoFrames();
    }

    public void setMask(boolean isFaceMask) {
        backgroundFrameProcessor.setFaceActive(isFaceMask);
        converter.setDisable(!isActive());
    }

    /**
     * Width and height are also recorded only when the texture changes.
     */
    public void setSurfaceTexture(SurfaceTexture surfaceTexture, int textureId, int width, int height) {
        // Rebinds only when the texture instance changes.
        if (previewFrameTexture != surfaceTexture) {
            previewFrameTexture = surfaceTexture;
            this.textureId = textureId;
            converter.setSurfaceTexture(surfaceTexture, textureId, width, height);
            textureWidth = width;
            textureHeight = height;
        }
    }

    /**
     * The retriever reads the resource on the caller's thread, and the file descriptor is closed
     * after that. Frame decoding is then posted to the converter thread.
     */
    public void setVideo(int resource, Context context, boolean reverseLoop, boolean crop, VideoLoader videoLoader) {
        this.reverseLoop = reverseLoop;
        listener = videoLoader;
        newFrameStep = 1;
        AssetFileDescriptor f = context.getResources().openRawResourceFd(resource);
        MediaMetadataRetriever mret = new MediaMetadataRetriever();
        mret.setDataSource(f.getFileDescriptor(), f.getStartOffset(), f.getLength());
        try {
            f.close();
        } catch (IOException ignored) {
        }
        converter.getHandler().post(new Runnable() {
            @Override
            public void run() {
                setVideoAsync(mret, crop);
            }
        });
    }

    /**
     * First clears the background with a null image, which also stops any earlier video and frees
     * its frames.
     */
    public void setVideoAsync(MediaMetadataRetriever mret, boolean crop) {
        setImageBackground((Bitmap) null, false);
        videoLoaded = false;
        isVideoPlaying = true;
        cropVideo = crop;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // If the frame count or duration metadata is missing, parsing throws inside the
                // task, and the future holds the exception.
                maxFrame = Integer.parseInt(mret.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT));
                videoFrames = new Bitmap[maxFrame];
                // Example: a duration of 10000 ms over 300 frames gives spf 33.33.
                spf = Double.parseDouble(mret.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / maxFrame;

                boolean isContinuedVideo = false;
                for (int i = 0; i < maxFrame; i++) {
                    // The field is read on each pass, so clearing the frames or cancelling the
                    // task ends decoding early.
                    Bitmap[] frames = videoFrames;
                    if (frames == null || Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    // Playback starts once frames 0 and 1 are decoded, while the rest are still
                    // loading.
                    if (i > 1 && !isContinuedVideo) {
                        isContinuedVideo = true;
                        continueVideo();
                    }
                    // From API 28, frames are fetched by index; older versions fetch them by
                    // timestamp.
                    if (Build.VERSION.SDK_INT >= 28) {
                        frames[i] = ARGBBitmap(mret.getFrameAtIndex(i));
                    } else {
                        // Time is in microseconds, so with spf 33.33 frame 30 asks for 999900.
                        frames[i] = ARGBBitmap(mret.getFrameAtTime((long) (spf * i * 1000L), MediaMetadataRetriever.OPTION_CLOSEST));
                        // If the closest frame cannot be fetched, the next sync frame at that time
                        // is used instead.
                        if (frames[i] == null) {
                            frames[i] = ARGBBitmap(mret.getFrameAtTime((long) (spf * i * 1000L), MediaMetadataRetriever.OPTION_NEXT_SYNC));
                        }
                    }
                }

                try {
                    mret.release();
                } catch (IOException ignored) {
                }
                // A cancelled task neither starts playback nor marks the video as loaded.
                if (!Thread.currentThread().isInterrupted()) {
                    if (!isContinuedVideo)
                        continueVideo();
                    videoLoaded = true;
                }
            }
        };
        // The future is kept so that stopVideo can cancel it.
        longRunningTaskFuture = executorService.submit(r);
    }

    /**
     * Creates the converter only if none exists, then connects it to the processor. The pool of
     * one buffer and the framebuffer are shared with the processor.
     */
    public void start(SurfaceTexture surfaceTexture, int textureId, int width, int height) {
        if (converter == null) {
            converter = new ExternalTextureConverter(eglManager.getContext(), 1);
        }
        converter.setCameraFrontFacing(isCameraFrontFacing);
        converter.setFlipY(FLIP_FRAMES_VERTICALLY);
        converter.setConsumer(backgroundFrameProcessor);
        converter.setBufferPoolMaxSize(1);
        backgroundFrameProcessor.setFramebuffer(converter.getFramebuffer());
        previewFrameTexture = surfaceTexture;
        converter.setSurfaceTexture(surfaceTexture, textureId, width, height);
        this.textureId = textureId;
        textureWidth = width;
        textureHeight = height;
    }

    /**
     * Posted to the converter thread, where the SurfaceTexture is used.
     */
    public void updateTexImage() {
        converter.getHandler().post(() -> converter.getSurfaceTexture().updateTexImage());
    }

    public void setImageBackground(Bitmap bitmap, boolean crop) {
        stopVideo();
        setImage(bitmap, crop);
        clearVideoFrames();
    }

    @SuppressLint("NewApi")
    public void setVideo(String path, boolean reverseLoop, boolean crop, VideoLoader videoLoader) {
        this.reverseLoop = reverseLoop;
        listener = videoLoader;
        newFrameStep = 1;
        MediaMetadataRetriever mret = new MediaMetadataRetriever();
        mret.setDataSource(path);
        converter.getHandler().post(new Runnable() {
            @Override
            public void run() {
                setVideoAsync(mret, crop);
            }
        });
    }

    /**
     * Called from continueVideo, either on the decode thread or on the thread that called resume.
     */
    public interface VideoLoader {
        void onVideoLoaded();
    }
}
