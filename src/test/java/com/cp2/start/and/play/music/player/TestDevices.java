/*
 * Prepares the simulated phone the app tests share, through Robolectric shadows. freshApp resets
 * the preferences singleton and grants Bluetooth-connect, phone-state and notification
 * permissions. bond makes named devices the adapter's bonded set. install registers a launchable
 * activity, optionally as a music player. The tests call freshApp first in setUp, before bond or
 * install.
 */
package com.cp2.start.and.play.music.player;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.HashSet;
import java.util.Set;

import app.player.AppPreferences;

/**
 * The stand-in phone for the app's tests: granted permissions, bonded devices and installed apps.
 */
final class TestDevices {
    /**
     * Package installed as the music player in most tests and mapped to devices in the receiver
     * tests.
     */
    static final String PLAYER = "com.example.player";

    private TestDevices() {
    }

    static Application freshApp() {
        AppPreferences.reset();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.POST_NOTIFICATIONS);
        return app;
    }

    /**
     * Bonds a device for each name, with addresses 00:00:00:00:00:01, 02, ... in the given order.
     */
    static BluetoothDevice[] bond(String... names) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice[] devices = new BluetoothDevice[names.length];
        Set<BluetoothDevice> bonded = new HashSet<BluetoothDevice>();
        for (int i = 0; i < names.length; i++) {
            // Addresses follow argument order: the third name gets 00:00:00:00:00:03.
            devices[i] = adapter.getRemoteDevice(String.format("00:00:00:00:00:%02d", i + 1));
            shadowOf(devices[i]).setName(names[i]);
            bonded.add(devices[i]);
        }
        // A HashSet keeps no order, so any order a screen shows comes from that screen, such as
        // the main screen's sort by name.
        shadowOf(adapter).setBondedDevices(bonded);
        return devices;
    }

    /**
     * Installs a launchable app; a music player also answers MUSIC_PLAYER.
     */
    static void install(String packageName, boolean musicPlayer) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // The activity is registered before filters are attached to it.
        packageManager.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // MAIN plus LAUNCHER is what makes the app count as launchable.
        packageManager.addIntentFilterForActivity(main, launcher);
        if (musicPlayer) {
            IntentFilter player = new IntentFilter("android.intent.action.MUSIC_PLAYER");
            // The DEFAULT category lets implicit-intent queries that require it match this
            // activity.
            player.addCategory(Intent.CATEGORY_DEFAULT);
            packageManager.addIntentFilterForActivity(main, player);
        }
    }
}
