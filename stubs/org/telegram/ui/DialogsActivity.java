/*
 * Stand-in for the messenger core's main screen (the chat list). The messenger's chats are not
 * rebuilt, so the list is empty; the app's own top-level screens that the core opens are rows here.
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.FrameLayout;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;

public class DialogsActivity extends BaseFragment {

    public DialogsActivity(Bundle args) {
        super(args);
    }

    @Override
    public View createView(Context context) {
        actionBar.setTitle(LocaleController.getString("AppName", R.string.AppName));
        FrameLayout frameLayout = new FrameLayout(context);
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1));
        TextView emptyView = new TextView(context);
        emptyView.setText(LocaleController.getString("NoChats", R.string.NoChats));
        emptyView.setGravity(android.view.Gravity.CENTER);
        frameLayout.addView(listView);
        frameLayout.addView(emptyView);
        listView.setEmptyView(emptyView);
        fragmentView = frameLayout;
        return fragmentView;
    }
}
