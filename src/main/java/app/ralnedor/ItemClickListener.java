/*
 * Handles taps on the settings list built by SettingsCategoryFragment by comparing the tapped
 * adapter position with that fragment's row index fields and acting on the first match. Most rows
 * are boolean switches: the current value is read from SharedPreferencesManager (the global
 * instance or the one for the fragment's current account), its negation is written back, and the
 * tapped Q3 cell is ticked to the new value without a rebind. Other rows open a dialog or push a
 * sub-screen through the fragment. Some switches set the fragment's needsRebuild flag, which the
 * fragment turns into a global rebuild notification when it is destroyed.
 */
package app.ralnedor;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.view.View;

import app.ralmetor.AiBotController;
import app.ralmetor.VoiceChangerDialog;

import app.font.FontSelectFragment;

import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.VidofilmPackages.Speech.SpeechFragment;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.SharedConfig;
import org.telegram.ui.Cells.Q3;
import org.telegram.ui.Components.mG;
import org.telegram.ui.LaunchActivity;
import org.telegram.ui.PasscodeActivity;

/**
 * Keeps a back reference to the fragment and reads its row fields at tap time, so onFragmentCreate
 * must already have assigned them. A row missing from the current layout keeps -1, which no real
 * position equals, so its branch never runs.
 */
class ItemClickListener implements mG.o_2 {
    final SettingsCategoryFragment fragment;
    ItemClickListener(SettingsCategoryFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * Branches are tested top to bottom and only the first match runs. A position that matches
     * none of them, such as a header or gap row, does nothing.
     */
    @Override
    public void a(View view, int position) {
        if (position == fragment.voiceChangerRow) {
            // showDialog may return null, so the listener is attached only when a dialog was
            // actually shown. On dismiss, only this row is refreshed, so its subtitle is rebound
            // from the stored voice type.
            Dialog dialog = VoiceChangerDialog.getInstance().showDialog(fragment);

            if (dialog != null) {
                dialog.setOnDismissListener(dialog1 -> {
                    // adapter is assigned in createView. The check covers a dismiss that arrives
                    // while no adapter is set.
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyItemChanged(position);

                    }
                });

            }
        }
        else  if (position == fragment.persianDateRow) {

            // This switch uses the global instance, so it applies to every account. The
            // confirmation switches below use getInstance(currentAccount) and apply only to the
            // account shown.
            boolean val = SharedPreferencesManager.getGlobalInstance().isPersianDateEnabled();
            SharedPreferencesManager.getGlobalInstance().setPersianDateEnabled(!val);
            // The preference is written whether or not the view is a Q3. The cast only updates the
            // visible checkmark, so a different view type would just show the old state until the
            // next bind.
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }

        }
        else if (position == fragment.confirmStickerRow) {

            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isConfirmBeforeSendSticker();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setConfirmBeforeSendSticker(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }

        }
        else if (position == fragment.confirmVoiceRow) {

            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isConfirmBeforeSendVoice();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setConfirmBeforeSendVoice(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }

        }
        else if (position == fragment.confirmGifRow) {

            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isConfirmBeforeSendGif();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setConfirmBeforeSendGif(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }

        }
        else if (position == fragment.hideTypingRow) {
            boolean val = SharedPreferencesManager.getGlobalInstance().isHideTypingState();
            SharedPreferencesManager.getGlobalInstance().setHideTypingState(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }

        }
        else if (position == fragment.showTabsUnreadRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isShowTabsUnreadCount();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setShowTabsUnreadCount(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
            // Only records the need for a rebuild. The rebuildAllFragments notification is posted
            // from the fragment's onFragmentDestroy, so other screens reflect the change after
            // this one is closed.
            fragment.needsRebuild = true;
        }
        else if (position == fragment.showTabsRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isShowTabs();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setShowTabs(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
            fragment.needsRebuild = true;
        }
        else if (position == fragment.drawingRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isDrawingEnabled();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setDrawingEnabled(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }

        }
        else if (position == fragment.gifFullScreenRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isGifFullScreen();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setGifFullScreen(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }

        }

        else if (position == fragment.gifAsVideoRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isGifAsVideo();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setGifAsVideo(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }

        }
        else if (position == fragment.invisibleIconRow) {
            boolean val = SharedPreferencesManager.getGlobalInstance().isInvisibleIcon();
            SharedPreferencesManager.getGlobalInstance().setInvisibleIcon(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
            // Posted after the write, so listeners for this account read the new value when they
            // handle invisibleModeChanged.
            NotificationCenter.getInstance(fragment.currentAccount).postNotificationName(NotificationCenter.invisibleModeChanged);
        }
        else if (position == fragment.tabletModeRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isTabletMode();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setTabletMode(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
            // Schedule a relaunch and exit so the app restarts
            Intent intent = new Intent(fragment.getParentActivity(), LaunchActivity.class);
            // FLAG_CANCEL_CURRENT replaces any pending intent already registered with the same
            // request code, so repeated taps schedule a single relaunch.
            PendingIntent mPendingIntent = PendingIntent.getActivity(fragment.getParentActivity(), 123456, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
            AlarmManager mgr = (AlarmManager) fragment.getParentActivity().getSystemService(fragment.getParentActivity().ALARM_SERVICE);
            // RTC schedules against wall-clock time, 100 ms from now, so the alarm fires after the
            // process below has exited.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
            // The process ends here, so nothing after this call runs for this tap, including the
            // fragment's onFragmentDestroy.
            System.exit(0);
        }
        else if (position == fragment.promoteIconRow) {
            SharedPreferencesManager spm = SharedPreferencesManager.getInstance(fragment.currentAccount);
            boolean val = spm.isPromoteIconEnabled();
            spm.setPromoteIconEnabled(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
            fragment.needsRebuild = true;
        }
        else if (position == fragment.ralneDorRow) {
            // An empty stored string counts as no passcode and opens the screen with argument 0.
            // Any non-empty value opens it with 2. The passcode row below follows the same pattern
            // with SharedConfig.passcodeHash.
            if(SharedPreferencesManager.getDefaultInstance().getHidenChatsPasscode().length() > 0) {
                fragment.presentFragment(new RalneDorPasscodeFragment(2));
            }
            else
                fragment.presentFragment(new RalneDorPasscodeFragment(0));
        }
        else if (position == fragment.passcodeRow) {
            if(SharedConfig.passcodeHash.length() > 0) {
                fragment.presentFragment(new PasscodeActivity(2));
            }
            else
                fragment.presentFragment(new PasscodeActivity(0));
        }

        else if (position == fragment.blockAdsRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isBlockAds();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setBlockAds(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
        }
        else if (position == fragment.blockAdAlertRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isShowBlockAdAlert();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setShowBlockAdAlert(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
        }
        else if (position == fragment.forceJoinChannelRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isForceJoinChannel();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setForceJoinChannel(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
        }
        else if (position == fragment.fontRow) {
            // The font row's subtitle in the list is rebound only when that row is rebound again.
            fragment.presentFragment(new FontSelectFragment());
        }
        else if (position == fragment.languageRow) {
            fragment.presentFragment(new SpeechFragment());

        }
        else if(position == fragment.speechToTextRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isSpeechToTextEnabled();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setSpeechToTextEnabled(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
        }
        else if(position == fragment.saveEditedRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isSaveEditedMessages();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setSaveEditedMessages(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
        }
        else if(position == fragment.saveDeletedRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isSaveDeletedMessages();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setSaveDeletedMessages(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
        }
        else if(position == fragment.videoCallIconRow) {
            boolean val = SharedPreferencesManager.getGlobalInstance().isVideoCallIconVisible();
            SharedPreferencesManager.getGlobalInstance().setVideoCallIconVisible(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
            // Video and audio call icons are mutually exclusive
            if(!val) {
                SharedPreferencesManager.getGlobalInstance().setAudioCallIconVisible(false);
                fragment.adapter.notifyDataSetChanged();
            }
        }
        else if(position == fragment.audioCallIconRow) {
            boolean val = SharedPreferencesManager.getGlobalInstance().isAudioCallIconVisible();
            SharedPreferencesManager.getGlobalInstance().setAudioCallIconVisible(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
            // Mirror of the video branch: turning audio on clears the video preference and rebinds
            // all rows. Turning it off changes nothing else.
            if(!val) {
                SharedPreferencesManager.getGlobalInstance().setVideoCallIconVisible(false);
                fragment.adapter.notifyDataSetChanged();
            }
        }
        else if(position == fragment.tapAvatarRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isTapAvatarToOpenProfile();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setTapAvatarToOpenProfile(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
        }
        else if(position == fragment.roundAvatarRow) {
            boolean val = SharedPreferencesManager.getGlobalInstance().isRoundAvatar();
            SharedPreferencesManager.getGlobalInstance().setRoundAvatar(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
            fragment.needsRebuild = true;
        }
        else if(position == fragment.aiButtonRow) {
            boolean val = SharedPreferencesManager.getInstance(fragment.currentAccount).isAiButtonVisible();
            SharedPreferencesManager.getInstance(fragment.currentAccount).setAiButtonVisible(!val);
            // The AI controller for this account gets the new value in the same tap as the stored
            // preference, so both agree before the cell is updated.
            AiBotController.forAccount(fragment.currentAccount).updateSettings(!val);
            if (view instanceof Q3) {
                Q3 cell = (Q3) view;
                cell.setChecked(!val);
            }
            fragment.needsRebuild = true;

        }
    }

}
