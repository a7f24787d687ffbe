package colorutils;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.graphics.ColorUtils;

public abstract class ColorMixer {

    /**
     * The theme's colour for attr, or defaultColor when the theme sets none or sets another type.
     */
    public static int resolveColor(Context context, int attr, int defaultColor) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return defaultColor;
    }

    /**
     * from moved toward to by ratio: 0 gives from, 1 gives to.
     */
    public static int mixColors(int from, int to, float ratio) {
        return ColorUtils.blendARGB(from, to, ratio);
    }

    /**
     * overlay composited over base.
     */
    public static int overlayColor(int base, int overlay) {
        return ColorUtils.compositeColors(overlay, base);
    }
}
