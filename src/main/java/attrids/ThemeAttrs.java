package attrids;

import com.cp2.start.and.play.music.player.R;

/**
 * The theme attributes that TintBlender reads, declared in res/values/attrs.xml.
 */
public abstract class ThemeAttrs {
    public static final int blendEnabled = R.attr.blendEnabled;
    public static final int blendBaseColor = R.attr.blendBaseColor;
    public static final int blendTintColor = R.attr.blendTintColor;
    public static final int blendTargetColor = R.attr.blendTargetColor;
}
