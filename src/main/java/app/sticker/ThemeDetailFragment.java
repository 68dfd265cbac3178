/*
 * Builds and runs a theme's detail screen from an inflated layout: the image, size and download
 * counts, the overall rating, a horizontal strip of preview images, buttons that open the theme
 * link for a preview or to apply it, and a star bar for the user's own rating. When the theme info
 * has no preview images, the screen shows three empty cells and asks the server for the full item.
 * The reply comes back as a VODItemLoaded notification tagged with classGuid, which swaps in the
 * new theme info and refreshes the adapter and the user's stars. The observer lives from
 * onFragmentCreate to onFragmentDestroy. Menu clicks and rating results go through
 * MenuClickListener and RateCallback, which read and update themeDetail directly.
 */
package app.sticker;

import app.ui.cards.StarRatingBar;
import app.ui.cards.ThemePreviewCell;
import app.vod2.ThemeInfo;
import app.vod2.VodItem;

import ads4.InterstitialManager;
import chat.media.ItemKind;
import chat.media.PromptAction;
import vod.api.VodApi;

import browser.IntentLauncher;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.ActionBar.ActionBarMenuItem;
import org.telegram.ui.Components.W8_2;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RecyclerListView;

public class ThemeDetailFragment extends BaseFragment implements NotificationCenter.NotificationCenterDelegate {

    /**
     * Package-private so MenuClickListener and RateCallback can reach it. It is replaced when the
     * full item loads, so those helpers read whatever object is current at click time.
     */
    ThemeInfo themeDetail;

    private W8_2 themeImage;
    private TextView sizeText;
    private TextView downloadText;
    private TextView ratingText;
    private TextView topRatingText;
    private ImageView sizeIcon;
    private ImageView downloadIcon;
    private StarRatingBar topRatingBar;
    private StarRatingBar bottomRatingBar;
    private TextView tryLiveButton;
    private TextView applyButton;
    private FrameLayout liveFrame;
    private RecyclerListView previewList;
    private PreviewAdapter previewAdapter;
    private ActionBarMenuItem moreItem;
    /**
     * The list item the screen was opened for. Its image and corner radius are fallbacks for the
     * theme's own, and it is given the reloaded theme info.
     */
    private VodItem themeItem;

    public ThemeDetailFragment(VodItem item) {
        super();
        themeItem = item;
        // createView calls methods on themeDetail without null checks, so the item must already
        // carry theme info.
        themeDetail = item.getTheme();
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setAllowOverlayTitle(true);
        actionBar.setTitle(themeDetail.getName());
        if (!TextUtils.isEmpty(themeDetail.getAuthor())) {
            actionBar.setSubtitle(themeDetail.getAuthor());
        }
        moreItem = actionBar.Q().f(0, R.drawable.ic_ab_other);
        moreItem.setContentDescription(LocaleController.getString("AccDescrMoreOptions", R.string.AccDescrMoreOptions));
        // Ids 1 and 2 are the values MenuClickListener branches on: 1 shares the theme, 2 opens
        // the report dialog.
        moreItem.c0(1, R.drawable.msg_share, LocaleController.getString("ShareThisTheme", R.string.ShareThisTheme));
        moreItem.c0(2, R.drawable.msg_report, LocaleController.getString("ReportChat", R.string.ReportChat));
        actionBar.setActionBarMenuOnItemClick(new MenuClickListener(this));

        // This inflated layout is the view the fragment returns, and every later findViewById
        // looks inside it.
        fragmentView = LayoutInflater.from(context).inflate(R.layout.activity_theme_detail, null, false);
        ConstraintLayout parent = new ConstraintLayout(context);
        LinearLayout main = new LinearLayout(context);
        main.setOrientation(LinearLayout.VERTICAL);
        parent.addView(main, LayoutHelper.a(-1, -1));

        CardView card = fragmentView.findViewById(R.id.image_frame);
        card.setCardBackgroundColor(Theme.Y1(Theme.s6));

        themeImage = new W8_2(context);
        // The theme's own image wins unless it is null or empty; for example, an empty theme image
        // makes the card show the list item's image.
        themeImage.k((!TextUtils.isEmpty(themeDetail.getImage()) ? themeDetail.getImage() : themeItem.getImage()), null, context.getResources().getDrawable(R.drawable.theme_placeholder));
        // A radius of -1 or lower means unset and gives 12 dp; 0 is kept, giving square corners.
        card.setRadius(AndroidUtilities.dp(themeItem.getRadius() > -1 ? themeItem.getRadius() : 12.0F));
        card.addView(themeImage, LayoutHelper.e(-1, -1));

        sizeText = fragmentView.findViewById(R.id.size_text);
        sizeText.setText(themeDetail.getSize());
        sizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        sizeText.setTextColor(Theme.Y1(Theme.U6));
        sizeText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        sizeIcon = fragmentView.findViewById(R.id.size_icon);
        sizeIcon.setImageResource(R.drawable.size);
        sizeIcon.setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.B6), PorterDuff.Mode.MULTIPLY));

        downloadText = fragmentView.findViewById(R.id.download_text);
        downloadText.setText(themeDetail.getDownloaded());
        downloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        downloadText.setTextColor(Theme.Y1(Theme.U6));
        downloadText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        downloadIcon = fragmentView.findViewById(R.id.download_icon);
        downloadIcon.setImageResource(R.drawable.download_count);
        downloadIcon.setColorFilter(new PorterDuffColorFilter(Theme.Y1(Theme.B6), PorterDuff.Mode.MULTIPLY));

        // The top bar and the number beside it show the theme's overall rate, while the bottom bar
        // holds the user's own rating.
        FrameLayout topRatingFrame = fragmentView.findViewById(R.id.top_rating);
        topRatingBar = new StarRatingBar(context, 0.9f);
        topRatingBar.setSelectedRating(themeDetail.getRate());
        topRatingBar.setDisableRatting(true);

        topRatingFrame.addView(topRatingBar, LayoutHelper.e(-2, -1));
        topRatingText = fragmentView.findViewById(R.id.top_rating_text);
        topRatingText.setText(String.valueOf(themeDetail.getRate()));
        topRatingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        topRatingText.setTextColor(Theme.Y1(Theme.B5));
        topRatingText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));

        // An outlined frame with 4 dp corners and a 2 dp stroke, in the same color key as the
        // try-preview text.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(AndroidUtilities.dp(4));
        drawable.setStroke(AndroidUtilities.dp(2), Theme.Y1(Theme.ea));
        liveFrame = fragmentView.findViewById(R.id.live_frame);
        liveFrame.setBackground(drawable);
        tryLiveButton = fragmentView.findViewById(R.id.try_live_btn);
        tryLiveButton.setText(LocaleController.getString("TryPreview", R.string.TryPreview));
        tryLiveButton.setGravity(Gravity.CENTER);
        tryLiveButton.setTextColor(Theme.Y1(Theme.ea));
        tryLiveButton.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        tryLiveButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        tryLiveButton.setBackground(Theme.C1(AndroidUtilities.dp(4), 0xffffff, Theme.Y1(Theme.fa)));
        tryLiveButton.setPadding(AndroidUtilities.dp(12), 0, AndroidUtilities.dp(12), 0);
        // Try-preview and apply both call openTheme with the theme's link and id. Only the boolean
        // differs: false here, true for apply.
        tryLiveButton.setOnClickListener(v -> {
            IntentLauncher.openTheme(getParentActivity(), themeDetail.getLink(), false, themeDetail.getId());
        });

        previewList = new RecyclerListView(context);
        LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        previewList.setLayoutManager(manager);
        if (themeDetail.getPreviewImages() == null || themeDetail.getPreviewImages().size() == 0) {
            // show three empty placeholders and request the full item
            List<String> previews = new ArrayList<String>();
            // The three empty strings give the adapter three cells to bind while the request is
            // pending. Because they are stored on themeDetail itself, the list is no longer empty
            // afterwards, so this branch does not fire again for the same object.
            previews.add("");
            previews.add("");
            previews.add("");
            themeDetail.setPreviewImages(previews);
            // classGuid tags the request so that didReceivedNotification accepts only the reply
            // meant for this fragment. The observer added in onFragmentCreate must already be in
            // place to catch it.
            VodApi.getInstance().fetchVodItem(currentAccount, themeItem.getId(), classGuid);
        }
        // The adapter holds the same ThemeInfo reference as themeDetail until setThemeDetail swaps
        // it after the reload.
        previewAdapter = new PreviewAdapter(context, themeDetail);
        previewList.setAdapter(previewAdapter);

        ((FrameLayout) (fragmentView).findViewById(R.id.recycler_preview)).addView(previewList, LayoutHelper.e(-1, -1));

        // With clipToPadding off, cells keep a 4 dp inset at each end but still scroll across the
        // padding instead of being cut off at it.
        previewList.setPadding(AndroidUtilities.dp(4), 0, AndroidUtilities.dp(4), 0);
        previewList.setClipToPadding(false);

        applyButton = fragmentView.findViewById(R.id.apply);
        applyButton.setText(LocaleController.getString("ApplyTornetia", R.string.ApplyTornetia));
        applyButton.setGravity(Gravity.CENTER);
        applyButton.setTextColor(Theme.Y1(Theme.da));
        applyButton.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        applyButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        applyButton.setBackgroundDrawable(Theme.C1(AndroidUtilities.dp(4), Theme.Y1(Theme.ea), Theme.Y1(Theme.fa)));
        applyButton.setPadding(AndroidUtilities.dp(12), 0, AndroidUtilities.dp(12), 0);
        applyButton.setOnClickListener(v -> {
            IntentLauncher.openTheme(getParentActivity(), themeDetail.getLink(), true, themeDetail.getId());
        });

        ratingText = fragmentView.findViewById(R.id.rating_text);
        ratingText.setMaxLines(2);
        ratingText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        ratingText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        ratingText.setTextColor(Theme.Y1(Theme.X6));
        ratingText.setText(LocaleController.getString("RateTheme", R.string.RateTheme));

        FrameLayout bottomRatingLayout = fragmentView.findViewById(R.id.bottom_rating);
        bottomRatingBar = new StarRatingBar(context);
        bottomRatingBar.setSelectedRating(themeDetail.getUserRate());
        // The rating is cast to int for the request, for example 3.5 to 3, and RateCallback
        // applies the same cast when storing it. The local theme info changes only after the
        // server reports success.
        bottomRatingBar.setOnRatingChangeListener(rate -> {
            VodApi.getInstance().updateProgress(currentAccount, themeDetail.getId(), ItemKind.Theme.ordinal(), PromptAction.Rate, (int) rate, new RateCallback(this, rate));
        });
        bottomRatingLayout.addView(bottomRatingBar, LayoutHelper.e(-2, -2));
        InterstitialManager.getInstance().show(InterstitialManager.Placement.Vidotheme, getParentActivity(), true);

        return fragmentView;
    }

    @Override
    public void didReceivedNotification(int id, int account, Object... args) {
        // Args carry the loaded VodItem at index 1 and the requesting guid at index 2. Replies for
        // other fragments are ignored, and any cast or index failure is swallowed by the catch
        // below.
        if (id == NotificationCenter.VODItemLoaded) {
            try {
                if (((Integer) args[2]) == classGuid) {
                    VodItem item = (VodItem) args[1];
                    if (item != null) {
                        // Both the list item and this fragment's field get the full theme, so
                        // later reads from either one see the loaded data.
                        themeItem.setTheme(item.getTheme());
                        themeDetail = item.getTheme();
                        if (previewAdapter != null) {
                            // The null check covers a reply that arrives before createView has
                            // built the adapter.
                            previewAdapter.setThemeDetail(themeDetail);
                        }
                        // Only the user's stars and the previews are refreshed here; the texts and
                        // the top rating set in createView keep their earlier values.
                        bottomRatingBar.setSelectedRating(themeDetail.getUserRate());
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public ArrayList getThemeDescriptions() {
        // Lists the views to recolor when the app theme changes, pairing each view and property
        // flag with the color key used for it in createView. The keys must stay in step with
        // createView: sizeText uses U6 in both places.
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<>();
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.q, null, null, null, null, Theme.s6));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.q, null, null, null, null, Theme.H8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.A, null, null, null, null, Theme.Q8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));

        themeDescriptions.add(new ThemeDescription(sizeText, ThemeDescription.s, null, null, null, null, Theme.U6));
        themeDescriptions.add(new ThemeDescription(downloadText, ThemeDescription.s, null, null, null, null, Theme.U6));
        themeDescriptions.add(new ThemeDescription(ratingText, ThemeDescription.s, null, null, null, null, Theme.X6));
        themeDescriptions.add(new ThemeDescription(topRatingText, ThemeDescription.s, null, null, null, null, Theme.B5));
        themeDescriptions.add(new ThemeDescription(tryLiveButton, ThemeDescription.s, null, null, null, null, Theme.ea));
        themeDescriptions.add(new ThemeDescription(applyButton, ThemeDescription.s, null, null, null, null, Theme.da));
        // The two applyButton background entries carry the same two keys passed to Theme.C1 in
        // createView, ea and fa.
        themeDescriptions.add(new ThemeDescription(applyButton, ThemeDescription.v, null, null, null, null, Theme.ea));
        themeDescriptions.add(new ThemeDescription(applyButton, ThemeDescription.v | ThemeDescription.G, null, null, null, null, Theme.fa));

        themeDescriptions.add(new ThemeDescription(sizeIcon, ThemeDescription.t, null, null, null, null, Theme.B6));
        themeDescriptions.add(new ThemeDescription(downloadIcon, ThemeDescription.t, null, null, null, null, Theme.B6));

        return themeDescriptions;
    }

    @Override
    public boolean onFragmentCreate() {
        // Registering here, before createView sends its request, means the reply cannot be missed.
        // Returning true lets the fragment go on being created.
        NotificationCenter.getInstance(currentAccount).addObserver(this, NotificationCenter.VODItemLoaded);
        return true;
    }

    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Paired with the registration in onFragmentCreate, so the notification center stops
        // calling this fragment once it is gone.
        NotificationCenter.getInstance(currentAccount).removeObserver(this, NotificationCenter.VODItemLoaded);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hands rotation back to the sensor while the screen is paused.
        this.getParentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the screen portrait-only whenever this fragment is in front; onPause releases the
        // lock.
        this.getParentActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Backs the preview strip with the image strings of one ThemeInfo. Every position uses a
     * single view type, a ThemePreviewCell.
     */
    private class PreviewAdapter extends RecyclerListView.SelectionAdapter {
        private ThemeInfo theme;
        private Context context;

        public PreviewAdapter(Context context, ThemeInfo theme) {
            this.context = context;
            this.theme = theme;
        }

        @Override
        public boolean b(RecyclerView.ViewHolder holder) {
            return true;
        }

        /**
         * There is no bounds check here, so the position must be below getItemCount.
         */
        public String getItem(int i) {
            return theme.getPreviewImages().get(i);
        }

        @Override
        public int getItemCount() {
            // Gives zero cells when there is no theme or no preview list, so getItem is never
            // reached with a null list.
            if (theme != null && theme.getPreviewImages() != null) {
                return theme.getPreviewImages().size();
            }
            return 0;
        }

        @Override
        public int getItemViewType(int i) {
            return 0;
        }

        public void setThemeDetail(ThemeInfo detail) {
            this.theme = detail;
            // Refreshes everything, because the new list may differ in length, for example three
            // placeholders replaced by five real images.
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            // This local shadows the field of the same name, so the aspect ratio below has to be
            // read through this.theme.
            String theme = getItem(i);

            // Only case 0 can occur, because getItemViewType returns 0 for every position.
            switch (holder.getItemViewType()) {
                case 0:
                    ThemePreviewCell themePreviewCell = (ThemePreviewCell) holder.itemView;
                    themePreviewCell.setPreview(theme, this.theme.getAspectRatio());
                    break;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = new ThemePreviewCell(context);
            // The height fills the horizontal strip, and the width is left to the cell itself.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT));
            return new RecyclerListView.Holder(view);
        }
    }
}
