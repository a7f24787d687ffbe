/*
 * Text view that, while the theme's apply flag resolves true (true by default), takes its line
 * height from its text appearance style. The constructor wraps the context with TintContextHelper
 * before the superclass sees it. It then applies the appearance's line height only when the view's
 * own attributes and default style give none. setTextAppearance repeats the apply step for each
 * new style.
 */
package app.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import attrutils.AttrResolver;

import app.styles.TextViewStyleables;
import app.styles.ThemeAttrs;
import app.theme.TintContextHelper;
import app.util.TypedArrayUtils;

public class ThemedTextView extends AppCompatTextView {
    public ThemedTextView(Context context, AttributeSet attrs) {
        // Uses the platform text view style as the default style attribute, with no default style
        // resource.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(TintContextHelper.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        applyThemeAttributes(attrs, defStyleAttr, 0);
    }

    private void applyThemeAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        if (!shouldApplyTheme(context)) {
            return;
        }
        Resources.Theme theme = context.getTheme();
        // An explicit line height in the view's attributes or style wins, and the appearance value
        // is not laid over it.
        if (hasLineHeightAttribute(context, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }
        int textAppearanceResId = resolveStyleResource(theme, attrs, defStyleAttr, defStyleRes);
        // -1 means no text appearance was found, so nothing is applied.
        if (textAppearanceResId != -1) {
            applyLineHeight(theme, textAppearanceResId);
        }
    }

    private static boolean shouldApplyTheme(Context context) {
        return AttrResolver.resolveBoolean(context, ThemeAttrs.APPLY_THEME, true);
    }

    private void applyLineHeight(Resources.Theme theme, int resid) {
        TypedArray appearance = theme.obtainStyledAttributes(resid, TextViewStyleables.THEME_ATTRS);
        int lineHeight = readFirstAttribute(getContext(), appearance, TextViewStyleables.LINE_HEIGHT,
                TextViewStyleables.LINE_HEIGHT_FALLBACK);
        // The array is recycled before the value is used; a negative result means neither
        // attribute was set, and the current line height stays.
        appearance.recycle();
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    private static boolean hasLineHeightAttribute(Context context, Resources.Theme theme, AttributeSet attrs,
                                                  int defStyleAttr, int defStyleRes) {
        TypedArray styledAttrs = theme.obtainStyledAttributes(attrs, TextViewStyleables.STYLE_ATTRS,
                defStyleAttr, defStyleRes);
        int lineHeightAttr = readFirstAttribute(context, styledAttrs, TextViewStyleables.LINE_HEIGHT_CHECK,
                TextViewStyleables.LINE_HEIGHT_CHECK_FALLBACK);
        styledAttrs.recycle();
        return lineHeightAttr != -1;
    }

    private static int resolveStyleResource(Resources.Theme theme, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = theme.obtainStyledAttributes(attrs, TextViewStyleables.STYLE_ATTRS, defStyleAttr, defStyleRes);
        int resId = a.getResourceId(TextViewStyleables.TEXT_APPEARANCE, -1);
        a.recycle();
        return resId;
    }

    /**
     * Tries the given indices in order and stops at the first non-negative value. For example, if
     * the first gives -1 and the second 24, the result is 24; it is -1 when none is set.
     */
    private static int readFirstAttribute(Context context, TypedArray a, int... attrs) {
        int value = -1;
        for (int i = 0; i < attrs.length && value < 0; i++) {
            value = TypedArrayUtils.getInt(context, a, attrs[i], -1);
        }
        return value;
    }

    /**
     * Unlike the constructor path, this does not first check for an explicit line height
     * attribute.
     */
    @Override
    public void setTextAppearance(final Context context, final int resid) {
        super.setTextAppearance(context, resid);
        if (shouldApplyTheme(context)) {
            applyLineHeight(context.getTheme(), resid);
        }
    }
}
