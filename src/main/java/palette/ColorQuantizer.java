/*
 * Reduces an array of ARGB pixels to at most maxColors swatches, and all the work happens in the
 * constructor. Pixels are cut to 5 bits per channel and counted in a 32768-entry histogram. Colors
 * the filters reject are zeroed out, and the surviving indexes are collected into uniqueColors.
 * When few enough colors remain, each becomes its own swatch. Otherwise a priority queue of
 * ColorBox ranges over uniqueColors is split, largest volume first, at the population median of
 * the longest channel, and each final box yields a population-weighted average swatch. ColorBox
 * reads and reorders the outer histogram and uniqueColors arrays in place.
 */
package palette;

import androidx.core.graphics.ColorUtils;

import android.graphics.Color;
import android.util.TimingLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.PriorityQueue;

/**
 * Reduces pixel colors to a limited list of swatches by building a 15-bit RGB histogram
 * and splitting color boxes at their population median.
 */
final class ColorQuantizer {

    /**
     * Pixel count per quantized color, indexed by the 15-bit value r << 10 | g << 5 | b; colors
     * the filters reject are reset to zero.
     */
    final int[] histogram;

    /**
     * Every quantized color with a non-zero count, in ascending order at first. findSplitPoint
     * later reorders subranges of it, and each ColorBox covers one contiguous index range.
     */
    final int[] uniqueColors;

    /**
     * Result list, fixed once the constructor finishes.
     */
    final List swatches;

    final TimingLogger timingLog = null;
    /**
     * Scratch HSL buffer reused by shouldIgnore and overwritten on each call.
     */
    private final float[] hsl = new float[3];

    /**
     * Checked once per distinct histogram color and again per averaged swatch; null or empty means
     * nothing is filtered.
     */
    final Palette.Filter[] filters;


    /**
     * Return a list of swatches generated from the RGB histogram.
     */
    List getSwatches(){
        return this.swatches;
    }

    ColorQuantizer(int[] pixels, int maxColors, Palette.Filter[] filters) {
        this.filters = filters;
        this.histogram = new int[32768];
        int distinctColorCount = 0;

        int viableColorCount;

        for(viableColorCount = 0; viableColorCount < pixels.length; ++viableColorCount) {
            int i;
            i = quantizeRgb(pixels[viableColorCount]);

            // The caller's pixel array is overwritten in place with the 15-bit quantized values,
            // and alpha is dropped.
            pixels[viableColorCount] = i;
            this.histogram[i]++;
        }

        // Filters run once per distinct quantized color rather than once per pixel, and zeroing
        // the count removes that color from every later step.
        for(viableColorCount = 0; viableColorCount < 32768; ++viableColorCount) {
            if(this.histogram[viableColorCount] > 0 && this.shouldIgnore(viableColorCount)) {
                this.histogram[viableColorCount] = 0;
            }

            if(this.histogram[viableColorCount] > 0) {
                ++distinctColorCount;
            }
        }

        this.uniqueColors = new int[distinctColorCount];
        viableColorCount = 0;

        // Scanning in index order leaves uniqueColors sorted ascending, that is by red, then
        // green, then blue.
        for(int color = 0; color < 32768; ++color) {
            if(this.histogram[color] > 0) {
                this.uniqueColors[viableColorCount] = color;
                ++viableColorCount;
            }
        }

        // viableColorCount now equals distinctColorCount. With no more colors than requested, each
        // color becomes an exact swatch with its full count, and no swatch-level filter pass runs.
        // An empty pixel array yields an empty list here whenever maxColors is zero or more.
        if(viableColorCount <= maxColors) {
            this.swatches = new ArrayList();

            for(int index = 0; index < viableColorCount; ++index) {
                int color = this.uniqueColors[index];
                this.swatches.add(new Palette.Swatch(quantizedToRgb(color), this.histogram[color]));
            }
        } else {
            this.swatches = this.splitBoxes(maxColors);
        }

    }

    /**
     * Widens a packed 15-bit color back to an opaque RGB int.
     */
    private static int quantizedToRgb(int color) {
        int r = getRed(color);
        int g = getGreen(color);
        int b = getBlue(color);
        return toRgb(r, g, b);
    }

    /**
     * Each 5-bit channel is shifted left by 3, so 31 becomes 248 and 16 becomes 128. The low bits
     * stay zero, so pure white comes back as 248, 248, 248.
     */
    static int toRgb(int r, int g, int b) {
        return Color.rgb(modifyWordWidth(r, 5, 8), modifyWordWidth(g, 5, 8), modifyWordWidth(b, 5, 8));
    }

    /**
     * Turns each remaining box into its averaged swatch and drops those the filters reject, so the
     * result can hold fewer than maxColors entries.
     */
    private List toSwatches(Collection colorBoxes) {
        ArrayList swatches = new ArrayList(colorBoxes.size());

        Iterator iterator = colorBoxes.iterator();

        while(iterator.hasNext()) {

            ColorBox vbox = (ColorBox)iterator.next();
            Palette.Swatch swatch = vbox.getAverageSwatch();
            if(!this.isSwatchFiltered(swatch)) {
                swatches.add(swatch);
            }
        }

        return swatches;
    }

    /**
     * Swaps channel fields of the packed colors in a[lower..upper] so the chosen axis sits in the
     * top 5 bits. -2 swaps red and green, -1 swaps red and blue, and any other value, including
     * red's -3, leaves the data as is. Each swap is its own inverse, so a second call with the
     * same arguments restores the original values.
     */
    static void modifySignificantOctet(int[] a, int dimension, int lower, int upper) {
        int i2;
        int temp;
        switch(dimension) {
            case -2:
                for(i2 = lower; i2 <= upper; ++i2) {
                    temp = a[i2];
                    a[i2] = getGreen(temp) << 10 | getRed(temp) << 5 | getBlue(temp);
                }

                return;
            case -1:
                for(i2 = lower; i2 <= upper; ++i2) {
                    temp = a[i2];
                    a[i2] = getBlue(temp) << 10 | getGreen(temp) << 5 | getRed(temp);
                }

                return;
            default:
        }
    }

    /**
     * Rescales a channel between bit widths by shifting, then masks to the target width. Example:
     * 200 from 8 to 5 bits is 200 >> 3 = 25, and 25 from 5 to 8 bits is 25 << 3 = 200.
     */
    private static int modifyWordWidth(int value, int currentWidth, int targetWidth) {
        int newValue;
        if(targetWidth > currentWidth) {
            newValue = value << targetWidth - currentWidth;
        } else {
            newValue = value >> currentWidth - targetWidth;
        }

        return newValue & (1 << targetWidth) - 1;
    }



     /**
      * Packs the top 5 bits of each channel into a 15-bit index. For example, red 255, green 128,
      * blue 0 gives 31, 16, 0, and 31 << 10 | 16 << 5 = 32256.
      */
     private static int quantizeRgb(int color) {
        int r = modifyWordWidth(Color.red(color), 8, 5);
        int g = modifyWordWidth(Color.green(color), 8, 5);
        int b = modifyWordWidth(Color.blue(color), 8, 5);
        return r << 10 | g << 5 | b;
    }

    /**
     * Starts with one box covering all of uniqueColors; the queue keeps the largest-volume box at
     * its head.
     */
    private List splitBoxes(int maxSize) {

        ColorBox vbox = new ColorBox(0, this.uniqueColors.length - 1);

        PriorityQueue priorityQueue = new PriorityQueue(maxSize, ColorQuantizer.VOLUME_COMPARATOR);
        priorityQueue.offer(vbox);

        this.splitUntil(priorityQueue, maxSize);

        return this.toSwatches(priorityQueue);
    }

     /**
      * These three read the 5-bit fields of a packed 15-bit color: blue in bits 0 to 4, green in
      * bits 5 to 9, red in bits 10 to 14.
      */
     static int getBlue(int color) {
        return color & 31;
    }

     static int getGreen(int color) {
        return color >> 5 & 31;
    }

     static int getRed(int color) {
        return color >> 10 & 31;
    }

    /**
     * Tests the widened RGB value and its HSL form against the filters.
     */
    private boolean shouldIgnore(int color) {
        int rgb = quantizedToRgb(color);
        ColorUtils.colorToHSL(rgb, this.hsl);
        return this.isFiltered(rgb, this.hsl);
    }

    /**
     * A color counts as filtered as soon as any one filter disallows it.
     */
    private boolean isFiltered(int rgb, float[] hsl) {
        if(this.filters != null && this.filters.length > 0) {
            int i = 0;

            for(int count = this.filters.length; i < count; ++i) {
                if(!this.filters[i].isAllowed(rgb, hsl)) {
                    return true;
                }
            }
        }

        return false;
    }

    private boolean isSwatchFiltered(Palette.Swatch swatch) {
        return this.isFiltered(swatch.getRgb(), swatch.getHsl());
    }

    /**
     * Repeatedly takes the largest-volume box, splits off its upper part and queues both, so the
     * queue grows by one per pass until it holds max boxes. The loop stops early when the queue is
     * empty or the largest box holds a single color.
     */
    private void splitUntil(PriorityQueue colorBoxes, int max) {
        while(colorBoxes.size() < max) {
            ColorBox vbox = (ColorBox)colorBoxes.poll();
            if(vbox == null || !vbox.canSplit()) {
                break;
            }

            colorBoxes.offer(vbox.split());
            colorBoxes.offer(vbox);
        }

    }

    /**
     * Orders boxes by descending volume so poll returns the largest. The subtraction cannot
     * overflow, since a volume is at most 32 * 32 * 32.
     */
    private static final Comparator VOLUME_COMPARATOR;
    static {
        VOLUME_COMPARATOR = new Comparator() {
            public int compareBoxes(ColorBox a, ColorBox b) {
                return b.getVolume() - a.getVolume();
            }

            @Override
            public int compare(Object o, Object o1) {
                return compareBoxes((ColorBox)o,(ColorBox)o1);
            }
        };

    }


    /**
     * A box is a contiguous index range of uniqueColors plus the per-channel min and max and the
     * total population of its colors, all recomputed by fitBox.
     */
    private class ColorBox {
        private int lowerIndex;  //min index of uniqueColors
        private int upperIndex;  // max index of uniqueColors
        private int minRed;
        private int maxRed;
        private int minGreen;
        private int maxGreen;
        private int minBlue;
        private int population;
        private int maxBlue;

        ColorBox(int lowerIndex, int upperIndex) {
            this.lowerIndex = lowerIndex;
            this.upperIndex = upperIndex;
            this.fitBox();
        }

        final boolean canSplit() {
            return this.getColorCount() > 1;
        }

        /**
         * Sorts the box's range along its longest channel and returns the last index of the lower
         * part at the population median.
         */
        final int findSplitPoint() {
            int longestDimension = this.getLongestAxis();
            int[] colors = ColorQuantizer.this.uniqueColors;
            int[] hist = ColorQuantizer.this.histogram;
            // Moving the chosen channel into the top bits makes a plain int sort order the colors
            // by that channel first. The second call puts the fields back, so the histogram
            // lookups below stay valid.
            modifySignificantOctet(colors, longestDimension, this.lowerIndex, this.upperIndex);
            Arrays.sort(colors, this.lowerIndex, this.upperIndex + 1);
            modifySignificantOctet(colors, longestDimension, this.lowerIndex, this.upperIndex);
            // Example: counts 3, 4, 3 give population 10 and midPoint 5. The running sum reaches 7
            // at the second color, so the split falls after it. Capping at upperIndex - 1 keeps at
            // least one color in the new upper box.
            int midPoint = this.population / 2;
            int count = 0;

            for(int i = this.lowerIndex; i <= this.upperIndex; ++i) {
                count += hist[colors[i]];
                if(count >= midPoint) {
                    return Math.min(this.upperIndex - 1, i);
                }
            }

            return this.lowerIndex;
        }

        /**
         * Recomputes channel bounds and population from the current index range. It must run after
         * the range changes, or getVolume and getLongestAxis use stale bounds.
         */
        final void fitBox() {

            int[] colors = ColorQuantizer.this.uniqueColors;
            int[] hist = ColorQuantizer.this.histogram;
            int minRed = 2147483647;
            int minGreen = 2147483647;
            int minBlue = 2147483647;
            int maxRed = -2147483648;
            int maxGreen = -2147483648;
            int maxBlue = -2147483648;
            int count = 0;

            for(int i = this.lowerIndex; i <= this.upperIndex; ++i) {
                int color = colors[i];
                count += hist[color];
                int r = ColorQuantizer.this.getRed(color);
                int g = ColorQuantizer.this.getGreen(color);
                int b = ColorQuantizer.this.getBlue(color);
                if(r > maxRed) {
                    maxRed = r;
                }

                if(r < minRed) {
                    minRed = r;
                }

                if(g > maxGreen) {
                    maxGreen = g;
                }

                if(g < minGreen) {
                    minGreen = g;
                }

                if(b > maxBlue) {
                    maxBlue = b;
                }

                if(b < minBlue) {
                    minBlue = b;
                }
            }

            this.minRed = minRed;
            this.maxRed = maxRed;
            this.minGreen = minGreen;
            this.maxGreen = maxGreen;
            this.minBlue = minBlue;
            this.maxBlue = maxBlue;
            this.population = count;
        }

        /**
         * Averages in 5-bit space weighted by population, rounds, then widens. Example: red 10
         * with count 1 and red 20 with count 3 give 70 / 4 = 17.5, which rounds to 18.
         */
        final Palette.Swatch getAverageSwatch() {
            int[] colors = ColorQuantizer.this.uniqueColors;
            int[] hist = ColorQuantizer.this.histogram;
            int redSum = 0;
            int greenSum = 0;
            int blueSum = 0;
            int totalPopulation = 0;

            for(int i = this.lowerIndex; i <= this.upperIndex; ++i) {
                int color = colors[i];
                int colorPopulation = hist[color];
                totalPopulation += colorPopulation;
                redSum += colorPopulation * ColorQuantizer.this.getRed(color);
                greenSum += colorPopulation * ColorQuantizer.this.getGreen(color);
                blueSum += colorPopulation * ColorQuantizer.this.getBlue(color);
            }

            int redMean = Math.round((float)redSum / (float)totalPopulation);
            int greenMean = Math.round((float)greenSum / (float)totalPopulation);
            int blueMean = Math.round((float)blueSum / (float)totalPopulation);
            return new Palette.Swatch(ColorQuantizer.toRgb(redMean, greenMean, blueMean), totalPopulation);
        }

         /**
          * Number of distinct colors in the box, not the number of pixels.
          */
         final int getColorCount() {
            return this.upperIndex + 1 - this.lowerIndex;
        }

         /**
          * Returns -3, -2 or -1 for red, green or blue, the codes modifySignificantOctet expects.
          * Ties go to red first, then green.
          */
         final int getLongestAxis() {
            int redLength = this.maxRed - this.minRed;
            int greenLength = this.maxGreen - this.minGreen;
            int blueLength = this.maxBlue - this.minBlue;

            if(redLength >= greenLength && redLength >= blueLength) {
                return -3;
            } else {
                return greenLength >= redLength && greenLength >= blueLength?-2:-1;
            }
        }

        /**
         * Counts inclusive ranges, so a single color has volume 1.
         */
        final int getVolume() {
            return (this.maxRed - this.minRed + 1) * (this.maxGreen - this.minGreen + 1) * (this.maxBlue - this.minBlue + 1);
        }

        /**
         * The new box takes the indexes after the split point and this box shrinks to the lower
         * part. fitBox refreshes this box's bounds, while the new box fits itself in its
         * constructor.
         */
        final ColorBox split() {

            if(!this.canSplit()) {
                throw new IllegalStateException("Can not split a box with only 1 color");
            } else {
                int splitPoint = this.findSplitPoint();
                ColorBox newBox = new ColorBox(splitPoint + 1, this.upperIndex);
                this.upperIndex = splitPoint;
                this.fitBox();
                return newBox;
            }
        }

    }

}
