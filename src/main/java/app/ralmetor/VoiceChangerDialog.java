/*
 * Offers a single-choice dialog of voice sample rates and stores the pick in the default
 * preferences instance. Each time the dialog opens, buildSampleRates tests each candidate rate by
 * opening a mono 16-bit microphone AudioRecord. It fills sampleRates with an index-to-rate map
 * whose slot 0 is always 48000, which is not tested. Dialog rows follow that map, so a clicked row
 * index maps straight to a rate. A click saves the index and its rate, then asks MediaController
 * to refresh. getSelectedState returns the saved rate, not the index.
 */
package app.ralmetor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import evvator.Vidofilm.SharedPreferencesManager;

import java.util.HashMap;

import org.telegram.messenger.FileLog;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MediaController;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Components.AlertsCreator;

import resources.R;

public class VoiceChangerDialog {

    private String [] labels;
    private static volatile VoiceChangerDialog instance = null;

    /**
     * Keys are row positions and values are rates in Hz, both boxed Integers; the map is raw, so
     * values are cast back to Integer on read.
     */
    private HashMap sampleRates = new HashMap();

    /**
     * Tested in this order, so rows after slot 0 keep this descending order.
     */
    private int[] candidateRates = new int[] {
            44100,          //CD量
            32000,          //广播
            22050,          //FM电台
            20000,
            12000,
            11025,
            8000            //手机通话
    };

    public VoiceChangerDialog(){
        FileLog.d("AppLog : start record from(VoiceChangerDialog-VoiceChangerDialog)");
    }

    public static VoiceChangerDialog getInstance() {
        VoiceChangerDialog localInstance = instance;
        if (localInstance == null) {
            synchronized (VoiceChangerDialog.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new VoiceChangerDialog();
                }
            }
        }
        return localInstance;
    }

    /**
     * Each valid rate takes the next free index, leaving no gaps. Example: if only 44100 and 8000
     * open, the map becomes {0:48000, 1:44100, 2:8000} and the dialog shows three rows.
     */
    private void buildSampleRates(){
        sampleRates.put(0,48000);
        int index = 1;
        for (int sampleRate:candidateRates){
            boolean valid = isSampleRateValid(sampleRate);
            if (valid){
                sampleRates.put(index,sampleRate);
                index++;
            }
        }
    }

    /**
     * A negative getMinBufferSize means the rate and format are rejected. Otherwise an AudioRecord
     * is built with exactly that buffer and counts as valid only if it reaches STATE_INITIALIZED.
     * Whenever a recorder was created, the finally block releases it, whether the test passes or
     * fails.
     */
    private boolean isSampleRateValid( int sampleRate){
        FileLog.d("AppLog : start record from(validSampleRate-voiceChanger)");
        AudioRecord audioRecord = null;
        try {
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize < 0) {
                return false;
            }
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            return audioRecord.getState() == AudioRecord.STATE_INITIALIZED;
        } catch (IllegalArgumentException e) {
            return false;
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
    }

    public int getSelectedState(){
        return SharedPreferencesManager.getDefaultInstance().getVoiceValue();
    }

    public Dialog showDialog(BaseFragment fragment){
        try {
            if (fragment == null || fragment.getParentActivity() == null) {
                return null;
            }
            buildSampleRates();
            // One label per map entry: row 0 is the normal voice, and row i reads as the State
            // string followed by i.
            labels = new String[sampleRates.size()];
            labels[0] = LocaleController.getString("NormalState", R.string.NormalState);
            for (int i =1;i<sampleRates.size();i++){
                labels[i] = LocaleController.getString("State", R.string.State) + " " +i;
            }
            // Preselects the row index stored by setVoiceType1.
            Dialog dialog = AlertsCreator.createSingleChoiceDialog(fragment.getParentActivity(), labels,
                    LocaleController.getString("VoiceChanger", R.string.VoiceChanger), SharedPreferencesManager.getDefaultInstance().getVoiceType1(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferencesManager.getDefaultInstance().setVoiceType1(which);
                            // The index is saved for any click, but the rate is saved only when
                            // the clicked row has a map entry.
                            if (sampleRates.get(which) != null){
                                SharedPreferencesManager.getDefaultInstance().setVoiceValue((Integer) sampleRates.get(which));
                                MediaController.getInstance().refreshInstance();
                            }
                        }
                    });
            // Clears the fragment's dialog reference however the dialog closes.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (fragment != null) {
                        fragment.dismissCurrentDialog();
                    }
                }
            });
            fragment.setVisibleDialog(dialog);
            dialog.show();
            return dialog;
        } catch (Exception e){
            FileLog.e(e);
            return null;
        }
    }
}
