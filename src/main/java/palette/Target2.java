/*
 * Each public constant pairs one of three lightness ranges (light, normal, dark) with one of two
 * saturation ranges (vibrant, muted), giving six profiles. Every range is a three-float array read
 * through the INDEX_MIN, INDEX_TARGET and INDEX_MAX positions. Weights and exclusivity start the
 * same in every instance. normalizeWeights is the only method that changes state, and it rescales
 * the instance's own weights array in place.
 */
package palette;

/**
 * A profile Palette picks a swatch for: saturation and lightness ranges (minimum, target, maximum),
 * weights for saturation, lightness and population, and whether a picked color is then kept from
 * later targets.
 */
public final class Target2 {
    /**
     * Dark lightness tops out at 0.45 and light starts at 0.55, so those two never overlap, while
     * the normal range of 0.3 to 0.7 overlaps both.
     */
    private static final float TARGET_DARK_LUMA = 0.26f;
    private static final float MAX_DARK_LUMA = 0.45f;
    private static final float MIN_LIGHT_LUMA = 0.55f;
    private static final float TARGET_LIGHT_LUMA = 0.74f;
    private static final float MIN_NORMAL_LUMA = 0.3f;
    private static final float TARGET_NORMAL_LUMA = 0.5f;
    private static final float MAX_NORMAL_LUMA = 0.7f;
    /**
     * Muted saturation (up to 0.4) and vibrant saturation (from 0.35) share the band from 0.35 to
     * 0.4.
     */
    private static final float TARGET_MUTED_SATURATION = 0.3f;
    private static final float MAX_MUTED_SATURATION = 0.4f;
    private static final float TARGET_VIBRANT_SATURATION = 1f;
    private static final float MIN_VIBRANT_SATURATION = 0.35f;

    private static final int INDEX_MIN = 0;
    private static final int INDEX_TARGET = 1;
    private static final int INDEX_MAX = 2;
    private static final int INDEX_WEIGHT_SAT = 0;
    private static final int INDEX_WEIGHT_LUMA = 1;
    private static final int INDEX_WEIGHT_POP = 2;

    public static final Target2 LIGHT_VIBRANT = new Target2(lightness(MIN_LIGHT_LUMA, TARGET_LIGHT_LUMA, 1f), vibrant());
    public static final Target2 VIBRANT = new Target2(normal(), vibrant());
    public static final Target2 DARK_VIBRANT = new Target2(lightness(0f, TARGET_DARK_LUMA, MAX_DARK_LUMA), vibrant());
    public static final Target2 LIGHT_MUTED = new Target2(lightness(MIN_LIGHT_LUMA, TARGET_LIGHT_LUMA, 1f), muted());
    public static final Target2 MUTED = new Target2(normal(), muted());
    public static final Target2 DARK_MUTED = new Target2(lightness(0f, TARGET_DARK_LUMA, MAX_DARK_LUMA), muted());

    private final float[] saturationTargets;
    private final float[] lightnessTargets;
    /**
     * The defaults add up to 0.24 + 0.52 + 0.24 = 1, with lightness weighted more than twice as
     * much as saturation or population.
     */
    private final float[] weights = {0.24f, 0.52f, 0.24f};
    private final boolean exclusive = true;

    /**
     * Lightness comes first, so each constant above passes its lightness(...) or normal() array
     * before vibrant() or muted().
     */
    private Target2(float[] lightnessTargets, float[] saturationTargets) {
        this.lightnessTargets = lightnessTargets;
        this.saturationTargets = saturationTargets;
    }

    private static float[] lightness(float min, float target, float max) {
        return new float[]{min, target, max};
    }

    private static float[] normal() {
        return lightness(MIN_NORMAL_LUMA, TARGET_NORMAL_LUMA, MAX_NORMAL_LUMA);
    }

    private static float[] vibrant() {
        return new float[]{MIN_VIBRANT_SATURATION, TARGET_VIBRANT_SATURATION, 1f};
    }

    private static float[] muted() {
        return new float[]{0f, TARGET_MUTED_SATURATION, MAX_MUTED_SATURATION};
    }

    public float getMinimumSaturation() {
        return saturationTargets[INDEX_MIN];
    }

    public float getTargetSaturation() {
        return saturationTargets[INDEX_TARGET];
    }

    public float getMaximumSaturation() {
        return saturationTargets[INDEX_MAX];
    }

    public float getMinimumLightness() {
        return lightnessTargets[INDEX_MIN];
    }

    public float getTargetLightness() {
        return lightnessTargets[INDEX_TARGET];
    }

    public float getMaximumLightness() {
        return lightnessTargets[INDEX_MAX];
    }

    public float getSaturationWeight() {
        return weights[INDEX_WEIGHT_SAT];
    }

    public float getLightnessWeight() {
        return weights[INDEX_WEIGHT_LUMA];
    }

    public float getPopulationWeight() {
        return weights[INDEX_WEIGHT_POP];
    }

    public boolean isExclusive() {
        return exclusive;
    }

    /**
     * Scales the positive weights so that they add up to 1.
     */
    void normalizeWeights() {
        // Zero and negative weights are left out of the sum and are also left unchanged below.
        float sum = 0;
        for (float weight : weights) {
            if (weight > 0) {
                sum += weight;
            }
        }
        // A sum of 0 means there is no positive weight, and skipping the loop avoids dividing by
        // zero.
        if (sum != 0) {
            for (int i = 0; i < weights.length; i++) {
                if (weights[i] > 0) {
                    // For example, weights {0.5, 1, 0.5} sum to 2 and become {0.25, 0.5, 0.25}.
                    // The defaults already sum to 1 and stay about the same.
                    weights[i] /= sum;
                }
            }
        }
    }
}
