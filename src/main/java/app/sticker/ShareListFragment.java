/*
 * Shows a VodListView of themes and stickers for one chat id, set up from the argument bundle in
 * onFragmentCreate, with an optional action bar search. The fragment is the list's ActionListener.
 * Tapping a sticker opens its sticker set when the link points to one of three Telegram link
 * hosts. A long press offers share and, for applied items, delete, which sends an update through
 * VodApi behind a progress dialog wrapped by ShareActionCallback. The search text survives view
 * recreation through searchQuery and pendingQuery.
 */
package app.sticker;

import app.vod2.VodItem;

import app.vod2.VodPage;

import app.ui.cards.ThemeBigCell;

import app.ui.cards.VodItemView;

import chat.media.ItemKind;

import chat.media.PromptAction;

import vod.api.VodApi;
import vod.api.VodApi.Callback2;

import app.actions.ActionListener;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.ActionBarMenu;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.ActionBar.AlertDialog;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.Cells.Q1_2;
import org.telegram.ui.Cells.r1_2;
import org.telegram.ui.Components.H8_2;
import org.telegram.ui.Components.StickersAlert;
import org.telegram.ui.Components.ShareAlert;

public class ShareListFragment extends BaseFragment implements ActionListener {
	private ActionBarMenuItem searchContainer;
	private ActionBarMenuItem searchItem;
	/**
	 * Read from the arguments, then switched by the search expand and collapse handlers; onResume
	 * uses it to reopen the search field.
	 */
	boolean searching;
	/**
	 * Last text typed in the search field. The submit item searches with it, and createView
	 * applies it again.
	 */
	private String searchQuery = "";
	/**
	 * Set in createView when a query survives; the expand handler uses it once to refill the
	 * search field, then clears it.
	 */
	private String pendingQuery;
	private String title;
	private VodListView listView;
	private long chatId;
	private int searchItemId = 1;
	private int submitItemId = 2;
	private boolean rtl;
	/**
	 * A value of -1 from the arguments means unset and is replaced by H8_2.f(5L) in
	 * onFragmentCreate.
	 */
	private long color;
	private boolean searchEnabled;
	/**
	 * Page info keyed by chat id. onPageLoaded fills it, and createView reads it once to seed the
	 * list view.
	 */
	private LongSparseArray chatInfos = new LongSparseArray();

	/**
	 * The arguments are read later, in onFragmentCreate.
	 */
	public ShareListFragment(Bundle args) {
		super(args);
	}

	// which: 0 shares the item, 1 removes it from the list
	private void onOptionSelected(final VodItem sticker, final Callback2 callback, DialogInterface dialog, int which) {
		// Without an activity no dialog can be shown, so the selection is dropped.
		if (getParentActivity() == null) {
			return;
		}

		// Kinds other than Theme and Sticker keep id 0, type 0 and a null link; type carries the
		// ItemKind ordinal sent to the API.
		long id = 0;
		int type = 0;
		String link = null;
		if (sticker.getItemType() == ItemKind.Theme) {
			link = sticker.getTheme().getLink();
			id = sticker.getTheme().getId();
			type = ItemKind.Theme.ordinal();
		} else if (sticker.getItemType() == ItemKind.Sticker) {
			link = sticker.getSticker().getLink();
			id = sticker.getSticker().getId();
			type = ItemKind.Sticker.ordinal();
		}

		if (which == 0) {
			ShareAlert alert = new ShareAlert(getParentActivity(), null, link, false, link, false);
			// The second argument is true only for themes.
			alert.y4(id, (type == ItemKind.Theme.ordinal() ? true : false));
			showDialog(alert);
		} else if (which == 1) {
			// A null callback makes delete do nothing: no dialog and no request.
			if (callback != null) {
				AlertDialog progress = new AlertDialog(getParentActivity(), 3);
				progress.q1(true);
				progress.show();
				// The wrapper forwards the result to callback and dismisses the progress dialog on
				// success or failure.
				final ShareActionCallback sc = new ShareActionCallback(this, callback, progress);
				VodApi.getInstance().updateProgress(currentAccount, id, type, PromptAction.Applied, 0, sc);
			}
		}
	}

	@Override
	public void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

	}

	@Override
	public void onPageLoaded(long id, VodPage chat) {
		if (chat == null) {
			return;
		}

		chatInfos.put(id, chat);
	}

	@Override
	public void openSticker(VodItem sticker) {
		// Needs a sticker payload; themes and empty items are ignored.
		if (sticker == null || sticker.getSticker() == null) {
			return;
		}

		Uri data = Uri.parse(sticker.getSticker().getLink());
		String scheme = data.getScheme();
		// Lowercases the scheme so the http check is case-insensitive; a missing scheme becomes an
		// empty string.
		if (scheme != null) {
			scheme = scheme.toLowerCase();
		} else {
			scheme = "";
		}

		if ("http".equals(scheme) || "https".equals(scheme)) {
			try {
				// If normalizing fails, the original Uri is kept.
				data = data.normalizeScheme();
			} catch (Exception e) {
			}
		}

		String name = null;
		// The scheme is never null at this point, so the host check always runs.
		if (scheme != null) {
			String host = data.getHost() != null ? data.getHost().toLowerCase() : "";
			if (host.equals("telegram.me") || host.equals("t.me") || host.equals("telegram.dog")) {
				String path = data.getPath();
				if (path != null && path.length() > 1) {
					name = path.substring(1).replace("addstickers/", "");
				}
			}
		}

		// A link to any other host, or with no usable path, opens nothing.
		if (name != null) {
			TLRPC.InputStickerSet set = new TLRPC.TL_inputStickerSetShortName();
			set.short_name = name;
			showDialog(new StickersAlert(getParentActivity(), this, set, null, null, null, false, sticker));
		}
	}

	@Override
	public boolean onItemLongClick(final VodItem sticker, boolean update, final Callback2 callback) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getParentActivity());

		CharSequence[] items;
		int[] icons;
		// Every kind that is not a theme gets the sticker labels.
		if (sticker.getItemType() == ItemKind.Theme) {
			items = new CharSequence[] { LocaleController.getString("ShareTheme", R.string.ShareTheme), LocaleController.getString("DeleteFromList", R.string.DeleteFromList) };
			icons = new int[] { R.drawable.msg_share, R.drawable.msg_delete };
		} else {
			items = new CharSequence[] { LocaleController.getString("ShareSticker", R.string.ShareSticker), LocaleController.getString("DeleteFromList", R.string.DeleteFromList) };
			icons = new int[] { R.drawable.msg_share, R.drawable.msg_delete };
		}

		// Delete is offered only for a theme that isApplied or a sticker that isApplied; otherwise
		// entry 1 is blanked to null and icon 0.
		boolean can_delete = true;
		if (sticker.getItemType() == ItemKind.Theme && !sticker.getTheme().isApplied()) {
			can_delete = false;
		} else if (sticker.getItemType() == ItemKind.Sticker && !sticker.getSticker().isApplied()) {
			can_delete = false;
		}

		// Blanks entry 1 to null with icon 0 but keeps the array length, so the index passed to
		// onOptionSelected still matches share and delete.
		if (!can_delete) {
			items[1] = null;
			icons[1] = 0;
		}

		// Each tap goes to onOptionSelected with the entry index as which.
		builder.t(items, icons, (dialog, which) -> ShareListFragment.this.onOptionSelected(sticker, callback, dialog, which));
		AlertDialog alertDialog = builder.c();
		showDialog(alertDialog);
		// The last entry, delete, gets both of its colors from Theme.Y1(Theme.E7).
		if (can_delete) {
			alertDialog.u1(alertDialog.e1() - 1, Theme.Y1(Theme.E7), Theme.Y1(Theme.E7));
		}

		// Always returns true, whatever was chosen.
		return true;
	}

	@Override
	public View createView(Context context) {
		actionBar.setAllowOverlayTitle(true);
		if (title != null && title.length() > 0) {
			actionBar.setTitle(title);
		} else {
			actionBar.setTitle(LocaleController.getString("AppName", R.string.AppName));
		}

		actionBar.setBackButtonImage(R.drawable.ic_ab_back);
		actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
			@Override
			public void b(int id) {
				// -1 is the back button; the submit item searches with the stored searchQuery and
				// hides the keyboard first.
				if (id == -1) {
					finishFragment();
				} else if (id == submitItemId) {
					AndroidUtilities.hideKeyboard(getParentActivity().getCurrentFocus());
					if (listView != null) {
						listView.search(searchQuery);
					}
				}
			}
		});

		// When search is disabled, searchItem and searchContainer stay null; later code checks
		// searchItem and searchContainer for null before use.
		if (searchEnabled) {
			ActionBarMenu menu = actionBar.Q();
			// The submit item stays hidden except while the search field is expanded.
			searchContainer = menu.n(submitItemId, R.drawable.outline_header_search, AndroidUtilities.dp(56.0F));
			searchContainer.setVisibility(View.GONE);
			searchItem = menu.f(searchItemId, R.drawable.outline_header_search).X0(true).T0(new ActionBarMenuItem.ActionBarMenuItemSearchListener() {
				@Override
				public void i() {
					// Collapse handler: hides the submit item, clears searching and resets the
					// list search with null.
					if (searchContainer != null) {
						searchContainer.setVisibility(View.GONE);
					}

					AndroidUtilities.hideKeyboard(getParentActivity().getCurrentFocus());
					searching = false;
					if (listView != null) {
						listView.search(null);
					}
				}

				@Override
				public void j() {
					// Expand handler: shows the submit item and refills the field with
					// pendingQuery only once.
					searching = true;
					if (searchContainer != null) {
						searchContainer.setVisibility(View.VISIBLE);
					}

					if (!TextUtils.isEmpty(pendingQuery)) {
						searchItem.getSearchField().setText(pendingQuery);
						searchItem.getSearchField().setSelection(pendingQuery.length());
						pendingQuery = null;
					}
				}

				@Override
				public void l(EditText editText) {
					if (listView != null) {
						// Searches the list with the field's current text.
						listView.search(editText.getText().toString());
					}
				}

				@Override
				public void m(EditText editText) {
					// Stores the text without searching; the submit item uses it later.
					searchQuery = editText.getText().toString();
				}
			});
			searchItem.getSearchField().setHint(LocaleController.getString("Search", R.string.Search));
		}

		// Passes chatId, 4, this fragment as listener, color, rtl, a flag that is true only while
		// searching with an empty query, and the cached page for chatId, which may be null.
		fragmentView = new FrameLayout(context);
		((FrameLayout) fragmentView).addView(listView = new VodListView(getParentActivity(), chatId, 4, this, color, false, rtl, (searching && TextUtils.isEmpty(searchQuery)), (VodPage) chatInfos.get(chatId)));

		// A query kept from an earlier view is applied to the new list at once and saved as
		// pendingQuery to refill the field when search expands.
		if (!TextUtils.isEmpty(searchQuery)) {
			if (listView != null) {
				listView.search(searchQuery);
			}
			pendingQuery = searchQuery;
		}

		return fragmentView;
	}

	@Override
	public ArrayList getThemeDescriptions() {
		// Each entry binds a view to a theme key; entries that list a cell class and field names
		// target those fields in cells of that class inside listView.
		ArrayList<ThemeDescription> list = new ArrayList<ThemeDescription>();
		list.add(new ThemeDescription(actionBar, ThemeDescription.V, null, null, null, null, Theme.V8));
		list.add(new ThemeDescription(actionBar, ThemeDescription.U, null, null, null, null, Theme.T8));
		list.add(new ThemeDescription(actionBar, ThemeDescription.q, null, null, null, null, Theme.t8));
		list.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.u8));

		list.add(new ThemeDescription(actionBar, ThemeDescription.V, null, null, null, null, Theme.V8));
		list.add(new ThemeDescription(actionBar, ThemeDescription.U, null, null, null, null, Theme.T8));
		list.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
		list.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
		list.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));

		list.add(new ThemeDescription(listView, ThemeDescription.t, null, null, null, null, Theme.da));
		list.add(new ThemeDescription(listView, ThemeDescription.v, null, null, null, null, Theme.ea));
		list.add(new ThemeDescription(listView, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.fa));
		list.add(new ThemeDescription(listView, ThemeDescription.q, null, null, null, null, Theme.p7));
		list.add(new ThemeDescription(listView, ThemeDescription.F, null, null, null, null, Theme.H8));

		list.add(new ThemeDescription(listView, ThemeDescription.C, null, null, null, null, Theme.x6));
		list.add(new ThemeDescription(listView, ThemeDescription.s, null, null, null, null, Theme.r7));
		list.add(new ThemeDescription(listView, ThemeDescription.B, null, null, null, null, Theme.w6));
		list.add(new ThemeDescription(listView, ThemeDescription.s, null, null, null, null, Theme.O6));
		list.add(new ThemeDescription(listView, 0, new Class[] { r1_2.class }, new String[] { "textView" }, null, null, null, Theme.O6));
		list.add(new ThemeDescription(listView, ThemeDescription.u, new Class[] { r1_2.class }, null, null, null, Theme.t7));
		list.add(new ThemeDescription(listView, 0, new Class[] { r1_2.class }, new String[] { "textView" }, null, null, null, Theme.O6));
		list.add(new ThemeDescription(listView, ThemeDescription.u, new Class[] { r1_2.class }, null, null, null, Theme.t7));

		list.add(new ThemeDescription(listView, 0, new Class[] { Q1_2.class }, new String[] { "progressBar" }, null, null, null, Theme.w6));

		list.add(new ThemeDescription(listView, 0, new Class[] { VodItemView.class }, null, new Paint[] { Theme.J0[0], Theme.J0[1] }, null, null, Theme.E9));
		list.add(new ThemeDescription(listView, 0, new Class[] { VodItemView.class }, Theme.K0, null, null, Theme.F9));
		list.add(new ThemeDescription(listView, 0, new Class[] { VodItemView.class }, null, new Paint[] { Theme.D0[0], Theme.D0[1] }, null, null, Theme.F9));
		list.add(new ThemeDescription(listView, 0, new Class[] { VodItemView.class }, Theme.w0, null, null, Theme.I9));

		list.add(new ThemeDescription(listView, ThemeDescription.v, new Class[] { ThemeBigCell.class }, new String[] { "mainLayout" }, null, null, null, Theme.s6));
		return list;
	}

	@Override
	public boolean onFragmentCreate() {
		// Defaults: no title, chat id 0, color -1, LTR, not searching, search enabled.
		title = arguments.getString("title");
		chatId = arguments.getLong("chat_id", 0);
		color = arguments.getLong("color", -1);
		rtl = arguments.getBoolean("rtl", false);
		searching = arguments.getBoolean("searching", false);
		searchEnabled = arguments.getBoolean("search_enable", true);
		if (color == -1) {
			color = H8_2.f(5L);
		}

		// Always true, so creation never fails here.
		return true;
	}

	@Override
	public void onFragmentDestroy() {
		// Uses listView, which exists only once createView has run.
		listView.unregisterObservers();
		super.onFragmentDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Waits 100 ms, then calls searchItem.N0(true) when searching is still set and search was
		// enabled.
		AndroidUtilities.runOnUIThread(() -> {
			if (searchItem != null && searching) {
				searchItem.N0(true);
			}
		}, 100L);
	}

	@Override
	public void presentChildFragment(BaseFragment fragment) {
		// Opens child fragments on this fragment's stack.
		presentFragment(fragment);
	}

	@Override
	public void onListUpdated(boolean visible) {
	}
}
