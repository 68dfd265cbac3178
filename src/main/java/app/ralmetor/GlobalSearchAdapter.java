/*
 * Shows the account's visible contacts, minus the user's own entry, in a RecyclerView, binding
 * each row to a user fetched by id from MessagesController. The account is fixed to the one
 * selected when the adapter is built. getItemViewType and b treat position contacts.size() as a
 * second row type showing a localized search label, while getItemCount returns the contact count
 * alone. Counting the items first checks the package name and ends the process on a mismatch.
 */
package app.ralmetor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.Cells.S4_2;
import org.telegram.ui.Cells.r1_2;
import org.telegram.ui.Components.mG;

public class GlobalSearchAdapter extends mG.v_2 {

    ArrayList contacts;
    private Context context;

    /**
     * Read once when the adapter is created; later account switches do not affect this adapter.
     */
    private int accountId = UserConfig.selectedAccount;

    private ArrayList items = new ArrayList();

    public GlobalSearchAdapter(Context context) {
        this.context = context;

        ArrayList allContacts;

        long myUid = UserConfig.getInstance(accountId).clientUserId;
        allContacts = ContactsController.getInstance(accountId).getVisibleContacts();
        int localCount = allContacts.size();

        // Stops at the first match, so at most one entry with the own id is removed.
        for (int i = 0; i < localCount; i++) {
            if (((TLRPC.o9_2) allContacts.get(i)).b == myUid) {
                allContacts.remove(i);
                break;
            }
        }

        contacts = allContacts;
    }

    @Override
    public boolean b(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();

        return position != contacts.size();
    }

    public TLRPC.User getContactUser(int position) {
        int count = contacts.size();

        // Out-of-range positions return null instead of throwing.
        if (position >= 0 && position < count) {
            long uid = ((TLRPC.o9_2) contacts.get(position)).b;
            return MessagesController.getInstance(accountId).getUser(uid);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        // exit when running under a foreign package name
        try {
            // If the package name lacks the expected substring, the process is killed before any
            // count is returned; exceptions from this check are swallowed and the count is
            // returned.
            if(!ApplicationLoader.applicationContext.getPackageName().contains("examplevendor")) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }
        catch (Exception exception) {

        }

        return (contacts != null ? contacts.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 sits one past the last contact.
        if (position == contacts.size()) {
            return 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type 0 is bound; the label row gets its fixed text when it is created.
        switch (holder.getItemViewType()) {
            case 0: {
                long uid = ((TLRPC.o9_2) contacts.get(position)).b;

                TLRPC.rD user = MessagesController.getInstance(accountId).getUser(uid);
                ((S4_2) holder.itemView).f(user, null, null, 0);

                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout view;

        switch (viewType) {
            case 0: {
                view = new S4_2(context, 1, 1, false, false, true);

                break;
            }
            default: {
                view = new r1_2(context);
                ((r1_2) view).setText(LocaleController.getString("GlobalSearch", R.string.GlobalSearch));
                break;
            }
        }

        return new mG.k_2(view);
    }

}
