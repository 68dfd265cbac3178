/*
 * Runs the app's real start under Robolectric with native graphics, so drawing yields real pixels.
 * It inspects the static session array before any activity exists, so the count reflects only what
 * the Application's start opened. It then builds LaunchActivity, finds the title among the shown
 * views, and renders a fixed-size frame to disk.
 */
package org.telegram.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.telegram.messenger.ApplicationLoader;

import evvator.Vidofilm.TornetiaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Starts the app as the host does (the manifest's Application, then its launcher activity), finds the
 * six account databases open and the main screen shown, and writes what it shows to target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchActivityTest {

    @Test
    public void startShowsMainScreen() throws Exception {
        // Robolectric creates the Application from the test configuration, so this fails if the
        // configuration names a class outside the ApplicationLoader hierarchy.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationLoader);
        // the main process opens every account's database at start (accounts 4 and 5 are used by no test)
        Field sessions = TornetiaApplication.class.getDeclaredField("Instance");
        // The array is read through reflection, so setAccessible lets the read succeed whatever
        // the field's visibility.
        sessions.setAccessible(true);
        // The field is static, so get takes a null receiver; the cast throws if the field does not
        // hold an object array.
        Object[] opened = (Object[]) sessions.get(null);
        assertEquals(6, opened.length);
        for (Object session : opened) {
            assertNotNull(session);
        }
        // setup() drives the activity through create, start, postCreate, resume and visible before
        // get() returns it.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertTrue(LaunchActivity.getLastFragment() instanceof DialogsActivity);

        View root = activity.getWindow().getDecorView();
        ArrayList<View> titles = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the string, ignoring case, so
        // the count of 1 also rules out a second view with a longer text holding the word.
        root.findViewsWithText(titles, "Tornetia", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, titles.size());
        // isShown is true only while the view and every ancestor are visible and attached to a
        // window.
        assertTrue(titles.get(0).isShown());

        // Measuring both sides as EXACTLY forces a 480 by 800 frame whatever size the window
        // reports.
        int width = 480, height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The launch.png system property overrides the output path; the default is relative to the
        // working directory.
        File png = new File(System.getProperty("launch.png", "target/launch.png"));
        // With a bare file name such as launch.png, getParentFile on the relative File would be
        // null, so the absolute form is used to always get a directory to create.
        png.getAbsoluteFile().getParentFile().mkdirs();
        // Try-with-resources closes the stream even if compress throws; PNG is lossless, so the
        // quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
