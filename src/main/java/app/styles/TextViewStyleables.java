package app.styles;

import com.cp2.start.and.play.music.player.R;

/**
 * The attribute arrays that ThemedTextView reads, and their indices, as aapt sorts them.
 */
public abstract class TextViewStyleables {
    /**
     * Read from a text appearance.
     */
    public static final int[] THEME_ATTRS = R.styleable.ThemedTextAppearance;
    public static final int LINE_HEIGHT = R.styleable.ThemedTextAppearance_android_lineHeight;
    public static final int LINE_HEIGHT_FALLBACK = R.styleable.ThemedTextAppearance_lineHeight;

    /**
     * Read from the view, its style and its theme.
     */
    public static final int[] STYLE_ATTRS = R.styleable.ThemedTextView;
    public static final int TEXT_APPEARANCE = R.styleable.ThemedTextView_android_textAppearance;
    public static final int LINE_HEIGHT_CHECK = R.styleable.ThemedTextView_android_lineHeight;
    public static final int LINE_HEIGHT_CHECK_FALLBACK = R.styleable.ThemedTextView_lineHeight;
}
