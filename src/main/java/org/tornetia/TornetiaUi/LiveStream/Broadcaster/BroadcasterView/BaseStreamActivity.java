package org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcasterView;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.e.a.n;
import com.e.a.s;

import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.PhotoEditorSeekBar;
import org.telegram.ui.Components.voip.CheckableImageView;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.AspectFrameLayout;
import org.tornetia.TornetiaUi.events.ActivityEventHub;
import org.tornetia.messenger.R;

/**
 * The live-stream broadcaster screen: the camera preview (a SurfaceView in a frame of the stream's
 * aspect ratio), a progress view until the camera runs, and the side controls (zoom seek bar, snapshot
 * and broadcast buttons). The host starts it by explicit intent: the data is the stream URL, the
 * extras "audio_only", "quality" (a StreamQuality.Level name), "confirm_end" and "event_id".
 * The broadcast button starts streaming to the URL and stops it again.
 */
public abstract class BaseStreamActivity extends Activity implements n.f_2 {

    protected int layoutResId = R.layout.broadcaster;
    protected FrameLayout rootLayout;
    protected AspectFrameLayout aspectRatioView;
    protected SurfaceView surfaceView;
    protected View controlsView;
    protected LinearLayout sideControlsView;
    protected PhotoEditorSeekBar zoomSeekBar;
    protected ImageView broadcastButton;
    protected CheckableImageView flipButton, shootButton;

    protected n activeStreamer;
    protected s streamer;
    protected n.c_2 streamState;
    protected StreamQuality.Level streamQuality = StreamQuality.Level.GOOD;
    protected boolean audioOnly, confirmEnd = true, busy, frontCamera;
    protected float zoomLevel, previousZoom;
    protected int eventId;
    private int connectionId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPreferences();
        rootLayout = (FrameLayout) getLayoutInflater().inflate(layoutResId, null);
        aspectRatioView = rootLayout.findViewById(R.id.broadcaster_aspect_frame);
        surfaceView = rootLayout.findViewById(R.id.broadcaster_surface);
        controlsView = new ProgressBar(this);
        rootLayout.addView(controlsView, LayoutHelper.createFrame(48, 48, Gravity.CENTER));
        sideControlsView = new LinearLayout(this);
        sideControlsView.setOrientation(LinearLayout.VERTICAL);
        sideControlsView.setGravity(Gravity.CENTER_HORIZONTAL);
        zoomSeekBar = new PhotoEditorSeekBar(this);
        broadcastButton = new ImageView(this);
        broadcastButton.setBackgroundResource(R.drawable.bg_voip_icon_btn);
        broadcastButton.setContentDescription(getString(R.string.Broadcast));
    }

    /** The layout resource shows the screen's root, with its controls. */
    @Override
    public void setContentView(int layoutResID) {
        if (layoutResID == layoutResId) {
            setContentView(rootLayout);
        } else {
            super.setContentView(layoutResID);
        }
    }

    /** The intent's settings. */
    protected void initPreferences() {
        audioOnly = getIntent().getBooleanExtra("audio_only", false);
        confirmEnd = getIntent().getBooleanExtra("confirm_end", true);
        eventId = getIntent().getIntExtra("event_id", 0);
        String quality = getIntent().getStringExtra("quality");
        if (quality != null) {
            streamQuality = StreamQuality.Level.valueOf(quality);
        }
    }

    /** Puts the side controls on the preview: zoom, snapshot (when the screen has one) and broadcast. */
    protected void initPreview() {
        sideControlsView.addView(zoomSeekBar, LayoutHelper.createLinear(200, 40));
        if (shootButton != null) {
            sideControlsView.addView(shootButton, LayoutHelper.createLinear(48, 48, 0, 8, 0, 8));
        }
        sideControlsView.addView(broadcastButton, LayoutHelper.createLinear(64, 64, 0, 8, 0, 8));
        rootLayout.addView(sideControlsView, LayoutHelper.createFrame(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    protected void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** The broadcast button toggles the broadcast; the event hub learns the screen is up. */
    protected void initStreamer() {
        broadcastButton.setOnClickListener(v -> toggleBroadcast());
        ActivityEventHub.getInstance(this).setState(eventId, 0);
    }

    /** The zoom bar shows once the camera is set by hand. */
    protected void initListeners() {
        zoomSeekBar.setVisibility(View.GONE);
    }

    protected void prepareCamera() {
        zoomSeekBar.setVisibility(View.VISIBLE);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    protected void setLoading(boolean loading) {
        controlsView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStreamStateChanged(n.c_2 state) {
        runOnUiThread(() -> {
            streamState = state;
            setLoading(false);
            if (state == n.c_2.FAILED && busy) {
                stopBroadcast();
            }
        });
    }

    // The screen's streamer, under either field.
    private n current() {
        return activeStreamer != null ? activeStreamer : streamer;
    }

    /** Connects to the intent's URL; false when the streamer cannot. */
    protected boolean startStreaming() {
        if (current() == null || getIntent().getData() == null) {
            return false;
        }
        connectionId = current().a(getIntent().getData().toString());
        return connectionId != -1;
    }

    protected void stopBroadcast() {
        if (current() != null && connectionId != -1) {
            current().c(connectionId);
        }
        connectionId = -1;
        busy = false;
        broadcastButton.setBackgroundResource(R.drawable.bg_voip_icon_btn);
    }

    /** Stops the broadcast and closes the screen; save keeps the recording (none is made here). */
    protected void endBroadcast(boolean save) {
        stopBroadcast();
        finish();
    }

    /** A broadcast cut off by a lost surface connects again. */
    protected void resumeStream() {
        if (busy && connectionId == -1 && !startStreaming()) {
            stopBroadcast();
        }
    }

    protected void toggleBroadcast() {
        if (!busy) {
            busy = startStreaming();
            if (busy) {
                broadcastButton.setBackgroundResource(R.drawable.btn_stop);
            }
        } else {
            endBroadcast(false);
        }
    }

    @Override
    protected void onDestroy() {
        if (current() instanceof s) {
            stopBroadcast();
            ((s) current()).j();
        }
        super.onDestroy();
    }
}
