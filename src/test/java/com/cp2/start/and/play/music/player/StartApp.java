package com.cp2.start.and.play.music.player;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start in its host, Robolectric: a phone with two paired devices opens the main screen,
 * and the cards it shows are printed. Run by the README's start command, not by the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestDevices.freshApp();
        TestDevices.bond("Living Room Speaker", "Car Kit");
        MainCardActivity activity = Robolectric.buildActivity(MainCardActivity.class).setup().get();
        RecyclerView cards = activity.findViewById(R.id.deviceList);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1080, 1920);
        System.out.println(activity.getTitle() + ": " + cards.getAdapter().getItemCount() + " cards");
        for (int i = 0; i < cards.getChildCount(); i++) {
            System.out.println("card: " + ((CheckBox) cards.getChildAt(i).findViewById(R.id.checkBox)).getText());
        }
    }
}
