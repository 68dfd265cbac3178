/*
 * Stand-in for the messenger core's launcher activity: it hosts the fragment stack
 * (ActionBarLayout) and opens the core's main screen, from which the app's own screens are reached.
 */
package org.telegram.ui;

import android.app.Activity;
import android.os.Bundle;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;

import java.util.ArrayList;

public class LaunchActivity extends Activity {

    private static final ArrayList<BaseFragment> mainFragmentsStack = new ArrayList<>();
    private ActionBarLayout actionBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBarLayout = new ActionBarLayout(this, mainFragmentsStack);
        setContentView(actionBarLayout);
        if (mainFragmentsStack.isEmpty()) {
            actionBarLayout.presentFragment(new DialogsActivity(null));
        } else {
            actionBarLayout.rebuildAllFragmentViews();
        }
    }

    public ActionBarLayout getActionBarLayout() {
        return actionBarLayout;
    }

    public static BaseFragment getLastFragment() {
        return mainFragmentsStack.isEmpty() ? null : mainFragmentsStack.get(mainFragmentsStack.size() - 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationLoader.mainInterfacePaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplicationLoader.mainInterfacePaused = true;
    }

    @Override
    public void onBackPressed() {
        if (!actionBarLayout.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing()) {
            while (!mainFragmentsStack.isEmpty()) {
                mainFragmentsStack.remove(mainFragmentsStack.size() - 1).onFragmentDestroy();
            }
        }
        super.onDestroy();
    }
}
