/*
 * Shows the contact change log as a scrollable list with an empty-state view, a clear-all menu
 * item, tap-to-open profiles and a long-press action menu handled by ItemActionsListener. The
 * selected row is shared state: ItemActionsListener writes selectedPosition, and getUserPhoto,
 * openUserPhoto, l0 and t all read it, so it must be set before any photo path runs. As the
 * PhotoViewer provider, this fragment answers the viewer's callbacks, and l0 supplies the
 * on-screen origin of the selected row's photo. Closing the screen by back navigation shows an
 * interstitial through InterstitialManager.
 */
package app.changes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.cache.BannerAdLoader;

import ads4.InterstitialManager;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.VideoEditedInfo;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.P0_2;
import org.telegram.ui.Cells.v4;
import org.telegram.ui.Components.EmptyTextProgressView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.PhotoViewer;
import org.telegram.ui.ProfileActivity;

public class ChangesFragment extends BaseFragment implements PhotoViewer.PhotoViewerProvider {
    ChangesAdapter adapter;
    EmptyTextProgressView emptyView;
    /**
     * Menu item id added in createView and matched by ClearAllMenuListener; the two must stay
     * equal.
     */
    int deleteMenuId = 1;
    private LinearLayoutManager layoutManager;
    private RecyclerListView listView;
    /**
     * Row index of the last long-pressed item; read by the photo lookup and viewer callbacks, and
     * it must index an existing item when they run.
     */
    int selectedPosition;

    /**
     * Resolves a photo for the selected row in two steps. First it looks up the user whose id is
     * the item's getCreatedAt() value and takes user.i.f if every link in that chain is non-null.
     * Failing that, if the item's title equals the name of BannerAdLoader.AdPosition.PHOTO and its
     * body is non-empty, the body is parsed as JSON into TLRPC.Hc with Gson; a parse error is
     * swallowed and null is returned. Null means no photo, and callers use it to leave out the
     * photo action.
     */
    final TLRPC.FileLocation getUserPhoto() {
        TLRPC.User user = MessagesController.getInstance(this.currentAccount).getUser(Long.valueOf(this.adapter.getItem(this.selectedPosition).getCreatedAt()));
        TLRPC.FileLocation photo = null;
        if (!(user == null || user.i == null || user.i.f == null)) {
            photo = user.i.f;
        }
        if (photo == null && this.adapter.getItem(this.selectedPosition).getTitle().equals(BannerAdLoader.AdPosition.PHOTO.name()) && this.adapter.getItem(this.selectedPosition).getBody().length() > 0) {
            try {
                photo = new Gson().fromJson(this.adapter.getItem(this.selectedPosition).getBody(), TLRPC.Hc.class);
            } catch (Exception e) {
            }
        }
        return photo;
    }

    /**
     * Does nothing without a photo; otherwise calls nf with the parent activity before me, passing
     * this fragment as the provider.
     */
    final void openUserPhoto() {
        TLRPC.FileLocation photo = getUserPhoto();
        if (photo != null) {
            PhotoViewer.Jc().nf(getParentActivity());
            PhotoViewer.Jc().me(photo, this);
        }
    }

    /**
     * Like most provider methods here, this returns a fixed value and ignores its arguments; among
     * the provider overrides, only l0 and t do real work.
     */
    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public boolean A() {
        return false;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public void B0(CharSequence charSequence) {
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public boolean C() {
        return false;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public void C0(int i, VideoEditedInfo videoEditedInfo) {
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public int D0(int i, VideoEditedInfo videoEditedInfo) {
        return 0;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public String E() {
        return null;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public void E0(int i, VideoEditedInfo videoEditedInfo, boolean z, int i2, int i3, boolean z2) {
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public ArrayList G() {
        return null;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public HashMap H0() {
        return null;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public void J(String str, String str2, boolean z) {
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public void N0(int i) {
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public boolean O() {
        return true;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public void O0(MessageObject messageObject, TLRPC.FileLocation fileLocation, int i) {
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public int Z(int i) {
        return 0;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public boolean Z0(int i) {
        return false;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public boolean b0(int i) {
        return false;
    }

    @Override // org.telegram.ui.ActionBar.BaseFragment
    public View createView(Context context) {
        this.actionBar.setAllowOverlayTitle(true);
        this.actionBar.setTitle(LocaleController.getString("ContactsChanges", R.string.ContactsChanges));
        this.actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        // The listener receives this fragment so it can reach adapter, emptyView and deleteMenuId
        // when the user confirms clearing.
        this.actionBar.setActionBarMenuOnItemClick(new ClearAllMenuListener(this, context));
        // Created before the count check below: the adapter constructor has already loaded the
        // log, so getItemCount is current here.
        this.adapter = new ChangesAdapter(getParentActivity());
        this.fragmentView = new FrameLayout(context);
        this.fragmentView.setBackgroundColor(Theme.Y1(Theme.p7));
        this.emptyView = new EmptyTextProgressView(context);
        this.emptyView.setText(LocaleController.getString("NoResult", R.string.NoResult));
        this.emptyView.f();
        this.emptyView.setShowAtCenter(true);
        // The delete item and the hidden empty view depend only on the count at creation; with an
        // empty log, the empty view stays visible and no delete item is added.
        if (this.adapter.getItemCount() > 0) {
            this.actionBar.Q().n(this.deleteMenuId, R.drawable.msg_delete, AndroidUtilities.dp(56.0f));
            this.emptyView.setVisibility(View.GONE);
        }
        ((FrameLayout) this.fragmentView).addView(this.emptyView, LayoutHelper.e(-1, -1.0f));
        this.listView = new RecyclerListView(context);
        this.listView.i1();
        this.listView.setVerticalScrollBarEnabled(true);
        // With no item animator and no layout animation, notifyDataSetChanged after a delete
        // redraws the rows without animating.
        this.listView.setItemAnimator(null);
        this.listView.setInstantClick(true);
        this.listView.setLayoutAnimation(null);
        this.listView.setTag(4);
        this.layoutManager = new LinearLayoutManager(context) {
            @Override // androidx.recyclerview.widget.LinearLayoutManager
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        // 1 is LinearLayoutManager.VERTICAL.
        this.layoutManager.setOrientation(1);
        this.listView.setLayoutManager(this.layoutManager);
        // 2 and 1 are View.SCROLLBAR_POSITION_RIGHT and SCROLLBAR_POSITION_LEFT, so the scrollbar
        // sits on the side opposite the reading start.
        this.listView.setVerticalScrollbarPosition(!LocaleController.isRTL ? 2 : 1);
        this.listView.setAdapter(this.adapter);
        // Taps open the tapped user's profile; long presses go to ItemActionsListener, which also
        // sets selectedPosition.
        this.listView.setOnItemClickListener(this::openProfile);
        ((FrameLayout) this.fragmentView).addView(this.listView, LayoutHelper.e(-1, -1.0f));
        this.actionBar.setAdaptiveBackground(this.listView);
        this.listView.setOnItemLongClickListener(new ItemActionsListener(this, context));
        return this.fragmentView;
    }

    /**
     * Passes the item's getCreatedAt() value as user_id and presents ProfileActivity only if
     * checkCanOpenChat allows it. A null item, meaning the position is out of range, does nothing,
     * and any exception is swallowed so a bad row cannot crash the tap.
     */
    private void openProfile(View view, int position) {
        try {
            if (this.adapter.getItem(position) != null) {
                Bundle args = new Bundle();
                args.putLong("user_id", this.adapter.getItem(position).getCreatedAt());
                if (MessagesController.getInstance(this.currentAccount).checkCanOpenChat(args, this)) {
                    presentFragment(new ProfileActivity(args));
                }
            }
        } catch (Exception e) {
        }
    }

    @Override // org.telegram.ui.ActionBar.BaseFragment
    public ArrayList getThemeDescriptions() {
        ArrayList arrayList = new ArrayList();
        arrayList.add(new ThemeDescription(this.fragmentView, ThemeDescription.q, null, null, null, null, Theme.s6));
        arrayList.add(new ThemeDescription(this.listView, ThemeDescription.F, null, null, null, null, Theme.H8));
        arrayList.add(new ThemeDescription(this.actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        arrayList.add(new ThemeDescription(this.actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        arrayList.add(new ThemeDescription(this.actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));
        arrayList.add(new ThemeDescription(this.actionBar, ThemeDescription.R, null, null, null, null, Theme.R8));
        arrayList.add(new ThemeDescription(this.actionBar, ThemeDescription.Q, null, null, null, null, Theme.S8));
        arrayList.add(new ThemeDescription(this.listView, ThemeDescription.C, null, null, null, null, Theme.x6));
        arrayList.add(new ThemeDescription(this.emptyView, ThemeDescription.s, null, null, null, null, Theme.r7));
        arrayList.add(new ThemeDescription(this.listView, 0, new Class[]{View.class}, Theme.m0, null, null, Theme.s7));
        arrayList.add(new ThemeDescription(this.listView, 0, new Class[]{v4.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        return arrayList;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public ImageReceiver.BitmapHolder h(MessageObject messageObject, TLRPC.FileLocation fileLocation, int i) {
        return null;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public boolean i() {
        return false;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public boolean i0(int i) {
        return false;
    }

    @Override // org.telegram.ui.ActionBar.BaseFragment
    public boolean isSupportEdgeToEdge() {
        return true;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public void k() {
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public boolean k0() {
        return true;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public PhotoViewer.PlaceProviderObject l0(MessageObject messageObject, TLRPC.FileLocation fileLocation, int i, boolean z, boolean z2) {
        // Answers only for a non-null location that matches the selected row's photo; every other
        // case, including any exception, yields null.
        if (fileLocation != null) {
            try {
                RecyclerView recyclerView = this.listView;
                // findViewHolderForLayoutPosition returns null when the row is not laid out, for
                // example when it is scrolled off screen, so no origin is available then.
                if (recyclerView != null && recyclerView.findViewHolderForLayoutPosition(this.selectedPosition) != null && this.listView.findViewHolderForLayoutPosition(this.selectedPosition).itemView != null) {
                    TLRPC.FileLocation photo = getUserPhoto();
                    ImageReceiver imageReceiver = ((P0_2) this.listView.findViewHolderForLayoutPosition(this.selectedPosition).itemView).O1;
                    // The location must equal getUserPhoto() on fields d, c and b, so a different
                    // photo never animates from this row.
                    if (imageReceiver != null && photo != null && photo.d == fileLocation.d && photo.c == fileLocation.c && photo.b == fileLocation.b) {
                        PhotoViewer.PlaceProviderObject object = new PhotoViewer.PlaceProviderObject();
                        object.b = (int) this.listView.findViewHolderForLayoutPosition(this.selectedPosition).itemView.getX();
                        // The y origin is the row's top plus the image height.
                        object.c = ((int) this.listView.findViewHolderForLayoutPosition(this.selectedPosition).itemView.getY()) + ((int) imageReceiver.getImageHeight());
                        object.d = this.listView.findViewHolderForLayoutPosition(this.selectedPosition).itemView;
                        object.a = imageReceiver;
                        object.f = this.adapter.getItem(this.selectedPosition).getCreatedAt();
                        object.e = object.a.getBitmapSafe();
                        object.g = -1L;
                        object.h = imageReceiver.getRoundRadius();
                        // The two dp(88) values cancel to 1, so this is always (18 + 42) / 42 = 60
                        // / 42, about 1.43.
                        object.k = (((((float) AndroidUtilities.dp(88.0f)) / ((float) AndroidUtilities.dp(88.0f))) * 18.0f) + 42.0f) / 42.0f;
                        return object;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public int n0() {
        return 0;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public int o() {
        return 0;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public void onClose() {
    }

    @Override // org.telegram.ui.ActionBar.BaseFragment
    public void onInsets(int left, int top, int right, int bottom) {
        // Only the bottom inset is applied, as padding; with clipToPadding off, rows still draw
        // and scroll into the padded strip.
        this.listView.setPadding(0, 0, 0, bottom);
        this.listView.setClipToPadding(false);
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public void onOpen() {
    }

    @Override // org.telegram.ui.ActionBar.BaseFragment
    public void onResume() {
        super.onResume();
    }

    @Override // org.telegram.ui.ActionBar.BaseFragment
    public void onTransitionAnimationStart(boolean isOpen, boolean backward) {
        // Fires only when this screen is being closed by going back, not when it opens.
        if (!isOpen && backward) {
            InterstitialManager.getInstance().show(InterstitialManager.Placement.Menu, getParentActivity(), true);
        }
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public CharSequence q(int i) {
        return null;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public boolean q0() {
        return false;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public MessageObject r0() {
        return null;
    }

    /**
     * Calls setVisible(true, true) on the cell's ImageReceiver O1 at selectedPosition; it needs
     * that row to be laid out.
     */
    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public void t() {
        ((P0_2) this.listView.findViewHolderForLayoutPosition(this.selectedPosition).itemView).O1.setVisible(true, true);
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public boolean w() {
        return false;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public void w0(int i) {
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public boolean x() {
        return false;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public int y(Object obj) {
        return 0;
    }

    @Override // org.telegram.ui.PhotoViewer.PhotoViewerProvider
    public CharSequence z0(int i) {
        return null;
    }
}
