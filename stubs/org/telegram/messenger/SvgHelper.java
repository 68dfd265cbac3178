/*
 * Stand-in for the messenger core's SvgHelper: reads the <path d="..."> elements of an SVG raw
 * resource (paths only, in its viewBox) and draws them scaled to the bounds, each path with its own
 * paint.
 */
package org.telegram.messenger;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import androidx.core.graphics.PathParser;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;

public class SvgHelper {

    public static SvgDrawable getDrawable(int rawRes, int color) {
        SvgDrawable drawable = new SvgDrawable();
        try (InputStream stream = ApplicationLoader.applicationContext.getResources().openRawResource(rawRes)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, null);
            // Only the svg element's viewBox size and each path's d attribute are read. Unlike the
            // messenger's full SVG parser, this stub ignores the transform and style attributes of
            // paths and groups, and it draws every path in the given color.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("svg".equals(parser.getName()) && parser.getAttributeValue(null, "viewBox") != null) {
                    String[] box = parser.getAttributeValue(null, "viewBox").trim().split("[\\s,]+");
                    drawable.width = Float.parseFloat(box[2]);
                    drawable.height = Float.parseFloat(box[3]);
                } else if ("path".equals(parser.getName())) {
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setColor(color);
                    drawable.commands.add(PathParser.createPathFromPathData(parser.getAttributeValue(null, "d")));
                    drawable.paints.add(paint);
                }
            }
        } catch (Exception e) {
            FileLog.e(e);
        }
        return drawable;
    }

    public static class SvgDrawable extends Drawable {
        private ArrayList<Path> commands = new ArrayList<>();
        private ArrayList<Paint> paints = new ArrayList<>();
        private float width = 24;
        private float height = 24;
        private int alpha = 255;

        @Override
        public SvgDrawable clone() {
            SvgDrawable drawable = new SvgDrawable();
            drawable.commands = new ArrayList<>(commands);
            drawable.paints = new ArrayList<>(paints);
            drawable.width = width;
            drawable.height = height;
            return drawable;
        }

        /** Draws the path at the position once more, last, e.g. to stroke a shape already filled. */
        public void copyCommandFromPosition(int position) {
            commands.add(commands.get(position));
            paints.add(paints.get(position));
        }

        public void setPaint(Paint paint, int position) {
            paints.set(position, paint);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            canvas.scale(bounds.width() / width, bounds.height() / height);
            for (int i = 0; i < commands.size(); i++) {
                Paint paint = paints.get(i);
                int paintAlpha = paint.getAlpha();
                paint.setAlpha(paintAlpha * alpha / 255);
                canvas.drawPath(commands.get(i), paint);
                paint.setAlpha(paintAlpha);
            }
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
