/*
 * Tests the player picker. Opened with a device address and a targetID, it lists the installed
 * music players followed by the "stop.stop.stop" entry. Tapping one finishes with RESULT_OK and
 * returns the package and the same targetID. The show-all checkbox widens the list to every
 * launchable app. setUp installs one music player and one plain launchable app, so the two lists
 * differ by exactly that app.
 */
package com.cp2.start.and.play.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.player.PlayerInfo;

@RunWith(RobolectricTestRunner.class)
public class PlayerListActivityTest {

    @Before
    public void setUp() {
        TestDevices.freshApp();
        TestDevices.install(TestDevices.PLAYER, true);
        TestDevices.install("com.example.notes", false);
    }

    private static PlayerListActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerListActivity.class)
                .putExtra("deviceAddress", "00:00:00:00:00:01").putExtra("targetID", 3);
        return Robolectric.buildActivity(PlayerListActivity.class, intent).setup().get();
    }

    private static List<String> listed(PlayerListActivity activity) {
        ListView list = activity.findViewById(R.id.playerList);
        List<String> packages = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The adapter's items are PlayerInfo entries; only their package names are compared.
            packages.add(((PlayerInfo) list.getAdapter().getItem(i)).packageName);
        }
        return packages;
    }

    @Test
    public void tappingAPlayerReturnsItsPackageAndTheTargetId() {
        PlayerListActivity activity = open();
        // The notes app has no MUSIC_PLAYER filter, so it is absent and the list is the player
        // plus the stop entry.
        assertEquals("[com.example.player, stop.stop.stop]", listed(activity).toString());
        // Position 0 is the installed player, whose package must come back in the result.
        shadowOf((ListView) activity.findViewById(R.id.playerList)).performItemClick(0);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(TestDevices.PLAYER, result.getStringExtra("packageName"));
        assertEquals(3, result.getIntExtra("targetID", -1));
    }

    @Test
    public void showAllAppsListsEveryLaunchableApp() {
        PlayerListActivity activity = open();
        assertFalse(listed(activity).contains("com.example.notes"));
        ((CheckBox) activity.findViewById(R.id.showAllApps)).setChecked(true);
        List<String> all = listed(activity);
        assertTrue(all.contains("com.example.notes"));
        // Even in the full list the stop entry stays last.
        assertEquals("stop.stop.stop", all.get(all.size() - 1));
        // A new list screen starts with the music players again.
        assertFalse(listed(open()).contains("com.example.notes"));
    }
}
