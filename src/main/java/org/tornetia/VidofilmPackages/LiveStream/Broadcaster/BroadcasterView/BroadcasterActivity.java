package org.tornetia.VidofilmPackages.LiveStream.Broadcaster.BroadcasterView;

import android.app.Activity;
import android.content.Context;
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

import c.g.a.r;
import c.g.a.w;

import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.PhotoEditorSeekBar;
import org.telegram.ui.Components.voip.CheckableImageView;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.AspectFrameLayout;
import org.tornetia.TornetiaUi.LiveStream.Broadcaster.BroadcasterView.StreamQuality;
import org.tornetia.messenger.R;

/**
 * The live-stream broadcaster screen of this package: the camera preview in a frame of the stream's
 * aspect ratio, a progress bar until the camera runs, and the broadcast controls (zoom status bar,
 * snapshot and broadcast buttons). The host starts it by explicit intent: the data is the stream URL,
 * the extras "audio_only", "quality" (a StreamQuality.Level name) and "can_save" (ending offers to save
 * the stream).
 */
public abstract class BroadcasterActivity extends Activity implements r.f_2 {

    /** The zoom bar, which also shows the zoom step set by pinch or keys. */
    public static class StatusView extends PhotoEditorSeekBar {
        public StatusView(Context context) {
            super(context);
        }

        public void showZoom(int step, boolean animated) {
            setProgress(step, animated);
        }
    }

    protected FrameLayout rootLayout;
    protected AspectFrameLayout aspectFrame;
    protected SurfaceView surfaceView;
    protected ProgressBar progressBar;
    protected LinearLayout broadcastControls;
    protected StatusView statusView;
    protected ImageView broadcastButton;
    protected CheckableImageView flipButton, shootButton;

    protected r activeStreamer;
    protected r.c_2 streamState;
    protected StreamQuality.Level videoQuality = StreamQuality.Level.GOOD;
    protected boolean audioOnly, canSaveStream = true, isBroadcasting;
    protected float zoomLevel, zoomStep;
    private int connectionId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioOnly = getIntent().getBooleanExtra("audio_only", false);
        canSaveStream = getIntent().getBooleanExtra("can_save", true);
        String quality = getIntent().getStringExtra("quality");
        if (quality != null) {
            videoQuality = StreamQuality.Level.valueOf(quality);
        }
        rootLayout = (FrameLayout) getLayoutInflater().inflate(R.layout.broadcaster, null);
        aspectFrame = rootLayout.findViewById(R.id.broadcaster_aspect_frame);
        surfaceView = rootLayout.findViewById(R.id.broadcaster_surface);
        progressBar = new ProgressBar(this);
        broadcastControls = new LinearLayout(this);
        broadcastControls.setOrientation(LinearLayout.VERTICAL);
        broadcastControls.setGravity(Gravity.CENTER_HORIZONTAL);
        statusView = new StatusView(this);
        broadcastButton = new ImageView(this);
        broadcastButton.setBackgroundResource(R.drawable.bg_voip_icon_btn);
        broadcastButton.setContentDescription(getString(R.string.Broadcast));
    }

    /** Puts the progress bar and the broadcast controls on the preview. */
    protected void initViews() {
        rootLayout.addView(progressBar, LayoutHelper.createFrame(48, 48, Gravity.CENTER));
        broadcastControls.addView(statusView, LayoutHelper.createLinear(200, 40));
        broadcastControls.addView(shootButton, LayoutHelper.createLinear(48, 48, 0, 8, 0, 8));
        broadcastControls.addView(broadcastButton, LayoutHelper.createLinear(64, 64, 0, 8, 0, 8));
        rootLayout.addView(broadcastControls, LayoutHelper.createFrame(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL));
    }

    /** Full screen, kept on. */
    protected void showControls(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    protected void initButtons() {
        broadcastButton.setOnClickListener(v -> toggleBroadcast());
    }

    /** The zoom bar shows once the camera is set by hand. */
    protected void initOverlay() {
        statusView.setVisibility(View.GONE);
    }

    protected void onManualZoom() {
        statusView.setVisibility(View.VISIBLE);
    }

    protected void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** The snapshot button works while the camera runs. */
    protected void updateButtons(boolean animated) {
        shootButton.setEnabled(streamState == r.c_2.STARTED);
    }

    @Override
    public void a(r.c_2 state) {
        runOnUiThread(() -> {
            streamState = state;
            if (state == r.c_2.FAILED && isBroadcasting) {
                stopBroadcast(false);
            }
        });
    }

    /** Connects to the intent's URL; false when the streamer cannot. */
    protected boolean startBroadcast() {
        if (!(activeStreamer instanceof w) || getIntent().getData() == null) {
            return false;
        }
        connectionId = ((w) activeStreamer).a(getIntent().getData().toString());
        return connectionId != -1;
    }

    /** Ends the broadcast; save keeps the stream (no recording is made here). */
    protected void stopBroadcast(boolean save) {
        if (activeStreamer instanceof w && connectionId != -1) {
            ((w) activeStreamer).c(connectionId);
        }
        connectionId = -1;
        isBroadcasting = false;
        broadcastButton.setBackgroundResource(R.drawable.bg_voip_icon_btn);
        updateButtons(false);
    }

    protected abstract void toggleBroadcast();

    @Override
    protected void onDestroy() {
        if (activeStreamer instanceof w) {
            stopBroadcast(false);
            ((w) activeStreamer).j();
        }
        super.onDestroy();
    }
}
