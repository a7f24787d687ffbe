/*
 * Tests where ThemedTextView takes its line height from. It comes from the text appearance named
 * in the attributes, a lineHeight attribute on the view overrides it, and setTextAppearance
 * re-reads it. A theme that turns the feature off keeps both values from applying. Each view gets
 * a ContextThemeWrapper over the Robolectric application, so the chosen theme decides.
 */
package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import com.cp2.start.and.play.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemedTextViewTest {

    private static Context themed(int theme) {
        return new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme);
    }

    /**
     * Always points at TestLineHeightAppearance. A null lineHeight leaves the view attribute out,
     * so the appearance's value applies, expected to be 30.
     */
    private static AttributeSet appearance(String lineHeight) {
        Robolectric.AttributeSetBuilder builder = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textAppearance, "@style/TestLineHeightAppearance");
        if (lineHeight != null) {
            builder.addAttribute(android.R.attr.lineHeight, lineHeight);
        }
        return builder.build();
    }

    @Test
    public void lineHeightComesFromTheTextAppearance() {
        assertEquals(30, new ThemedTextView(themed(R.style.Theme_AppCompat_Light), appearance(null)).getLineHeight());
    }

    @Test
    public void aLineHeightSetOnTheViewWins() {
        // A view-level "50px" beats the appearance's 30.
        assertEquals(50, new ThemedTextView(themed(R.style.Theme_AppCompat_Light), appearance("50px")).getLineHeight());
    }

    @Test
    public void nothingIsAppliedWhenTheThemeTurnsItOff() {
        Context context = themed(R.style.TestLineHeightOffTheme);
        ThemedTextView view = new ThemedTextView(context, appearance(null));
        // Under the off theme neither the appearance's 30 nor, after the switch, the fallback
        // appearance's 44 may show up.
        assertNotEquals(30, view.getLineHeight());
        view.setTextAppearance(context, R.style.TestFallbackLineHeightAppearance);
        assertNotEquals(44, view.getLineHeight());
    }

    @Test
    public void setTextAppearanceReadsTheNewLineHeight() {
        Context context = themed(R.style.Theme_AppCompat_Light);
        ThemedTextView view = new ThemedTextView(context, appearance(null));
        view.setTextAppearance(context, R.style.TestFallbackLineHeightAppearance);
        assertEquals(44, view.getLineHeight());
    }
}
