/*
 * Sends the broadcasts the app's receivers listen for and checks their effects. These effects are
 * notifications, music volume, Wi-Fi and Bluetooth state, media-key and music-service broadcasts,
 * and the device address the receiver records. Each test starts from a fresh app with "Car Kit"
 * bonded, selected and mapped to the test player. basicMode turns play-on-A2DP off, which makes
 * ACL_CONNECTED the trigger; otherwise the A2DP connection-state change is. Player work runs on
 * other threads that log under "BluetoothReceiver". awaitLog polls those logs so no thread
 * outlives its test.
 */
package com.cp2.start.and.play.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import app.player.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    /**
     * Actions are written as literal strings. send() attaches the same extras to every action.
     */
    private static final String ACL_CONNECTED = "android.bluetooth.device.action.ACL_CONNECTED";
    private static final String ACL_DISCONNECTED = "android.bluetooth.device.action.ACL_DISCONNECTED";
    private static final String A2DP_CHANGED = "android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED";
    private Application app;
    private BluetoothDevice car;
    private AudioManager audio;
    private WifiManager wifi;

    @Before
    public void setUp() {
        app = TestDevices.freshApp();
        TestDevices.install(TestDevices.PLAYER, true);
        car = TestDevices.bond("Car Kit")[0];
        prefs().addSelectedDevice(car.getAddress());
        prefs().setPlayerPackage(car.getAddress(), TestDevices.PLAYER);
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Clearing the log makes awaitLog's counts start from zero in every test.
        ShadowLog.clear();
    }

    private AppPreferences prefs() {
        return AppPreferences.getInstance(app);
    }

    private void basicMode(boolean openOnly) {
        prefs().setPlayOnA2DP(false);
        prefs().setOpenPlayerDoNotPlay(openOnly);
    }

    private void send(String action, BluetoothDevice device, int a2dpState) {
        Intent intent = new Intent(action).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                .putExtra("android.bluetooth.profile.extra.STATE", a2dpState);
        app.sendBroadcast(intent);
        // Idling the main looper runs the receiver before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /**
     * Waits, up to 10 s, until the player threads have logged message times times under the
     * receiver's tag, so that no thread outlives its test.
     */
    private static void awaitLog(String message, int times) throws InterruptedException {
        // 200 polls of 50 ms give the 10 s limit.
        for (int i = 0; i < 200; i++) {
            // Matches from earlier in the same test count too, so times is a running total, not a
            // count of new lines.
            if (ShadowLog.getLogsForTag("BluetoothReceiver").stream().filter(item -> item.msg.equals(message)).count() >= times) {
                // After a match, the thread gets a further 200 ms before the test moves on.
                Thread.sleep(200);
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not logged: " + message);
    }

    @Test
    public void connectLaunchesThePlayerAndPressesPlay() throws Exception {
        basicMode(false);
        prefs().setTurnOffWifi(true);
        prefs().setVolumeForDevice(car.getAddress(), 7);
        wifi.setWifiEnabled(true);
        // Reporting music as active makes the first play attempt succeed, which ends the attempt
        // loop after one log line.
        shadowOf(audio).setIsMusicActive(true);
        send(ACL_CONNECTED, car, 0);
        assertEquals(1, notifications().size());
        assertEquals("Press to Launch " + TestDevices.PLAYER,
                notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // Connect applies car's stored volume 7 and, with turn-off-Wi-Fi set, switches Wi-Fi off.
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(wifi.isWifiEnabled());
        // The play key goes to the player; the music that is then active ends the attempts.
        awaitLog("0 attempt, music is playing", 1);
        Intent key = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())).findFirst().get();
        // The play key must be addressed to the player's package only.
        assertEquals(TestDevices.PLAYER, key.getPackage());
    }

    @Test
    public void disconnectRestoresWhatConnectChanged() throws Exception {
        basicMode(true);
        prefs().setRestoreMediaVolume(true);
        prefs().setRestoreWiFiOnDisconnect(true);
        prefs().setTurnOffBluetoothWhenDeviceDisconnects(true);
        prefs().setForcePauseKillOnBTDisconnect(true);
        // Before disconnect, starting volume 4 and Wi-Fi on are saved. Then Wi-Fi goes off, volume
        // rises to 9 and Bluetooth is on. Disconnect must undo all three.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        prefs().saveStartingMediaVolume();
        wifi.setWifiEnabled(true);
        prefs().saveWifiState(app);
        wifi.setWifiEnabled(false);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        BluetoothAdapter.getDefaultAdapter().enable();
        send(ACL_DISCONNECTED, car, 0);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(wifi.isWifiEnabled());
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
        // The player is closed: music commands and stop keys go out.
        awaitLog("#sending stop", 10);
    }

    @Test
    public void eachModeHearsOnlyItsOwnBroadcast() {
        // Without basicMode, ACL connect and A2DP state 1 post nothing; only state 2 posts the
        // notification.
        prefs().setOpenPlayerDoNotPlay(true);
        send(ACL_CONNECTED, car, 0);
        assertEquals(0, notifications().size());
        send(A2DP_CHANGED, car, 1);
        assertEquals(0, notifications().size());
        send(A2DP_CHANGED, car, 2);
        assertEquals(1, notifications().size());

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // In basic mode the roles swap: A2DP connected is ignored and ACL connect posts.
        basicMode(true);
        send(A2DP_CHANGED, car, 2);
        assertEquals(0, notifications().size());
        send(ACL_CONNECTED, car, 0);
        assertEquals(1, notifications().size());
    }

    @Test
    public void a2dpDisconnectRunsTheDisconnectSteps() {
        prefs().setTurnOffBluetoothWhenDeviceDisconnects(true);
        BluetoothAdapter.getDefaultAdapter().enable();
        // A2DP state 0 must run the same disconnect steps as ACL disconnect, here turning
        // Bluetooth off.
        send(A2DP_CHANGED, car, 0);
        assertFalse(BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void unselectedDevicesAndTheOffSwitchDoNothing() {
        basicMode(true);
        // Address 09 is not bonded or selected, so its connect must be ignored.
        BluetoothDevice other = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:00:00:00:00:09");
        send(ACL_CONNECTED, other, 0);
        assertEquals(0, notifications().size());
        // With the app switched off, even the selected car is ignored.
        prefs().setOnOffToggleState(false);
        send(ACL_CONNECTED, car, 0);
        assertEquals(0, notifications().size());
    }

    @Test
    public void theStopEntryStopsMusicInsteadOfLaunching() throws Exception {
        basicMode(false);
        // Mapping the car to the stop entry must post no launch notification. Instead it must
        // broadcast a music-service stop command.
        prefs().setPlayerPackage(car.getAddress(), "stop.stop.stop");
        send(ACL_CONNECTED, car, 0);
        assertEquals(0, notifications().size());
        awaitLog("#sending stop", 10);
        Intent stop = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.music.musicservicecommand".equals(i.getAction())).findFirst().get();
        assertEquals("stop", stop.getStringExtra("command"));
    }

    @Test
    public void aConnectDuringACallStartsAtHangUp() {
        basicMode(true);
        // An off-hook call holds the start back. Going idle and running the main looper lets it
        // proceed, posting the notification and recording car's address.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        send(ACL_CONNECTED, car, 0);
        assertEquals(0, notifications().size());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, notifications().size());
        assertEquals(car.getAddress(), BluetoothReceiver.deviceAddress);
    }

    @Test
    public void powerTurnsBluetoothOnWhenSet() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Power connect leaves Bluetooth off until the turn-on preference is set.
        adapter.disable();
        send(Intent.ACTION_POWER_CONNECTED, null, 0);
        assertFalse(adapter.isEnabled());
        prefs().setTurnOnBluetoothOnUSBConnect(true);
        send(Intent.ACTION_POWER_CONNECTED, null, 0);
        assertTrue(adapter.isEnabled());
        // A phone without Bluetooth has no default adapter: the receiver must not crash.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        send(Intent.ACTION_POWER_CONNECTED, null, 0);
    }
}
