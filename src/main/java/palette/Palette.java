/*
 * Extracts representative colors from a bitmap. Builder downscales the bitmap, optionally crops it
 * to a region, and passes the pixels with the filters to ColorQuantizer, which produces swatches.
 * Palette then gives each of the builder's targets the in-range swatch with the highest weighted
 * score for saturation, lightness and population relative to the most populous swatch. Targets are
 * handled in list order, and an exclusive target reserves its chosen color so later targets cannot
 * take it; the reservations are cleared once assignment ends. Each Swatch works out, on demand,
 * white or black text colors with the lowest alpha that still reaches the required contrast
 * against it.
 */
package palette;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.SparseBooleanArray;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class Palette {
    public static final class Builder {
        private final Bitmap bitmap;
        private Rect region;
        /**
         * Upper bound on the number of colors passed to the quantizer.
         */
        private int maxColors = 16;
        /**
         * Pixel budget for downscaling; resizeMaxDimension is consulted only when this is not
         * positive.
         */
        private int resizeArea = 112 * 112;
        private int resizeMaxDimension = -1;
        private final List filters = new ArrayList();
        private final List swatches;
        private final List targets = new ArrayList();

        /**
         * A null or recycled bitmap is rejected; the default filter and six targets are installed,
         * and their order sets which target picks first.
         */
        public Builder(Bitmap bitmap) {
            if (bitmap == null || bitmap.isRecycled()) {
                throw new IllegalArgumentException("Bitmap is not valid");
            }
            this.filters.add(Palette.DEFAULT_FILTER);
            this.bitmap = bitmap;
            this.swatches = null;
            this.targets.add(Target2.LIGHT_VIBRANT);
            this.targets.add(Target2.VIBRANT);
            this.targets.add(Target2.DARK_VIBRANT);
            this.targets.add(Target2.LIGHT_MUTED);
            this.targets.add(Target2.MUTED);
            this.targets.add(Target2.DARK_MUTED);
        }

        private int[] getPixels(Bitmap bm) {
            int bmWidth = bm.getWidth();
            int bmHeight = bm.getHeight();
            int[] pixels = new int[bmWidth * bmHeight];
            bm.getPixels(pixels, 0, bmWidth, 0, 0, bmWidth, bmHeight);
            // By this point generate has rescaled the region into the scaled bitmap's coordinates;
            // rows are copied one by one from the row-major array, for example a region with left
            // 2 and top 1 in a 10-wide bitmap starts at index 12, then 22.
            if (this.region == null) {
                return pixels;
            }
            int width = this.region.width();
            int height = this.region.height();
            int[] subsetPixels = new int[height * width];
            for (int row = 0; row < height; row++) {
                System.arraycopy(pixels, ((this.region.top + row) * bmWidth) + this.region.left, subsetPixels, row * width, width);
            }
            return subsetPixels;
        }

        // Downscales so that the pixel count or the longest side stays within the configured limit
        private Bitmap scaleBitmap(Bitmap bitmap) {
            double scaleRatio = -1.0d;
            if (this.resizeArea > 0) {
                int area = bitmap.getWidth() * bitmap.getHeight();
                // For 448×224 = 100352 pixels against 12544, the ratio is sqrt(0.125) ≈ 0.354,
                // giving ceil(158.4) = 159 by ceil(79.2) = 80.
                if (area > this.resizeArea) {
                    scaleRatio = Math.sqrt(((double) this.resizeArea) / ((double) area));
                }
            } else if (this.resizeMaxDimension > 0) {
                int maxDimen = Math.max(bitmap.getWidth(), bitmap.getHeight());
                if (maxDimen > this.resizeMaxDimension) {
                    scaleRatio = ((double) this.resizeMaxDimension) / ((double) maxDimen);
                }
            }
            // The ratio stays at -1 when the bitmap is already within the limit, so images are
            // never upscaled.
            if (scaleRatio <= 0.0d) {
                return bitmap;
            }
            // filter false selects nearest-neighbor sampling.
            return Bitmap.createScaledBitmap(bitmap, (int) Math.ceil(((double) bitmap.getWidth()) * scaleRatio), (int) Math.ceil(((double) bitmap.getHeight()) * scaleRatio), false);
        }

        public Palette generate() {
            List swatches;
            if (this.bitmap != null) {
                Bitmap scaledBitmap = scaleBitmap(this.bitmap);
                Rect region = this.region;
                // The region is rewritten in place by the width ratio; left and top are floored
                // and right and bottom are ceiled and clamped, so the scaled region covers the
                // original area without leaving the bitmap.
                if (!(scaledBitmap == this.bitmap || region == null)) {
                    double scale = ((double) scaledBitmap.getWidth()) / ((double) this.bitmap.getWidth());
                    region.left = (int) Math.floor(((double) region.left) * scale);
                    region.top = (int) Math.floor(((double) region.top) * scale);
                    region.right = Math.min((int) Math.ceil(((double) region.right) * scale), scaledBitmap.getWidth());
                    region.bottom = Math.min((int) Math.ceil(((double) region.bottom) * scale), scaledBitmap.getHeight());
                }
                // An empty filter list is passed as null rather than as an empty array.
                swatches = new ColorQuantizer(getPixels(scaledBitmap), this.maxColors, this.filters.isEmpty() ? null : (Filter[]) this.filters.toArray(new Filter[this.filters.size()])).getSwatches();
                // Only the intermediate scaled copy is recycled, never the caller's bitmap.
                if (scaledBitmap != this.bitmap) {
                    scaledBitmap.recycle();
                }
            } else {
                swatches = this.swatches;
                if (swatches == null) {
                    throw new AssertionError();
                }
            }
            // The constructor finds the dominant swatch before assignSwatches runs, because
            // scoring divides by its population.
            Palette p = new Palette(swatches, this.targets);
            p.assignSwatches();
            return p;
        }

        public Builder setMaxColors(int colors) {
            this.maxColors = colors;
            return this;
        }
    }

    public static final class Swatch {
        private final int blue;
        private boolean hasTextColors;
        private float[] hsl;
        private final int green;
        private int bodyTextColor;
        private final int population;
        private final int red;
        private final int rgb;
        private int titleTextColor;

        /**
         * The components are split out once; population is the weight used for dominance and
         * scoring.
         */
        public Swatch(int color, int population) {
            this.red = Color.red(color);
            this.green = Color.green(color);
            this.blue = Color.blue(color);
            this.rgb = color;
            this.population = population;
        }

        // Prefers white text, then black text, otherwise picks each color separately
        private void ensureTextColors() {
            if (!this.hasTextColors) {
                int lightBodyAlpha = ColorUtils.calculateMinimumAlpha(-1, this.rgb, 4.5f);
                int lightTitleAlpha = ColorUtils.calculateMinimumAlpha(-1, this.rgb, 3.0f);
                if (lightBodyAlpha == -1 || lightTitleAlpha == -1) {
                    int darkBodyAlpha = ColorUtils.calculateMinimumAlpha(-16777216, this.rgb, 4.5f);
                    int darkTitleAlpha = ColorUtils.calculateMinimumAlpha(-16777216, this.rgb, 3.0f);
                    if (darkBodyAlpha == -1 || darkTitleAlpha == -1) {
                        this.bodyTextColor = lightBodyAlpha != -1 ? ColorUtils.setAlphaComponent(-1, lightBodyAlpha) : ColorUtils.setAlphaComponent(-16777216, darkBodyAlpha);
                        this.titleTextColor = lightTitleAlpha != -1 ? ColorUtils.setAlphaComponent(-1, lightTitleAlpha) : ColorUtils.setAlphaComponent(-16777216, darkTitleAlpha);
                        this.hasTextColors = true;
                        return;
                    }
                    this.bodyTextColor = ColorUtils.setAlphaComponent(-16777216, darkBodyAlpha);
                    this.titleTextColor = ColorUtils.setAlphaComponent(-16777216, darkTitleAlpha);
                    this.hasTextColors = true;
                    return;
                }
                this.bodyTextColor = ColorUtils.setAlphaComponent(-1, lightBodyAlpha);
                this.titleTextColor = ColorUtils.setAlphaComponent(-1, lightTitleAlpha);
                this.hasTextColors = true;
            }
        }

        public int getBodyTextColor() {
            ensureTextColors();
            return this.bodyTextColor;
        }

        public float[] getHsl() {
            if (this.hsl == null) {
                this.hsl = new float[3];
            }
            // The HSL values are recomputed into the same cached array on each call, so every
            // caller receives that one shared array.
            ColorUtils.RGBToHSL(this.red, this.green, this.blue, this.hsl);
            return this.hsl;
        }

        public int getPopulation() {
            return this.population;
        }

        public int getRgb() {
            return this.rgb;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            Swatch swatch = (Swatch) o;
            // Equality uses only rgb and population, matching hashCode; cached HSL and text colors
            // play no part.
            if (this.population == swatch.population && this.rgb == swatch.rgb) {
                return true;
            }
            return false;
        }

        public int getTitleTextColor() {
            ensureTextColors();
            return this.titleTextColor;
        }

        @Override
        public int hashCode() {
            return (this.rgb * 31) + this.population;
        }

        @Override
        public String toString() {
            return new StringBuilder(Swatch.class.getSimpleName()).append(" [RGB: #").append(Integer.toHexString(getRgb())).append(']').append(" [HSL: ").append(Arrays.toString(getHsl())).append(']').append(" [Population: ").append(this.population).append(']').append(" [Title Text: #").append(Integer.toHexString(getTitleTextColor())).append(']').append(" [Body Text: #").append(Integer.toHexString(getBodyTextColor())).append(']').toString();
        }
    }

    public interface Filter {
        boolean isAllowed(int rgb, float[] hsl);
    }

    /**
     * Rejects lightness of at least 0.95 or at most 0.05, and hue of 10 to 37 degrees with
     * saturation of at most 0.82; hue comes from RGBToHSL in degrees.
     */
    static final Filter DEFAULT_FILTER = new Filter() {
        private boolean isNearWhite(float[] hsl) {
            return hsl[2] >= 0.95f;
        }

        private boolean isNearBlack(float[] hsl) {
            return hsl[2] <= 0.05f;
        }

        private boolean isSkinTone(float[] hsl) {
            return hsl[0] >= 10.0f && hsl[0] <= 37.0f && hsl[1] <= 0.82f;
        }

        @Override
        public boolean isAllowed(int rgb, float[] hsl) {
            return (isNearWhite(hsl) || isNearBlack(hsl) || isSkinTone(hsl)) ? false : true;
        }
    };
    private final Swatch dominantSwatch;
    private final List swatches;
    private final List targets;
    private final SparseBooleanArray usedRgbs;
    private final Map targetSwatches;

    Palette(List swatches, List targets) {
        this.swatches = swatches;
        this.targets = targets;
        this.usedRgbs = new SparseBooleanArray();
        this.targetSwatches = new androidx.collection.ArrayMap();
        this.dominantSwatch = findDominantSwatch();
    }

    /**
     * The strict comparison keeps the first swatch on ties; an empty list yields null.
     */
    private Swatch findDominantSwatch() {
        int maxPop = Integer.MIN_VALUE;
        Swatch maxSwatch = null;
        int i = 0;
        int count = this.swatches.size();
        while (i < count) {
            Swatch swatch = (Swatch) this.swatches.get(i);
            if (swatch.getPopulation() > maxPop) {
                maxPop = swatch.getPopulation();
                maxSwatch = swatch;
            }
            i++;
        }
        return maxSwatch;
    }

    private float scoreSwatch(Swatch swatch, Target2 target) {
        float score = 0.0f;
        float[] hsl = swatch.getHsl();
        // Falls back to 1 when there is no dominant swatch, so the population term never divides
        // by zero.
        int dominantSwatchPopulation = this.dominantSwatch != null ? this.dominantSwatch.getPopulation() : 1;
        // Each term is weight × closeness; with weights 0.25, 0.5 and 0.25, saturation 0.8 against
        // a target of 1.0, lightness 0.5 on target, and population 300 of 600, the score is 0.2 +
        // 0.5 + 0.125 = 0.825.
        if (target.getSaturationWeight() > 0.0f) {
            score = 0.0f + (target.getSaturationWeight() * (1.0f - Math.abs(hsl[1] - target.getTargetSaturation())));
        }
        if (target.getLightnessWeight() > 0.0f) {
            score += target.getLightnessWeight() * (1.0f - Math.abs(hsl[2] - target.getTargetLightness()));
        }
        if (target.getPopulationWeight() > 0.0f) {
            score += target.getPopulationWeight() * (((float) swatch.getPopulation()) / ((float) dominantSwatchPopulation));
        }
        return score;
    }

    private Swatch pickSwatchForTarget(Target2 target) {
        Swatch maxScoreSwatch = findBestSwatch(target);
        // Only exclusive targets reserve their pick; a non-exclusive target leaves its color
        // available to later targets.
        if (!(maxScoreSwatch == null || !target.isExclusive())) {
            this.usedRgbs.append(maxScoreSwatch.getRgb(), true);
        }
        return maxScoreSwatch;
    }

    private Swatch findBestSwatch(Target2 target) {
        Swatch maxScoreSwatch = null;
        float maxScore = 0.0f;
        int count = this.swatches.size();
        for (int i = 0; i < count; i++) {
            Swatch swatch = (Swatch) this.swatches.get(i);
            if (isInTargetRange(swatch, target)) {
                float score = scoreSwatch(swatch, target);
                // The first in-range swatch is taken whatever its score, so a target gets a swatch
                // whenever any swatch fits its range; on equal scores the earlier swatch is kept.
                if (maxScoreSwatch == null || score > maxScore) {
                    maxScoreSwatch = swatch;
                    maxScore = score;
                }
            }
        }
        return maxScoreSwatch;
    }

    private boolean isInTargetRange(Swatch swatch, Target2 target) {
        float[] hsl = swatch.getHsl();
        // Besides the saturation and lightness bounds, colors already reserved by an earlier
        // exclusive target are excluded.
        return hsl[1] >= target.getMinimumSaturation() && hsl[1] <= target.getMaximumSaturation() && hsl[2] >= target.getMinimumLightness() && hsl[2] <= target.getMaximumLightness() && !this.usedRgbs.get(swatch.getRgb());
    }

    void assignSwatches() {
        int count = this.targets.size();
        for (int i = 0; i < count; i++) {
            Target2 target = (Target2) this.targets.get(i);
            // Weights are normalized before scoring; a target whose range no swatch fits is stored
            // with a null swatch.
            target.normalizeWeights();
            this.targetSwatches.put(target, pickSwatchForTarget(target));
        }
        // Clearing the reservations after the loop leaves no used colors behind once assignment
        // ends.
        this.usedRgbs.clear();
    }

    public List getSwatches() {
        // The returned list is a read-only view over the palette's own list.
        return Collections.unmodifiableList(this.swatches);
    }
}
