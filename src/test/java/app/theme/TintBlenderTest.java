/*
 * Robolectric tests of TintBlender. Built from TestBlendTheme, it is enabled and darkens the
 * target colour toward the theme's base while keeping alpha. Built directly, it changes only the
 * target colour, and only when enabled and scrolled. computeBlendRatio turns scroll and density
 * into a ratio between 0 and 1.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.ContextThemeWrapper;

import com.cp2.start.and.play.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TintBlenderTest {
    private static final int TARGET = 0xFF2196F3;

    @Test
    public void targetColourBlendsTowardTheThemesBaseKeepingAlpha() {
        TintBlender blender = new TintBlender(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.TestBlendTheme));
        assertTrue(blender.isEnabled());
        // The target's RGB with alpha 0x80; the test expects this still to be tinted, so matching
        // ignores alpha.
        int halfTransparentTarget = (TARGET & 0x00FFFFFF) | 0x80000000;
        int tinted = blender.tintIfEnabled(halfTransparentTarget, 500f);
        assertEquals(0x80, Color.alpha(tinted));
        // The base is black: every channel darkens.
        assertTrue(Color.red(tinted) < Color.red(TARGET));
        assertTrue(Color.green(tinted) < Color.green(TARGET));
        assertTrue(Color.blue(tinted) < Color.blue(TARGET));
    }

    @Test
    public void otherColoursAndADisabledBlenderLeaveTheColour() {
        TintBlender enabled = new TintBlender(true, Color.BLACK, 0, TARGET, 2f);
        assertEquals(Color.RED, enabled.tintIfEnabled(Color.RED, 500f));
        // Red passes through unchanged while the target colour is changed.
        assertNotEquals(TARGET, enabled.tintIfEnabled(TARGET, 500f));
        TintBlender disabled = new TintBlender(false, Color.BLACK, 0, TARGET, 2f);
        assertEquals(TARGET, disabled.tintIfEnabled(TARGET, 500f));
        // With no scroll there is nothing to blend.
        assertEquals(TARGET, enabled.tintIfEnabled(TARGET, 0f));
    }

    @Test
    public void blendRatioFollowsScrollOverDensity() {
        TintBlender blender = new TintBlender(true, Color.BLACK, 0, TARGET, 2f);
        // Zero or negative scroll gives a ratio of 0.
        assertEquals(0f, blender.computeBlendRatio(0f), 0f);
        assertEquals(0f, blender.computeBlendRatio(-5f), 0f);
        // 2·(e−1) over density 2 is e−1, and the ratio expected for it is 0.065 within 1e-4.
        assertEquals(0.065f, blender.computeBlendRatio((float) (2 * (Math.E - 1))), 1e-4f);
        // A huge scroll is capped at 1.
        assertEquals(1f, blender.computeBlendRatio(Float.MAX_VALUE), 0f);
        // A density of 0 gives a ratio of 0 even with scroll 100.
        assertEquals(0f, new TintBlender(true, Color.BLACK, 0, TARGET, 0f).computeBlendRatio(100f), 0f);
    }
}
