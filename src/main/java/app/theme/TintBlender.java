/*
 * Shifts colors toward a theme base color by an amount that grows with scroll distance, only for
 * colors matching one theme-chosen color, and keeps each color's own alpha.
 */
package app.theme;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import attrids.ThemeAttrs;
import attrutils.AttrResolver;
import colorutils.ColorMixer;

public class TintBlender {

    /**
     * Math.round(100 * 0.051) is Math.round(5.1), so the tint overlay uses alpha 5 out of 255.
     */
    private static final int blendAlpha = (int) Math.round(100 * 0.051);

    private final boolean enabled;
    private final int baseColor;
    private final int tintColor;
    private final int targetAlpha;
    private final float density;

    public TintBlender(Context context) {
        this(
                AttrResolver.resolveBoolean(context, ThemeAttrs.blendEnabled, false),
                ColorMixer.resolveColor(context, ThemeAttrs.blendBaseColor, 0),
                ColorMixer.resolveColor(context, ThemeAttrs.blendTintColor, 0),
                ColorMixer.resolveColor(context, ThemeAttrs.blendTargetColor, 0),
                context.getResources().getDisplayMetrics().density
        );
    }

    /**
     * targetAlpha holds a color resolved from blendTargetColor; the input is made opaque before
     * the comparison, so its alpha never matters. A target of 0 never matches, since an opaque
     * color is never 0.
     */
    private boolean hasTargetAlpha(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == targetAlpha;
    }

    /**
     * At 100 px and density 2, log1p(50) ≈ 3.93, so the ratio is (4.5 × 3.93 + 2) / 100 ≈ 0.197;
     * any positive scroll gives at least 0.02, and the cap of 1 needs an extremely large distance.
     */
    public float computeBlendRatio(float boundedScrollY) {
        if (density <= 0 || boundedScrollY <= 0) {
            return 0;
        }
        return Math.min((4.5f * (float) Math.log1p(boundedScrollY / density) + 2) / 100, 1);
    }

    public int blend(int color, float boundedScrollY) {
        float blendRatio = computeBlendRatio(boundedScrollY);
        int originalAlpha = Color.alpha(color);
        int rgbColor = ColorUtils.setAlphaComponent(color, 255);
        int blended = ColorMixer.mixColors(rgbColor, baseColor, blendRatio);
        // No tint is laid on at zero ratio or when tintColor is 0.
        if (blendRatio > 0 && tintColor != 0) {
            int tintWithAlpha = ColorUtils.setAlphaComponent(tintColor, blendAlpha);
            blended = ColorMixer.overlayColor(blended, tintWithAlpha);
        }
        return ColorUtils.setAlphaComponent(blended, originalAlpha);
    }

    public int tintIfEnabled(int color, float boundedScrollY) {
        return !enabled || !hasTargetAlpha(color) ? color : blend(color, boundedScrollY);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public TintBlender(boolean enabled, int baseColor, int tintColor, int targetAlpha, float density) {
        this.enabled = enabled;
        this.baseColor = baseColor;
        this.tintColor = tintColor;
        this.targetAlpha = targetAlpha;
        this.density = density;
    }

}
