/*
 * Robolectric tests of AppPreferences' selected-device list, stored as one comma-separated string
 * in shared preferences. setUp resets the singleton so each test gets a new instance.
 */
package app.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {
    private AppPreferences prefs;

    @Before
    public void setUp() {
        AppPreferences.reset();
        prefs = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void selectedDevicesAreStoredCommaTerminatedAfterTheDefault() {
        // With nothing selected, the value is the default "-1".
        assertEquals("-1", prefs.getSelectedDeviceAddresses());
        prefs.addSelectedDevice("A");
        prefs.addSelectedDevice("B");
        prefs.addSelectedDevice("A");
        // Adding A a second time stores nothing new, and each address is followed by a comma after
        // the "-1," default.
        assertEquals("-1,A,B,", prefs.getPrefs().getString("selectedDeviceAddresses", null));
        assertTrue(prefs.isDeviceSelected("A"));
        prefs.removeSelectedDevice("A");
        // Removing A leaves B selected and keeps the string's form.
        assertFalse(prefs.isDeviceSelected("A"));
        assertTrue(prefs.isDeviceSelected("B"));
        assertEquals("-1,B,", prefs.getSelectedDeviceAddresses());
    }

    @Test
    public void selectionSurvivesANewInstance() {
        prefs.addSelectedDevice("A");
        // reset drops the singleton, so the next getInstance must read the selection back from
        // storage.
        AppPreferences.reset();
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(AppPreferences.getInstance(context).isDeviceSelected("A"));
        assertFalse(AppPreferences.getInstance(context).isDeviceSelected("C"));
    }
}
