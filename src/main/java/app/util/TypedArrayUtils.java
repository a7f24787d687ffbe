package app.util;

import android.content.Context;
import android.content.res.TypedArray;

public abstract class TypedArrayUtils {

    /**
     * The dimension at index in whole pixels, as setLineHeight takes it, or defaultValue when the
     * array has no value there.
     */
    public static int getInt(Context context, TypedArray array, int index, int defaultValue) {
        return array.getDimensionPixelSize(index, defaultValue);
    }
}
