/*
 * Mutable holder for one media entry. A numeric type field picks the case that hasMedia and
 * isPlaceholder test, and public fields carry the document or photo, size, offsets, thumbnail and
 * load progress.
 */
package org.telegram.ui.media;

import android.graphics.Bitmap;

import org.telegram.tgnet.TLRPC;

public class ContentItem {

    public int type = 0;
    /**
     * Only type 2 can report media. When a link, caption or spoiler flag is set it checks photo,
     * otherwise document; every other type reports none.
     */
    public boolean hasMedia() {
        switch (type) {
            case 2:
                if (hasLink || hasCaption || hasSpoiler)
                    return photo != null;
                return document != null;
            default:
                return false;
        }
    }
    public boolean isPlaceholder() {
        switch (type) {
            case 1:
                return true;
            default:
                return false;
        }
    }
    public boolean loading;
    public boolean hasCaption;
    public boolean hasSpoiler;
    public boolean hasLink;
    public int startOffset;
    public int endOffset;
    public int index;
    public String url;
    public float progress;
    public TLRPC.Document document;
    public TLRPC.Photo photo, thumbPhoto;
    public int width, height;
    public Bitmap thumbnail;

}
