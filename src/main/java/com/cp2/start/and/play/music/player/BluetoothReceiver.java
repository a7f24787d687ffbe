/*
 * Reacts to Bluetooth connection broadcasts for devices selected in preferences. On connect,
 * handleConnect passes a chain of preference and state guards, may defer to a call-state listener
 * during a phone call, records the device address and calls startPlayback. startPlayback saves and
 * sets volume, may turn Wi-Fi off, launches or offers the chosen player and hands the rest to
 * ConnectionWorker.connectAndPlay. On disconnect, handleDisconnect may force-close the player,
 * restore Wi-Fi and volume, and turn Bluetooth off. The static deviceAddress and statusMessage are
 * shared by the static helpers, some of which sleep for seconds and block their calling thread.
 */
package com.cp2.start.and.play.music.player;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.HashMap;

import app.player.AppPreferences;
import app.player.CallStateListener;
import app.player.PlayerInfo;
import app.player.PlayerStarter;

public class BluetoothReceiver extends BroadcastReceiver {
    /**
     * Latest readable outcome of a launch or playback attempt; helpers overwrite it, and
     * startPlayback clears it before each launch.
     */
    private static String statusMessage = "";
    /**
     * Address of the device being handled. handleConnect sets it before startPlayback, and both
     * restoreVolumeLevel and the ConnectionWorker request read it. Without that step they use the
     * previous device's value, which is empty at first.
     */
    public static String deviceAddress = "";
    /**
     * Key code that sendPlayCommand broadcasts on every attempt.
     */
    static int mediaKeyCode = KeyEvent.KEYCODE_MEDIA_PLAY;

    /**
     * Runs last in handleDisconnect, after the player, Wi-Fi and volume steps.
     */
    private void disableBluetoothAdapter(Context context) {
        if (AppPreferences.getInstance(context).isTurnOffBluetoothWhenDeviceDisconnects()) {
            BluetoothAdapter.getDefaultAdapter().disable();
        }
    }

    /**
     * Called before every launch notification; recreating an existing channel keeps the user's
     * importance setting, and below API 26 nothing is created.
     */
    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id must match the builder's "BTConnect". High importance allows the full-screen
            // launch notification.
            NotificationChannel notificationChannel = new NotificationChannel("BTConnect", "BTConnect", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("BT connect and Play channel");
            context.getSystemService(NotificationManager.class).createNotificationChannel(notificationChannel);
        }
    }

    /**
     * True only when the running package name matches the fixed one checked here and the separate
     * donate package has a launch intent; handleConnect then does nothing.
     */
    protected static boolean isDonateAppInstalled(Context context) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage("com.cp2.bluetooth.connect.and.play.donate");
        return context.getPackageName().equals("com.cp2.start.and.play.music.player") && launchIntentForPackage != null;
    }

    private String getPlayerPackage(Context context, String address) {
        return AppPreferences.getInstance(context).getPlayerPackage(address);
    }

    /**
     * Acts only when the force-pause preference is on; the player is the one stored for the
     * disconnected device's address.
     */
    private void forceClosePlayer(Context context, Intent intent) {
        if (AppPreferences.getInstance(context).isForcePauseKillOnBTDisconnect()) {
            Toast.makeText(context, "Forcing close of Player", Toast.LENGTH_SHORT).show();
            String playerPackage = getPlayerPackage(context, ((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)).getAddress());
            HashMap hashMap = new HashMap();
            hashMap.put("context", context);
            hashMap.put("playerPackage", playerPackage);
            new PlayerStarter().startPlayer(hashMap);
        }
    }

    /**
     * The current Wi-Fi state is saved before any change so applyWifiState can restore it on
     * disconnect; Wi-Fi is turned off only when the preference asks.
     */
    private static void disableWifiIfNeeded(Context context) {
        AppPreferences.getInstance(context).saveWifiState(context);
        if (AppPreferences.getInstance(context).isTurnOffWifi()) {
            ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        }
    }

    private static void applyWifiState(Context context) {
        AppPreferences instance = AppPreferences.getInstance(context);
        if (instance.isRestoreWiFiOnDisconnect()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Disabling or disabled turns Wi-Fi off, enabling or enabled turns it on. Any other
            // value leaves it unchanged.
            if (instance.getRestoreWiFiState() == WifiManager.WIFI_STATE_DISABLED || instance.getRestoreWiFiState() == WifiManager.WIFI_STATE_DISABLING) {
                wifiManager.setWifiEnabled(false);
            }
            if (instance.getRestoreWiFiState() == WifiManager.WIFI_STATE_ENABLED || instance.getRestoreWiFiState() == WifiManager.WIFI_STATE_ENABLING) {
                wifiManager.setWifiEnabled(true);
            }
        }
    }

    /**
     * Reads the call state once; idle lets playback go ahead.
     */
    private boolean deferForPhoneCall(Context context, String playerPackage, String address) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int callState = telephonyManager.getCallState();
        // The call-state listener gets the package and address to start later. true tells the
        // caller to skip playback now.
        if (callState == TelephonyManager.CALL_STATE_OFFHOOK || callState == TelephonyManager.CALL_STATE_RINGING) {
            Toast.makeText(context, "on phone call. start player on hangup", Toast.LENGTH_SHORT).show();
            telephonyManager.listen(new CallStateListener(context, playerPackage, address), PhoneStateListener.LISTEN_CALL_STATE);
            return true;
        }
        return false;
    }

    /**
     * Starts the player's launcher activity directly; failures only set the status message.
     */
    protected static void launchPlayer(Context context, String packageName) {
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage == null) {
            setStatusMessage("Oh No! We could not find the  Music Player. Ensure the player selected is installed");
            return;
        }
        launchIntentForPackage.setPackage(packageName);
        // NEW_TASK is required when starting an activity from a non-activity context such as a
        // receiver's.
        launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(launchIntentForPackage);
        } catch (ActivityNotFoundException unused) {
            setStatusMessage("Oh No! We could not find the default Music Player. Ensure the latest Google Music Player is installed");
        }
    }

    /**
     * On API 29 and later the player is only offered through a notification. Below that, an
     * unforced call with the start-without-GUI preference launches nothing. For example, API 28
     * with force false and that preference on skips launchPlayer.
     */
    protected static void launchPlayerForVersion(Context context, String packageName, boolean force) {
        Log.i("BluetoothReceiver", "Sending LaunchActivityOnVersion");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            launchPlayerNotification(context, packageName, force);
        } else if (!force && AppPreferences.getInstance(context).isStartWithoutGUI()) {
        } else {
            launchPlayer(context, packageName);
        }
    }

    protected static void launchPlayerNotification(Context context, String packageName, boolean force) {
        PendingIntent pendingIntent;
        // The channel must exist before a notification is posted on API 26 and later.
        createNotificationChannel(context);
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage == null) {
            setStatusMessage("Oh No! We could not find the  Music Player. Ensure the player selected is installed");
            return;
        }
        launchIntentForPackage.setPackage(packageName);
        launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE exists from API 23; older levels fall back to FLAG_UPDATE_CURRENT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntentForPackage, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "BTConnect");
        builder.setContentIntent(pendingIntent);
        // The full-screen intent, which can bring the player up at once, is added only when forced
        // or when the GUI may be shown; otherwise the user must tap the notification.
        if (force || !AppPreferences.getInstance(context).isStartWithoutGUI()) {
            builder.setFullScreenIntent(pendingIntent, true);
        }
        PlayerInfo player = PlayerInfo.resolvePlayer(context, packageName);
        builder.setContentTitle("Press to Launch " + player.label);
        builder.setAutoCancel(true);
        // The notification removes itself after 10 seconds and also when tapped.
        builder.setTimeoutAfter(10000L);
        builder.setLargeIcon(player.iconToBitmap());
        builder.setSmallIcon(R.drawable.ic_launcher);
        // A fixed id, so each new launch notification replaces the previous one.
        NotificationManagerCompat.from(context).notify(16, builder.build());
    }

    /**
     * Order matters: volume is saved and set first, then either the stop path runs or Wi-Fi,
     * launch and the ConnectionWorker hand-off follow.
     */
    public static void startPlayback(Context context, String packageName) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        prepareForPlayback(context);
        // This sentinel package name means stop playback instead; Wi-Fi, launch and play steps are
        // skipped.
        if ("stop.stop.stop".equals(packageName)) {
            sendGeneralStop(context);
            return;
        }
        disableWifiIfNeeded(context);
        setStatusMessage("");
        launchPlayerForVersion(context, packageName, false);
        // With the open-but-do-not-play preference, the player is launched but no play attempt is
        // made.
        if (AppPreferences.getInstance(context).isOpenPlayerDoNotPlay()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("context", context);
        hashMap.put("packageName", packageName);
        hashMap.put("audioManager", audioManager);
        hashMap.put("deviceAddress", deviceAddress);
        new ConnectionWorker().connectAndPlay(hashMap);
    }

    /**
     * Puts both the music and Bluetooth SCO streams back to the volume saved by
     * prepareForPlayback, when that preference is on.
     */
    private void restoreVolume(Context context) {
        if (AppPreferences.getInstance(context).isRestoreMediaVolume()) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int startingMediaVolume = AppPreferences.getInstance(context).getStartingMediaVolume();
            // Flag 0 shows no volume UI.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, startingMediaVolume, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, startingMediaVolume, 0);
            Log.i("launchSetVolume", "Set Volume to " + AppPreferences.getInstance(context).getMediaVolumeLevel());
        }
    }

    /**
     * Up to three attempts, each sleeping about 4 seconds inside sendMediaKeyAndCheck, so a run
     * where every attempt fails blocks the thread for roughly 12 seconds. Music found active after
     * a failed attempt also counts as success.
     */
    public static boolean sendPlayCommand(Context context, String packageName, AudioManager audioManager) {
        for (int i = 0; i < 3; i++) {
            if (sendMediaKeyAndCheck(context, packageName, mediaKeyCode, String.valueOf(i))) {
                return true;
            }
            if (audioManager.isMusicActive()) {
                setStatusMessage("BT: Playing via music app");
                Log.i("BluetoothReceiver", " music is playing");
                return true;
            }
        }
        return false;
    }

    private static boolean sendMediaKeyAndCheck(Context context, String packageName, int keyCode, String attempt) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // An empty package leaves the broadcast unaddressed; otherwise only that player gets it.
        // Only the key-down event is sent.
        if (!packageName.isEmpty()) {
            intent.setPackage(packageName);
        }
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        context.sendBroadcast(intent, null);
        // The device volume is applied right after the key and again once music is detected.
        restoreVolumeLevel(context);
        Log.i("BluetoothReceiver", "Pause 4 seconds hard coded");
        ConnectionWorker.sleepAtLeast(4000L);
        if (audioManager.isMusicActive()) {
            restoreVolumeLevel(context);
            setStatusMessage("Media Player is Playing");
            Log.i("BluetoothReceiver", attempt + " attempt, music is playing");
            return true;
        }
        Log.i("BluetoothReceiver", attempt + "music not playing yet");
        return false;
    }

    /**
     * One pause down and up pair is broadcast per listed player, but the intent names no package,
     * so each pair goes to any media-button receiver. The intent is reused, with the up event
     * replacing the down one for the second broadcast.
     */
    private static void sendPauseKeys(Context context) {
        ArrayList list = PlayerInfo.listPlayers(context);
        for (int i = 0; i < list.size(); i++) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE);
            KeyEvent keyEvent2 = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            context.sendBroadcast(intent);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent2);
            context.sendBroadcast(intent);
        }
        Log.i("BluetoothReceiver", "#sending pause");
    }

    /**
     * Sends stop and pause commands by broadcast and stops two named services for packages
     * matching the listed names. It sends pause keys only while music is active, then ten rounds
     * of stop keys 250 ms apart, about 2.5 seconds of blocking. It always returns true, and the
     * outcome is kept only in the status message.
     */
    public static boolean stopPlayback(Context context, String packageName) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "stop");
        context.sendBroadcast(intent);
        Intent intent2 = new Intent("com.android.music.musicservicecommand");
        intent2.putExtra("command", "com.android.music.musicservicecommand.pause");
        context.sendBroadcast(intent2);
        Log.i("BluetoothReceiver", "send first stop");
        if (packageName.contains("tunein") || packageName.contains("radiotime.player")) {
            Intent intent3 = new Intent();
            intent3.setClassName(packageName, "tunein.services.Service");
            context.stopService(intent3);
            intent3.setClassName(packageName, "tunein.player.pro.Service");
            context.stopService(intent3);
        }
        if (audioManager.isMusicActive()) {
            sendPauseKeys(context);
        }
        for (int i = 0; i < 10; i++) {
            sendStopKeys(context);
            SystemClock.sleep(250L);
        }
        setStatusMessage(audioManager.isMusicActive() ? "Music is still playing" : "Music should be off");
        return true;
    }

    /**
     * Runs once in each of stopPlayback's ten rounds.
     */
    private static void sendStopKeys(Context context) {
        ArrayList list = PlayerInfo.listPlayers(context);
        for (int i = 0; i < list.size(); i++) {
            PlayerInfo playerInfo = (PlayerInfo) list.get(i);
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            intent.setPackage(playerInfo.packageName);
            // Media stop, key-down only, addressed to each listed player's package.
            intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
            context.sendBroadcast(intent, null);
        }
        Log.i("BluetoothReceiver", "#sending stop");
    }

    /**
     * The starting volume must be saved before restoreVolumeLevel changes it, so restoreVolume can
     * put it back on disconnect.
     */
    public static void prepareForPlayback(Context context) {
        AppPreferences.getInstance(context).saveStartingMediaVolume();
        restoreVolumeLevel(context);
    }

    public static void restoreVolumeLevel(Context context) {
        AppPreferences instance = AppPreferences.getInstance(context);
        if (!instance.isUseMediaVolume()) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Uses the volume stored for the static deviceAddress and sets both the music and SCO
        // streams to it.
        int volumeForDevice = instance.getVolumeForDevice(deviceAddress);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volumeForDevice, 0);
        audioManager.setStreamVolume(AudioManager.STREAM_BLUETOOTH_SCO, volumeForDevice, 0);
        Log.i("launchSetVolume", "SetVolume to " + volumeForDevice);
    }

    public static void setStatusMessage(String message) {
        statusMessage = message;
    }

    /**
     * Passes the fixed stop package string to PlayerStarter in place of a real player package.
     */
    public static void sendGeneralStop(Context context) {
        HashMap hashMap = new HashMap();
        hashMap.put("context", context);
        hashMap.put("playerPackage", "Just.General.Stop");
        new PlayerStarter().startPlayer(hashMap);
    }

    /**
     * Each step checks its own preference, so any of them may do nothing.
     */
    protected void handleDisconnect(Context context, Intent intent) {
        forceClosePlayer(context, intent);
        applyWifiState(context);
        restoreVolume(context);
        disableBluetoothAdapter(context);
    }

    /**
     * Guards run in order: the on/off toggle, audio already playing when that preference is set,
     * the donate app, and device selection. Any failing guard ends the method.
     */
    protected void handleConnect(Context context, Intent intent) {
        if (!AppPreferences.getInstance(context).isOnOffToggleState()) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (AppPreferences.getInstance(context).getDoNothingIfAudioPlaying() && audioManager.isMusicActive()) {
            return;
        }
        if (isDonateAppInstalled(context)) {
            return;
        }
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (!AppPreferences.getInstance(context).isDeviceSelected(bluetoothDevice.getAddress())) {
            return;
        }
        bluetoothDevice.getName();
        bluetoothDevice.getAddress();
        String playerPackage = getPlayerPackage(context, bluetoothDevice.getAddress());
        // During a call the address goes to the listener, and deviceAddress is left unchanged.
        if (deferForPhoneCall(context, playerPackage, bluetoothDevice.getAddress())) {
            return;
        }
        // Set before startPlayback because its volume step and the ConnectionWorker request read
        // it.
        deviceAddress = bluetoothDevice.getAddress();
        startPlayback(context, playerPackage);
    }

    /**
     * Non-A2DP path: returns when play-on-A2DP is on, the case the A2DP subclass handles, and
     * treats any action other than ACL disconnect as a connect.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        AppPreferences.reset();
        if (AppPreferences.getInstance(context).isPlayOnA2DP()) {
            return;
        }
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (!AppPreferences.getInstance(context).isDeviceSelected(bluetoothDevice.getAddress())) {
            return;
        }
        if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            handleDisconnect(context, intent);
        } else {
            handleConnect(context, intent);
        }
    }
}
