/*
 * Builds a frame with a centred progress spinner, a full-size image view over it, and, when the
 * media has a non-empty title, a caption bar of height 30 at the bottom. It then passes the frame
 * to bindViews. Media must be set first, because getMedia() is used with no null check.
 */
package app.ui.media;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.Components.AvatarImageView;
import org.telegram.ui.Components.LayoutHelper;
import org.telegram.ui.Components.RadialProgressView;

public class TextMediaCell extends MediaViewBinder {
    public TextMediaCell(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        TextView textView = new TextView(getContext());
        textView.setTypeface(AndroidUtilities.getTypeface());

        FrameLayout view = new FrameLayout(getContext());

        RadialProgressView progressView = new RadialProgressView(getContext());
        AvatarImageView cellImageView = new AvatarImageView(getContext());

        // The tag lets callers find the caption with findViewWithTag.
        textView.setTag("description");
        textView.setPadding(5, 0, 5, 0);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // Translucent black behind white text keeps the caption readable over the image.
        textView.setBackgroundColor(0x77000000);
        textView.setTextColor(Color.WHITE);

        progressView.setProgressColor(0xff000000);

        String title = getMedia().getTitle();

        // When getColor returns -1, both backgrounds stay unset; otherwise the raw colour fills
        // the image view and the frame.
        if(getMedia().getColor() != -1) {
            cellImageView.setBackgroundColor((int) getMedia().getRawColor());
            view.setBackgroundColor((int) getMedia().getRawColor());
        }

        // -1 keeps the white text colour set above.
        if(getMedia().getTextColor() != -1) {
            textView.setTextColor((int) getMedia().getTextColor());
        }

        // The order of addView sets stacking: spinner lowest, image above it, caption on top.
        view.addView(progressView, LayoutHelper.createFrame(-2, -2, Gravity.CENTER));
        view.addView(cellImageView, LayoutHelper.createFrame(-1, -1, Gravity.CENTER));

        // A null or empty title adds no caption, and the text view is dropped.
        if(title != null && title.length() > 0) {
            textView.setText(title);
            view.addView(textView, LayoutHelper.createFrame(-1, 30, Gravity.BOTTOM));
        }

        // bindViews hides the spinner once an image or placeholder is applied.
        bindViews(view, cellImageView, progressView);

        return view;
    }
}
