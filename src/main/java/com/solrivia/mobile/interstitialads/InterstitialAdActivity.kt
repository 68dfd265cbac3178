/*
 * Shows a list of prebuilt views full screen, one scene at a time, in a transparent activity with
 * no window animations. start() places the views and props in companion state and launches the
 * activity from the foreground activity or the application context. onCreate claims that state
 * once and clears it. While the activity lives, the companion's dismiss() and switchScene() reach
 * it through stored lambdas, which onDestroy clears. Scene 0 fades in, finish() fades the current
 * scene out first, and MRAID orientation requests lock the screen until they are released or the
 * activity is destroyed.
 */
package com.solrivia.mobile.interstitialads

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.window.OnBackInvokedDispatcher
import androidx.core.view.WindowCompat
import com.solrivia.mobile.ForegroundActivityTracker
import com.solrivia.mobile.ads.mraid.OrientationProperties
import java.lang.ref.WeakReference

class InterstitialAdActivity : Activity() {
    /**
     * Only an explicit false for preventCloseOnBackPress lets back close the ad; both null and
     * true block it. A null backgroundColor falls back to black.
     */
    data class Props(
        val preventCloseOnBackPress: Boolean? = true,
        val backgroundColor: Int? = null,
        val events: AdDialog.ShowEvents? = null,
    )

    companion object {
        /**
         * Held weakly, so onCreate reads the views through this reference while pendingScenes
         * keeps them alive.
         */
        var scenes = WeakReference<List<View>>(null)

        // Keeps the views passed to start() reachable until onCreate takes them.
        private var pendingScenes: List<View>? = null
        /**
         * Handed to the next onCreate, which copies it into showProps and resets it to null so it
         * is used once.
         */
        var props: Props? = null

        /**
         * Both lambdas are set only by an onCreate that has scenes to show; while they are null,
         * dismiss() and switchScene() do nothing.
         */
        private var onDismiss: (() -> Unit)? = null
        private var onSwitchScene: ((index: Int) -> Unit)? = null

        fun start(context: Context, content: List<View>, props: Props) {
            scenes = WeakReference(content)
            pendingScenes = content
            this.props = props
            val ctx = ForegroundActivityTracker.current() ?: context.applicationContext
            val intent = Intent(ctx, InterstitialAdActivity::class.java)
            // Starting an activity from a non-activity context requires a new task, so the flag is
            // added only in the application-context case.
            if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent)
            // Below API 34 this suppresses the open animation from the caller's side; on 34 and
            // above onCreate uses overrideActivityTransition instead.
            if (ctx is Activity && Build.VERSION.SDK_INT < 34) {
                @Suppress("DEPRECATION")
                ctx.overridePendingTransition(0, 0)
            }
        }

        fun dismiss() {
            onDismiss?.invoke()
        }

        fun switchScene(index: Int) {
            onSwitchScene?.invoke(index)
        }
    }

    /**
     * Assigned in onCreate and read later by onDestroy and onBackPressed.
     */
    private lateinit var showProps: Props
    private var rootContent: View? = null
    /**
     * Set by the first finish() call that starts the fade, so a later call finishes at once
     * instead of starting a second fade.
     */
    private var isFinishingWithFade = false

    /**
     * An out-of-range index is ignored; with 3 scenes, switchScene(3) does nothing. Only scene 0
     * reports onDisplayed and fades in, and later scenes replace the content instantly.
     */
    private fun showScene(content: List<View>, index: Int) {
        if (index < 0 || index >= content.size) return
        val view = content[index]
        (view as? InterstitialView)?.let {
            it.onDisplayed = {
                if (index == 0) showProps.events?.onDisplayed?.invoke()
            }
            it.onCloseClick = { finish() }
            it.onOrientationPropertiesChange = ::onOrientationPropertiesChange
        }
        (view.parent as? ViewGroup)?.removeView(view)
        view.setBackgroundColor(showProps.backgroundColor ?: Color.BLACK)
        // -1 is MATCH_PARENT, so the scene fills the window in both directions.
        setContentView(view, ViewGroup.LayoutParams(-1, -1))
        rootContent = view
        if (index == 0) {
            view.alpha = 0f
            view
                .animate()
                .alpha(1f)
                .setDuration(300)
                .start()
        }
    }

    private fun applyNoWindowTransition() {
        if (Build.VERSION.SDK_INT < 34) {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }

    /**
     * The first call with content fades it out over 300 ms and then finishes. A repeat call, such
     * as a close click during the fade, or a call with no content finishes immediately.
     */
    override fun finish() {
        val rootContent = rootContent
        if (isFinishingWithFade || rootContent == null) {
            super.finish()
            applyNoWindowTransition()
            return
        }
        isFinishingWithFade = true
        rootContent
            .animate()
            .alpha(0f)
            .setDuration(300)
            .setListener(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // Calls the base Activity.finish directly, so the fade logic in the
                        // override is not run again.
                        super@InterstitialAdActivity.finish()
                        applyNoWindowTransition()
                    }
                },
            ).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no props, defaults apply: back is blocked, the background is black and no events
        // are sent.
        showProps = props ?: Props()
        props = null

        // Lets the scene draw behind the system bars, edge to edge.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        if (Build.VERSION.SDK_INT >= 34) {
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, 0, 0)
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 0, 0)
        }
        // Takes the views and drops both companion references, so the companion no longer keeps
        // them alive once this activity has them.
        val scenes = Companion.scenes.let {
            val scenes = it.get()
            Companion.scenes = WeakReference(null)
            pendingScenes = null
            scenes
        }

        // rootContent is still null here, so finish() closes without a fade; onDestroy still
        // reports onDialogClose.
        if (scenes == null || scenes.isEmpty()) {
            showProps.events?.onError?.invoke("nothing to show")
            finish()
            return
        }

        onDismiss = ::finish
        onSwitchScene = { showScene(scenes, it) }

        // With a transparent window the previous screen shows through while scene 0 fades in and
        // while the content fades out.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        onSwitchScene?.invoke(0)
        // On API 33 and above an empty callback consumes back gestures unless the option is
        // explicitly false; onBackPressed applies the same rule on the older path.
        if (showProps.preventCloseOnBackPress != false && Build.VERSION.SDK_INT >= 33) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            ) { }
        }
    }

    /**
     * Restores any orientation lock the ad applied, then clears the lambdas so the companion no
     * longer reaches this activity.
     */
    override fun onDestroy() {
        unApplyOrientation()
        super.onDestroy()
        showProps.events?.onDialogClose?.invoke()
        onSwitchScene = null
        onDismiss = null
    }

    override fun onBackPressed() {
        if (showProps.preventCloseOnBackPress == false) {
            super.onBackPressed()
        }
    }

    /**
     * The orientation in effect before the ad's first lock; null means no lock from the ad is
     * active.
     */
    private var originalRequestedOrientation: Int? = null

    private fun onOrientationPropertiesChange(orientationProperties: OrientationProperties) {
        applyOrientation(orientationProperties)
    }

    /**
     * A null allowOrientationChange counts as true. So NONE releases the lock unless change is
     * explicitly disallowed, in which case the current orientation is locked.
     */
    private fun applyOrientation(orientationProperties: OrientationProperties) {
        val forceOrientation = orientationProperties.forceOrientation
        val allowOrientationChange = orientationProperties.allowOrientationChange ?: true

        when (forceOrientation) {
            OrientationProperties.Orientation.NONE -> {
                if (allowOrientationChange) {
                    unApplyOrientation()
                } else {
                    val orientation = resolveOrientationForLock()
                    lockOrientation(orientation)
                }
            }

            OrientationProperties.Orientation.PORTRAIT -> {
                lockOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }

            OrientationProperties.Orientation.LANDSCAPE -> {
                lockOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            }
        }
    }

    /**
     * Only the four fixed orientations count as locked; sensor-based values do not.
     */
    private fun isActivityOrientationLocked(): Boolean {
        // Check if activity orientation is locked
        return when (requestedOrientation) {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT,
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
            ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
            -> true

            else -> false
        }
    }

    /**
     * Keeps an existing fixed lock. Otherwise, a device in portrait gets SENSOR_PORTRAIT, which
     * allows flipping upside down but not turning to landscape.
     */
    private fun resolveOrientationForLock(): Int {
        if (isActivityOrientationLocked()) {
            return requestedOrientation
        }

        return when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            Configuration.ORIENTATION_LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    /**
     * Saves only the value before the first lock, so repeated locks still restore the pre-ad
     * orientation.
     */
    private fun lockOrientation(orientation: Int) {
        if (originalRequestedOrientation == null) {
            originalRequestedOrientation = requestedOrientation
        }
        requestedOrientation = orientation
    }

    /**
     * Does nothing when no lock from the ad is active; otherwise restores the saved value and
     * clears it.
     */
    private fun unApplyOrientation() {
        val originalOrientation = originalRequestedOrientation ?: return
        requestedOrientation = originalOrientation
        originalRequestedOrientation = null
    }
}
