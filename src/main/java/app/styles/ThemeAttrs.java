package app.styles;

import com.cp2.start.and.play.music.player.R;

public abstract class ThemeAttrs {
    /**
     * Boolean theme attribute: ThemedTextView applies line heights only while it is true or unset.
     */
    public static final int APPLY_THEME = R.attr.themedLineHeightEnabled;
}
