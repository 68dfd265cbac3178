/*
 * Stand-in for the messenger core's PhotoEditorSeekBar: a 0..100 slider that reports each change of
 * the user's to its delegate (setProgress(value, animated) moves it without a report).
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.widget.SeekBar;

public class PhotoEditorSeekBar extends SeekBar {

    public interface PhotoEditorSeekBarDelegate {
        void onProgressChanged(int id, int value);
    }

    private PhotoEditorSeekBarDelegate delegate;

    public PhotoEditorSeekBar(Context context) {
        super(context);
        setMax(100);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && delegate != null) {
                    delegate.onProgressChanged(getId(), progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setDelegate(PhotoEditorSeekBarDelegate delegate) {
        this.delegate = delegate;
    }
}
