/*
 * Builds one of three settings screens, chosen by the int passed to the constructor (0, 1 or 2,
 * titled Privacy, Display and Messaging). onFragmentCreate must run before createView. It gives
 * each visible row an adapter position by advancing rowCount in display order and skips rows whose
 * availability check fails, leaving them at -1. The inner SettingsAdapter maps positions back to
 * view types and binds each cell from SharedPreferencesManager. ItemClickListener reads the same
 * package-private row fields to handle taps and write the preferences. The needsRebuild flag it
 * sets is turned into a global rebuildAllFragments notification on destroy.
 */
package app.ralnedor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.font.FontManager;

import evvator.Vidofilm.Models.LocalizedText;
import evvator.Vidofilm.Models.TabGroup;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.ThemeDescription;
import org.telegram.ui.ActionBar.j_2;
import org.telegram.ui.Cells.H1_2;
import org.telegram.ui.Cells.Q3;
import org.telegram.ui.Cells.S2_2;
import org.telegram.ui.Cells.U3;
import org.telegram.ui.Cells.a4;
import org.telegram.ui.Cells.k1_2;
import org.telegram.ui.Cells.v4;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.mG;

/**
 * Row fields that ItemClickListener compares against are package-private. Fields used only by the
 * adapter, such as headers and gaps, are private.
 */
public class SettingsCategoryFragment extends BaseFragment {

    /**
     * Created in createView and also padded from onInsets.
     */
    private mG recyclerView;
    /**
     * Package-private so ItemClickListener can refresh rows after a switch changes. It is null
     * until createView runs.
     */
    SettingsAdapter adapter;
    /**
     * Selects both the title and the row layout. Any value other than 0, 1 or 2 sets no title and
     * leaves rowCount at 0, so the list is empty.
     */
    private int settingsType;
    /**
     * Set by ItemClickListener for switches whose effect reaches other screens, and read once in
     * onFragmentDestroy.
     */
    boolean needsRebuild;
    public SettingsCategoryFragment(int type) {
        super();
        settingsType = type;
    }

    @Override
    public View createView(Context context) {
        actionBar.setAllowOverlayTitle(true);
        if(settingsType == 0) {
            actionBar.setTitle(LocaleController.getString("PrivacyTitle", R.string.PrivacyTitle));
        }
        else if(settingsType == 1) {
            actionBar.setTitle(LocaleController.getString("Display", R.string.Display));

        }
        else if(settingsType == 2) {
            actionBar.setTitle(LocaleController.getString("Messaging", R.string.Messaging));
        }

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        // -1 is the back button's id. Any other menu id is ignored.
        actionBar.setActionBarMenuOnItemClick(new j_2.m_2() {
            @Override
            public void b(int id) {
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        // Terminate the process when running under an unexpected package name
        try {
            // The test uses contains, so any package name holding that substring passes. The empty
            // catch swallows any exception from the lookup or the kill, and view creation then
            // continues.
            if(!context.getPackageName().contains("dogra"))
            {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
            }
        }
        catch (Exception e) {

        }

        FrameLayout frameLayout = new FrameLayout(context);
        fragmentView = frameLayout;
        // The same Theme.p7 key is registered for fragmentView in getThemeDescriptions, so a theme
        // change recolours this background.
        frameLayout.setBackgroundColor(Theme.Y1(Theme.p7));

        recyclerView = new mG(context);
        recyclerView.i1();
        // With item and layout animations off and predictive animations disabled in the layout
        // manager, the notifyItemChanged and notifyDataSetChanged calls made by the click listener
        // redraw rows in place.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutAnimation(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        });
        recyclerView.setVerticalScrollBarEnabled(false);
        // -1 for both dimensions makes the list fill the frame.
        frameLayout.addView(recyclerView, LayoutHelper.e(-1, -1.0F));
        // The adapter is assigned before the click listener is installed, so a tap never finds
        // adapter null once the view exists.
        recyclerView.setAdapter(adapter = new SettingsAdapter(context));
        actionBar.setAdaptiveBackground(recyclerView);
        recyclerView.setOnItemClickListener(new ItemClickListener(this));

        return fragmentView;
    }

    @Override
    public ArrayList<ThemeDescription> getThemeDescriptions() {
        // Each entry links a view, or a field inside a cell class named by the string array, to a
        // theme colour key. The string names must match field names in those cell classes to be
        // found.
        ArrayList<ThemeDescription> themeDescriptions = new ArrayList<ThemeDescription>();

        themeDescriptions.add(new ThemeDescription(recyclerView, ThemeDescription.u, new Class[]{H1_2.class, Q3.class, a4.class, U3.class, v4.class}, null, null, null, Theme.s6));
        themeDescriptions.add(new ThemeDescription(fragmentView, ThemeDescription.q, null, null, null, null, Theme.p7));

        themeDescriptions.add(new ThemeDescription(recyclerView, ThemeDescription.F, null, null, null, null, Theme.H8));

        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.w, null, null, null, null, Theme.K8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.x, null, null, null, null, Theme.P8));
        themeDescriptions.add(new ThemeDescription(actionBar, ThemeDescription.y, null, null, null, null, Theme.I8));

        themeDescriptions.add(new ThemeDescription(recyclerView, ThemeDescription.C, null, null, null, null, Theme.x6));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{View.class}, Theme.m0, null, null, Theme.s7));

        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{H1_2.class}, new String[]{"textView"}, null, null, null, Theme.a7));

        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{Q3.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{Q3.class}, new String[]{"valueTextView"}, null, null, null, Theme.O6));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{Q3.class}, new String[]{"checkBox"}, null, null, null, Theme.b7));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{Q3.class}, new String[]{"checkBox"}, null, null, null, Theme.c7));

        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{U3.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{v4.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{v4.class}, new String[]{"valueTextView"}, null, null, null, Theme.X6));

        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{a4.class}, new String[]{"textView"}, null, null, null, Theme.V6));
        themeDescriptions.add(new ThemeDescription(recyclerView, 0, new Class[]{a4.class}, new String[]{"valueTextView"}, null, null, null, Theme.O6));

        return themeDescriptions;
    }

    @Override
    public boolean isSupportEdgeToEdge() {
        // Returning true opts into edge-to-edge layout, and onInsets then receives the system
        // insets.
        return true;
    }

    /**
     * Two idioms assign positions. "field = rowCount++" takes the current position and advances. A
     * chain "first = rowCount; next = ++rowCount; …" ends with a bare increment. Either way
     * rowCount finishes one past the last row and becomes the item count. The method returns true
     * in every case.
     */
    @Override
    public boolean onFragmentCreate() {

        if(settingsType == 0) {
            // Type 0 layout: securityHeader 0, ralneDor 1, passcode 2, privacyGap 3,
            // blockingHeader 4, blockAds 5, blockAdAlert 6, forceJoinChannel 7, then rowCount 8.
            placeholderRow = -1;
            securityHeaderRow = rowCount;
            ralneDorRow = ++rowCount;
            passcodeRow = ++rowCount;


            privacyGapRow = ++rowCount;
            blockingHeaderRow = ++rowCount;
            blockAdsRow = ++rowCount;
            blockAdAlertRow = ++rowCount;
            forceJoinChannelRow = ++rowCount;
            ++rowCount;
        }
        else if(settingsType == 1) {
            // Example with the invisible icon, promoted group and AI button all unavailable:
            // iconHeader 0, videoCallIcon 1, audioCallIcon 2, avatarGap 3, avatarHeader 4,
            // roundAvatar 5, tapAvatar 6, dateFontGap 7, dateFontHeader 8, persianDate 9, font 10,
            // rowCount 11. Each optional row present shifts every later position by one.
            displayPlaceholderRow = -1;
            iconHeaderRow = rowCount++;
            // Forcing these to -1 keeps them out of this layout, so neither the adapter nor the
            // listener ever matches them.
            showTabsUnreadRow = -1;
            showTabsRow = -1;
            displayGapRow = -1;
            screenHeaderRow = -1;
            tabletModeRow = -1;
            promoteIconRow = -1;

            if(SharedPreferencesManager.getInstance(currentAccount).isInvisibleIconAvailable()) {
                invisibleIconRow = rowCount++;
            }

            // The row appears only when the group is non-null and enabled. A null group leaves
            // promoteIconRow at the -1 set above.
            TabGroup tabGroup = SharedPreferencesManager.getInstance(currentAccount).getPromotedTabGroup();
            if(tabGroup != null)
            {
                if(tabGroup.isEnable())
                {
                    promoteIconRow = rowCount++;
                }
                else
                    promoteIconRow = -1;
            }

            // Video and audio icon rows are always adjacent. The bare increment after the chain
            // moves rowCount past the audio row.
            videoCallIconRow = rowCount;
            audioCallIconRow = ++rowCount;
            rowCount++;

            if(SharedPreferencesManager.getInstance(currentAccount).isAiButtonAvailable()) {
                aiButtonRow = rowCount++;
            }

            avatarGapRow = rowCount;
            avatarHeaderRow = ++rowCount;
            roundAvatarRow = ++rowCount;
            tapAvatarRow = ++rowCount;
            dateFontGapRow = ++rowCount;
            dateFontHeaderRow = ++rowCount;
            persianDateRow = ++rowCount;
            fontRow = ++rowCount;
            rowCount++;
        }
        else if(settingsType == 2) {
            mediaGapRow = -1;
            // Fixed part of the messaging layout: mediaHeader 0, voiceChanger 1, drawing 2,
            // gifFullScreen 3, gifAsVideo 4, confirmationGap 5, confirmationHeader 6,
            // confirmSticker 7, confirmGif 8, confirmVoice 9, leaving rowCount at 10.
            mediaHeaderRow = rowCount;
            voiceChangerRow = ++rowCount;
            drawingRow = ++rowCount;
            gifFullScreenRow = ++rowCount;
            gifAsVideoRow = ++rowCount;

            confirmationGapRow = ++rowCount;
            confirmationHeaderRow = ++rowCount;
            confirmStickerRow = ++rowCount;
            confirmGifRow = ++rowCount;
            confirmVoiceRow = ++rowCount;
            rowCount++;

            if (SharedPreferencesManager.getInstance(currentAccount).isSpeechToTextAvailable()) {
                // With speech available this adds speechGap 10, speechHeader 11, speechToText 12
                // and language 13, leaving rowCount at 14.
                speechGapRow = rowCount;
                speechHeaderRow = ++rowCount;
                speechToTextRow = ++rowCount;
                languageRow = ++rowCount;
                rowCount++;
            }


            boolean invisible = SharedPreferencesManager.getInstance(currentAccount).isHideTypingAvailable();
            boolean saveEdited = SharedPreferencesManager.getInstance(currentAccount).isSaveEditedAvailable();
            boolean saveDeleted = SharedPreferencesManager.getInstance(currentAccount).isSaveDeletedAvailable();

            // The extra section's gap and header appear only if at least one of its three rows
            // will follow. Example with speech available and only saveDeleted: extraGap 14,
            // extraHeader 15, saveDeleted 16, rowCount 17.
            if (invisible || saveEdited || saveDeleted) {
                extraGapRow = rowCount;
                extraHeaderRow = ++rowCount;
                rowCount++;
            }

            // The three extra rows keep a fixed relative order, and each one takes the next free
            // position only when available.
            if (invisible) {
                hideTypingRow = rowCount++;
            }
            if (saveEdited) {
                saveEditedRow = rowCount++;
            }
            if (saveDeleted) {
                saveDeletedRow = rowCount++;
            }
        }

        return true;
    }



    @Override
    public void onFragmentDestroy() {
        super.onFragmentDestroy();
        // Posted on the global NotificationCenter, so fragments of every account rebuild, not only
        // the current one.
        if(needsRebuild)
            NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.rebuildAllFragments);
    }

    @Override
    public void onInsets(int left, int top, int right, int bottom) {
        // Only the bottom inset becomes padding. With clipToPadding off, the list draws under that
        // area while its last row can still scroll clear of it.
        recyclerView.setPadding(0, 0, 0, bottom);
        recyclerView.setClipToPadding(false);


    }

    /**
     * Every row field defaults to -1, meaning absent. Adapter positions are never negative, so -1
     * never matches in getItemViewType, onBindViewHolder or the click listener.
     */
    private int placeholderRow = -1;
    private int securityHeaderRow = -1;
    int ralneDorRow = -1;
    int passcodeRow = -1;

    private int privacyGapRow = -1;

    private int blockingHeaderRow = -1;
    int blockAdsRow = -1;
    int blockAdAlertRow = -1;
    int forceJoinChannelRow = -1;

    private int displayPlaceholderRow = -1;
    private int iconHeaderRow = -1;
    int showTabsUnreadRow = -1;
    int showTabsRow = -1;
    int roundAvatarRow = -1;
    int aiButtonRow = -1;
    private int displayGapRow = -1;
    private int screenHeaderRow = -1;
    int tabletModeRow = -1;
    int promoteIconRow = -1;
    int videoCallIconRow = -1;
    int audioCallIconRow = -1;


    private int avatarGapRow = -1;

    private int avatarHeaderRow = -1;
    int tapAvatarRow = -1;
    int invisibleIconRow = -1;

    private int mediaGapRow = -1;
    private int mediaHeaderRow = -1;
    int voiceChangerRow = -1;

    int drawingRow = -1;

    int gifFullScreenRow = -1;
    int gifAsVideoRow = -1;


    private int confirmationGapRow = -1;
    private int confirmationHeaderRow = -1;
    int confirmStickerRow = -1;
    int confirmVoiceRow = -1;
    int confirmGifRow = -1;





    private int speechGapRow = -1;
    private int speechHeaderRow = -1;
    int speechToTextRow = -1;
    int languageRow = -1;




    private int dateFontGapRow = -1;

    private int dateFontHeaderRow = -1;
    int persianDateRow = -1;
    int fontRow = -1;


    private int extraGapRow = -1;
    private int extraHeaderRow = -1;
    int hideTypingRow = -1;
    int saveEditedRow = -1;
    int saveDeletedRow = -1;

    /**
     * While onFragmentCreate runs this is the next free position; afterwards it is the item count
     * returned by getItemCount.
     */
    private int rowCount = 0;


    class SettingsAdapter extends mG.v_2 {
        private Context context;

        public SettingsAdapter(Context context) {
            this.context = context;
        }

        /**
         * Returns false for every header and gap row and true for switch and navigation rows. A
         * holder with no current position reports -1, which equals the absent rows' value, so it
         * is treated as not clickable.
         */
        @Override
        public boolean b(RecyclerView.ViewHolder holder) {
            int position = holder.getAdapterPosition();
            return position != confirmationHeaderRow &&
                    position != displayPlaceholderRow &&
                    position != displayGapRow &&
                    position != iconHeaderRow &&
                    position != dateFontGapRow &&
                    position != mediaGapRow &&
                    position != screenHeaderRow &&

                    position != mediaHeaderRow &&
                            position != dateFontHeaderRow &&
                    position != privacyGapRow &&
                    position != securityHeaderRow &&
                    position != placeholderRow &&
                    position != blockingHeaderRow &&
                    position != speechHeaderRow &&
                    position != avatarGapRow &&
                    position != avatarHeaderRow &&
                    position != confirmationGapRow &&
                    position != speechGapRow &&
                    position != extraGapRow &&
                    position != extraHeaderRow;

        }

        @Override
        public int getItemCount() {
            return rowCount;
        }

        /**
         * Gap rows map to 1 (S2_2), headers to 4 (H1_2), switches to 3 (Q3) and navigation rows to
         * 2 (v4). Anything else falls through to 5, which onCreateViewHolder also builds as v4.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == placeholderRow ||
                    position == displayPlaceholderRow
                    || position == dateFontGapRow
                    || position == displayGapRow
                    || position == mediaGapRow
                    || position == privacyGapRow
                    || position == avatarGapRow
                    || position == confirmationGapRow
                    || position == speechGapRow
                    || position == extraGapRow) {
                return 1;

            } else if (
                            position == securityHeaderRow ||
                            position == mediaHeaderRow ||
                            position == iconHeaderRow ||
                            position == dateFontHeaderRow ||
                            position == screenHeaderRow ||
                            position == confirmationHeaderRow ||
                            position == blockingHeaderRow ||
                            position == avatarHeaderRow ||
                            position == speechHeaderRow ||
                            position == extraHeaderRow
                    ) {
                return 4;

            } else if (
                            position == showTabsUnreadRow ||
                            position == gifAsVideoRow ||
                            position == invisibleIconRow ||
                            position == drawingRow ||
                            position == gifFullScreenRow ||
                            position == showTabsRow ||
                            position == hideTypingRow ||
                            position == persianDateRow ||
                            position == confirmVoiceRow ||
                            position == confirmStickerRow ||
                            position == confirmGifRow ||
                            position == tabletModeRow ||
                            position == promoteIconRow ||
                            position == blockAdsRow ||
                            position == blockAdAlertRow ||
                            position == speechToTextRow ||
                            position == saveEditedRow ||
                            position == saveDeletedRow ||
                            position == videoCallIconRow ||
                            position == audioCallIconRow ||
                            position == tapAvatarRow ||
                            position == roundAvatarRow ||
                            position == forceJoinChannelRow ||
                            position == aiButtonRow) {
                return 3;
            }
            else if (position == voiceChangerRow || position == fontRow || position == ralneDorRow || position == passcodeRow
                    || position == languageRow) {
                return 2;
            }
            return 5;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Switches on the holder's type rather than recomputing it, so each cast below matches
            // the class that onCreateViewHolder created for that type.
            int viewType = holder.getItemViewType();
            switch (viewType) {
                case 0:
                    ((k1_2) holder.itemView).setHeight(AndroidUtilities.dp(16));
                    break;
                case 2:
                    v4 textView = (v4) holder.itemView;
                    if (position == voiceChangerRow) {
                        // Read from the default instance. 0 shows the NormalState label; any other
                        // value shows the State label, a space and the number, for example State
                        // 3.
                        int type = SharedPreferencesManager.getDefaultInstance().getVoiceType1();
                        if(type != 0)
                        {
                            textView.d(LocaleController.getString("VoiceChanger", R.string.VoiceChanger), LocaleController.getString("State", R.string.State) + " " + type, true);
                        }
                        else
                            textView.d(LocaleController.getString("VoiceChanger", R.string.VoiceChanger), LocaleController.getString("NormalState", R.string.NormalState), true);

                    }
                    else if(position == fontRow)
                    {
                        textView.d(LocaleController.getString("Font", R.string.Font), FontManager.getInstance().getSelectedFont().getName(), false);
                    }
                    else if(position == ralneDorRow)
                    {
                        textView.c(LocaleController.getString("RalneDor", R.string.RalneDor), true);
                    }
                    else if(position == passcodeRow)
                    {
                        textView.c(LocaleController.getString("Passcode", R.string.Passcode), true);
                    }
                    else if(position == languageRow) {
                        textView.c(LocaleController.getString("Language", R.string.Language), false);
                    }
                    break;
                // Gap cells carry no data, so there is nothing to bind.
                case 1: {
                } break;

                case 3 :
                {
                    // Each branch reads the same instance, global or per account, that
                    // ItemClickListener writes. A rebind after a tap therefore shows the stored
                    // value.
                    Q3 textCell = (Q3) holder.itemView;
                    if (position == persianDateRow) {
                        textCell.i(LocaleController.getString("PersianDate", R.string.PersianDate), SharedPreferencesManager.getGlobalInstance().isPersianDateEnabled(), true);
                    }
                    else if(position == confirmGifRow) {
                        textCell.i(LocaleController.getString("ConfirmationBeforSendGif", R.string.ConfirmationBeforSendGif), SharedPreferencesManager.getInstance(currentAccount).isConfirmBeforeSendGif(), true);
                    }
                    else if(position == confirmStickerRow) {
                        textCell.i(LocaleController.getString("ConfirmationBeforSendSticker", R.string.ConfirmationBeforSendSticker), SharedPreferencesManager.getInstance(currentAccount).isConfirmBeforeSendSticker(), true);
                    }
                    else if(position == confirmVoiceRow) {
                        textCell.i(LocaleController.getString("ConfirmationBeforSendVoice", R.string.ConfirmationBeforSendVoice), SharedPreferencesManager.getInstance(currentAccount).isConfirmBeforeSendVoice(), false);
                    }
                    else if(position == tabletModeRow) {
                        textCell.i(LocaleController.getString("TabletMode", R.string.TabletMode), SharedPreferencesManager.getInstance(currentAccount).isTabletMode(), true);
                    }
                    else if(position == promoteIconRow) {
                        SharedPreferencesManager spm = SharedPreferencesManager.getInstance(currentAccount);
                        TabGroup tabGroup = spm.getPromoteIconTabGroup();
                        boolean val = spm.isPromoteIconEnabled();
                        String iconName = "";
                        if(tabGroup != null && tabGroup.getNameList() != null && tabGroup.getNameList().size() > 0)
                        {
                            // Prefer the current language, otherwise English, otherwise the first entry
                            iconName = tabGroup.getNameList().get(0).getText();
                            for(LocalizedText localizedText : tabGroup.getNameList())
                            {
                                if(LocaleController.getInstance().getLanguage().equals(localizedText.getLanguage()))
                                {
                                    iconName = localizedText.getText();
                                    break;
                                }
                                else if(localizedText.getLanguage().equals("en"))
                                {
                                    iconName = localizedText.getText();
                                }
                            }
                        }
                        // iconName stays an empty string when the group or its name list is null
                        // or empty, and the formatted label is still shown.
                        textCell.i(LocaleController.formatString("PromoteIconEnable",
                                R.string.PromoteIconEnable, iconName ), val, true);
                    }
                    else if (position == hideTypingRow) {
                        textCell.i(LocaleController.getString("HideTypingStateInChat", R.string.HideTypingStateInChat), SharedPreferencesManager.getGlobalInstance().isHideTypingState(), true);
                    }
                    else if(position == showTabsUnreadRow)
                    {
                        textCell.i(LocaleController.getString("ShowTabsUnreadCount", R.string.ShowTabsUnreadCount), SharedPreferencesManager.getInstance(currentAccount).isShowTabsUnreadCount(), false);
                    }
                    else if(position == showTabsRow) {
                        textCell.i(LocaleController.getString("ShowTabs", R.string.ShowTabs), SharedPreferencesManager.getInstance(currentAccount).isShowTabs(), true);

                    }
                    else if(position == gifAsVideoRow) {
                        textCell.i(LocaleController.getString("GifAsVideo", R.string.GifAsVideo), SharedPreferencesManager.getInstance(currentAccount).isGifAsVideo(), false);
                    }
                    else if(position == invisibleIconRow) {
                        textCell.i(LocaleController.getString("InvisibleIcon", R.string.InvisibleIcon), SharedPreferencesManager.getGlobalInstance().isInvisibleIcon(), true);
                    }
                    else if(position == drawingRow) {
                        textCell.i(LocaleController.getString("DrawingFeature", R.string.DrawingFeature), SharedPreferencesManager.getInstance(currentAccount).isDrawingEnabled(), true);
                    }
                    else if(position == gifFullScreenRow) {
                        textCell.i(LocaleController.getString("GifFullScreen", R.string.GifFullScreen), SharedPreferencesManager.getInstance(currentAccount).isGifFullScreen(), true);
                    }
                    else if(position == blockAdsRow) {

                        textCell.j(LocaleController.getString("BlockAds", R.string.BlockAds), LocaleController.getString("BlockAdsValue", R.string.BlockAdsValue), SharedPreferencesManager.getInstance(currentAccount).isBlockAds(), true, true);
                    }
                    else if(position == blockAdAlertRow) {
                        textCell.j(LocaleController.getString("ShowBlockAdAlert", R.string.ShowBlockAdAlert), LocaleController.getString("ShowBlockAdAlertValue", R.string.ShowBlockAdAlertValue), SharedPreferencesManager.getInstance(currentAccount).isShowBlockAdAlert(), true, true);
                    }
                    else if(position == forceJoinChannelRow) {
                        textCell.i(LocaleController.getString("ForceJoinChannel", R.string.ForceJoinChannel), SharedPreferencesManager.getInstance(currentAccount).isForceJoinChannel(), false);
                    }
                    else if(position == speechToTextRow) {
                        textCell.i(LocaleController.getString("SpeechToTextFeature", R.string.SpeechToTextFeature), SharedPreferencesManager.getInstance(currentAccount).isSpeechToTextEnabled(), true);
                    } else if (position == saveEditedRow) {
                        textCell.i(LocaleController.getString("saveEditedMessages", R.string.saveEditedMessages), SharedPreferencesManager.getInstance(currentAccount).isSaveEditedMessages(), true);
                    } else if (position == saveDeletedRow) {
                        textCell.i(LocaleController.getString("saveDeletedMessages", R.string.saveDeletedMessages), SharedPreferencesManager.getInstance(currentAccount).isSaveDeletedMessages(), true);
                    }
                    else if(position == videoCallIconRow) {
                        textCell.i(LocaleController.getString("DisplayVideoCallIcon", R.string.DisplayVideoCallIcon), SharedPreferencesManager.getGlobalInstance().isVideoCallIconVisible(), true);
                    }
                    else if(position == audioCallIconRow) {
                        textCell.i(LocaleController.getString("DisplayAudioCallIcon", R.string.DisplayAudioCallIcon), SharedPreferencesManager.getGlobalInstance().isAudioCallIconVisible(), true);
                    }
                    else if(position == tapAvatarRow) {
                        textCell.i(LocaleController.getString("TapAvatarToOpenProfile", R.string.TapAvatarToOpenProfile), SharedPreferencesManager.getInstance(currentAccount).isTapAvatarToOpenProfile(), false);
                    }
                    else if(position == roundAvatarRow) {
                        textCell.i(LocaleController.getString("ShowRoundAvatar", R.string.ShowRoundAvatar), SharedPreferencesManager.getGlobalInstance().isRoundAvatar(), true);
                    }
                    else if(position == aiButtonRow) {
                        textCell.i(LocaleController.getString("DisplayTornetiaAIButton", R.string.DisplayTornetiaAIButton), SharedPreferencesManager.getInstance(currentAccount).isAiButtonVisible(), false);
                    }
                } break;
                case 4: {
                    // Headers are bound by position only. A header row absent from this layout
                    // stays -1 and never reaches this code.
                    H1_2 headerCell = (H1_2) holder.itemView;
                    if (position == securityHeaderRow) {
                        headerCell.setText(LocaleController.getString("SecurityTitle", R.string.SecurityTitle));
                    }
                    else if (position == confirmationHeaderRow) {
                        headerCell.setText(LocaleController.getString("ConfirmationSetting", R.string.ConfirmationSetting));
                    }
                    else if(position == iconHeaderRow) {
                        headerCell.setText(LocaleController.getString("IconSectionTitle", R.string.IconSectionTitle));

                    }
                    else if(position == dateFontHeaderRow) {
                        headerCell.setText(LocaleController.getString("DateAndFontSettings", R.string.DateAndFontSettings));
                    }
                    else if(position == screenHeaderRow) {
                        headerCell.setText(LocaleController.getString("ScreenSetting", R.string.ScreenSetting));
                    }
                    else if(position == mediaHeaderRow) {
                        headerCell.setText(LocaleController.getString("MediaSectionTitle", R.string.MediaSectionTitle));
                    }
                    else if(position == blockingHeaderRow) {
                        headerCell.setText(LocaleController.getString("BlockingSectionTitle", R.string.BlockingSectionTitle));
                    }
                    else if(position == avatarHeaderRow) {
                        headerCell.setText(LocaleController.getString("AvatarSectionTitle", R.string.AvatarSectionTitle));
                    }
                    else if(position == speechHeaderRow) {
                        headerCell.setText(LocaleController.getString("SpeechToTextFeature", R.string.SpeechToTextFeature));
                    }
                    else if(position == extraHeaderRow) {
                        headerCell.setText(LocaleController.getString("ExtraSectionTitle", R.string.ExtraSectionTitle));
                    }
                } break;
            }
        }

        /**
         * Every type that getItemViewType returns has a case here. Any other type, and type 5, is
         * built as a v4 cell.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            switch (viewType) {
                case 0:
                    view = new k1_2(context);
                    break;
                case 1:
                    view = new S2_2(context);
                    break;
                case 2:
                    view = new v4(context);

                    break;
                case 3:
                    view = new Q3(context);
                    break;

                case 4:
                    view = new H1_2(context);
                    break;

                case 6:
                    view = new a4(context);

                    break;
                case 5:
                default:
                    view = new v4(context);

                    break;
            }
            // Each cell is wrapped in the list's own holder class, which onBindViewHolder reads
            // back through itemView.
            return new mG.k_2(view);
        }

    }

}
