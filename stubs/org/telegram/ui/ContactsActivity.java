/*
 * Stand-in for the messenger core's contacts screen, opened to pick a user: it lists the users the
 * account knows (MessagesController) and hands the tapped one to its delegate. Arguments read:
 * returnAsResult, destroyAfterSelect, allowSelf (onlyUsers: the list has users only anyway).
 */
package org.telegram.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BackDrawable;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Cells.T4_2;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

import java.util.ArrayList;

public class ContactsActivity extends BaseFragment {

    public interface ContactsActivityDelegate {
        void didSelectContact(TLRPC.User user, String param, ContactsActivity activity);
    }

    private ContactsActivityDelegate delegate;
    private final ArrayList<TLRPC.User> users = new ArrayList<>();

    public ContactsActivity(Bundle args) {
        super(args);
    }

    public void setDelegate(ContactsActivityDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean onFragmentCreate() {
        boolean allowSelf = arguments == null || arguments.getBoolean("allowSelf", true);
        long selfId = UserConfig.getInstance(currentAccount).getClientUserId();
        // This lists every user the account's MessagesController holds, not only the account's
        // contacts as the messenger's screen does. There is also no sorting or search.
        for (TLRPC.User user : MessagesController.getInstance(currentAccount).getUsers()) {
            if (allowSelf || user.id != selfId) {
                users.add(user);
            }
        }
        return super.onFragmentCreate();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonDrawable(new BackDrawable(false));
        actionBar.setTitle(LocaleController.getString("SelectContact", R.string.SelectContact));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        fragmentView = frameLayout;
        RecyclerListView listView = new RecyclerListView(context);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new RecyclerListView.SelectionAdapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                T4_2 cell = new T4_2(context, 0, 0);
                cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
                return new RecyclerListView.Holder(cell);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((T4_2) holder.itemView).setData(users.get(position), null, null, 0);
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        });
        listView.setOnItemClickListener((view, position) -> didSelectResult(users.get(position)));
        frameLayout.addView(listView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT));
        return fragmentView;
    }

    private void didSelectResult(TLRPC.User user) {
        boolean returnAsResult = arguments != null && arguments.getBoolean("returnAsResult", false);
        boolean destroyAfterSelect = arguments != null && arguments.getBoolean("destroyAfterSelect", false);
        // Without returnAsResult, a tap here does nothing except close the screen when
        // destroyAfterSelect is set. The messenger's screen opens the picked user instead. The
        // param passed to the delegate is always null.
        if (returnAsResult && delegate != null) {
            ContactsActivityDelegate current = delegate;
            delegate = null;
            current.didSelectContact(user, null, this);
        }
        if (destroyAfterSelect) {
            finishFragment();
        }
    }
}
