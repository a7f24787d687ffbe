/*
 * Stores the app's settings in a private SharedPreferences file through one shared instance
 * obtained from getInstance. Each getter loads its value from the file on first use, caches it in
 * a boxed field and serves the cached value afterwards. Each setter updates the field and writes
 * the key with a synchronous commit, so cache and file stay in step as long as every write goes
 * through this class. Some defaults come from the live music stream volume via AudioManager.
 * Selected devices are kept as one comma-separated string and turned into a list on demand.
 */
package app.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AppPreferences {
    /**
     * Both statics live for the whole process; reset clears them so that the next getInstance
     * builds a fresh object that rereads every value from the file.
     */
    private static AppPreferences instance;
    private static SharedPreferences prefs;
    /**
     * Context captured from the first getInstance call; it opens the preferences file and looks up
     * the audio service.
     */
    Context context;

    private Boolean onOffToggleState;
    private Boolean useMediaVolume;
    private Integer mediaVolumeLevel;
    private Boolean playOnA2DP;
    private Boolean doNothingIfAudioPlaying;
    private String selectedDeviceAddresses;
    private Boolean startWithoutGUI;
    private Boolean openGUIAfterTimeout;
    private Boolean openPlayerDoNotPlay;
    private Long timeToPause;
    private Boolean turnOffWifi;
    private Boolean restoreMediaVolume;
    private Boolean restoreWiFiOnDisconnect;
    private Boolean forcePauseKillOnBTDisconnect;
    private Integer restoreWiFiState;
    private Boolean turnOnBluetoothOnUSBConnect;
    private Boolean turnOffBluetoothWhenDeviceDisconnects;
    private Integer startingMediaVolume;

    int lastAction = 0;


    private void setRestoreWiFiState(int wifiState) {
        restoreWiFiState = wifiState;
        putInt("restoreWiFiState", restoreWiFiState);
    }

    /**
     * commit writes synchronously, so the key is on disk when the setter returns; the same holds
     * for putInt, putLong and putString. A null Boolean throws NullPointerException when unboxed
     * here, after the setter has already set its field to null, so the getter would then reread
     * the file.
     */
    private void putBoolean(String key, Boolean value) {
        prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    private void putInt(String key, Integer value) {
        prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(key, value);
        edit.commit();
    }

    private void putLong(String key, Long value) {
        prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(key, value);
        edit.commit();
    }

    private void putString(String key, String value) {
        prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Drops the cached instance and file handle; values cached inside an old instance are left as
     * they are, but getInstance will hand out a new one.
     */
    public static void reset() {
        AppPreferences.prefs = null;
        instance = null;
    }

    /**
     * Only the first call's context is kept; later calls return the existing instance and ignore
     * their argument until reset is called.
     */
    public static AppPreferences getInstance(Context context) {
        if(instance == null) {
            instance = new AppPreferences();
            instance.context = context;
            instance.getPrefs();
        }
        return instance;
    }

    /**
     * Current volume of the music stream, used as the default for volume keys that were never
     * written.
     */
    private int getSystemVolume() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Splits on commas with surrounding whitespace; String.split drops trailing empty strings, so
     * "-1,A," gives ["-1", "A"], while a stored empty string gives one empty entry. The ArrayList
     * wrapper is needed because the list from Arrays.asList cannot grow or shrink.
     */
    private synchronized ArrayList getSelectedDevices() {
        ArrayList res = new ArrayList(Arrays.asList(getSelectedDeviceAddresses().split("\\s*,\\s*")));
        return res;
    }

    public boolean isRestoreWiFiOnDisconnect() {
        if (restoreWiFiOnDisconnect == null) {
            restoreWiFiOnDisconnect = getPrefs().getBoolean("restoreWiFiOnDisconnect", false);
        }
        return restoreWiFiOnDisconnect;
    }

    public void setDoNothingIfAudioPlaying(Boolean doNothingIfAudioPlaying) {
        this.doNothingIfAudioPlaying = doNothingIfAudioPlaying;
        putBoolean("doNothingIfAudioPlaying", doNothingIfAudioPlaying);
    }

    public void setForcePauseKillOnBTDisconnect(boolean forcePauseKillOnBTDisconnect) {
        this.forcePauseKillOnBTDisconnect = forcePauseKillOnBTDisconnect;
        putBoolean("forcePauseKillOnBTDisconnect", forcePauseKillOnBTDisconnect);
    }

    public synchronized void setUseMediaVolume(boolean useMediaVolume) {
        this.useMediaVolume = useMediaVolume;
        putBoolean("useMediaVolume", useMediaVolume);
    }

    public void setOnOffToggleState(boolean state) {
        this.onOffToggleState = state;
        putBoolean("onOffToggleState", state);
    }

    public void setOpenGUIAfterTimeout(Boolean openGUIAfterTimeout) {
        this.openGUIAfterTimeout = openGUIAfterTimeout;
        putBoolean("openGUIAfterTimeout", openGUIAfterTimeout);
    }

    public void setOpenPlayerDoNotPlay(boolean openPlayerDoNotPlay) {
        this.openPlayerDoNotPlay = openPlayerDoNotPlay;
        putBoolean("openPlayerDoNotPlay", openPlayerDoNotPlay);
    }

    public void setPlayOnA2DP(boolean playOnA2DP) {
        this.playOnA2DP = playOnA2DP;
        putBoolean("playOnA2DP", playOnA2DP);
    }

    public void setRestoreMediaVolume(boolean value) {
        this.restoreMediaVolume = value;
        putBoolean("restoreMediaVolume", value);
    }

    public void setRestoreWiFiOnDisconnect(boolean restoreWiFiOnDisconnect) {
        this.restoreWiFiOnDisconnect = restoreWiFiOnDisconnect;
        putBoolean("restoreWiFiOnDisconnect", restoreWiFiOnDisconnect);
    }

    /**
     * A null list is ignored. Each address is cast to String and followed by a comma, so ["-1",
     * "A"] is stored as "-1,A," and an empty list as an empty string; a non-String entry throws
     * ClassCastException.
     */
    public synchronized void setSelectedDevices(final List addresses) {
        if (addresses == null) {
            return;
        }
        StringBuffer buff = new StringBuffer("");
        for (Object devAddress : addresses) {
            buff.append((String) devAddress).append(",");
        }
        selectedDeviceAddresses = buff.toString();
        putString("selectedDeviceAddresses", selectedDeviceAddresses);
    }

    public void setStartWithoutGUI(boolean value) {
        this.startWithoutGUI = value;
        putBoolean("startWithoutGUI", value);
    }

    /**
     * Reads the music stream volume now and persists it, so getStartingMediaVolume later returns
     * this snapshot rather than the live volume.
     */
    public void saveStartingMediaVolume() {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        startingMediaVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        putInt("startingMediaVolume", startingMediaVolume);
    }

    public void setTimeToPause(long ms) {
        this.timeToPause = ms;
        putLong("timeToPause", ms);
    }

    public void setTurnOffBluetoothWhenDeviceDisconnects(Boolean turnOffBluetoothWhenDeviceDisconnects) {
        this.turnOffBluetoothWhenDeviceDisconnects = turnOffBluetoothWhenDeviceDisconnects;
        putBoolean("turnOffBluetoothWhenDeviceDisconnects", turnOffBluetoothWhenDeviceDisconnects);
    }

    public void setTurnOffWifi(boolean turnOffWifi) {
        this.turnOffWifi = turnOffWifi;
        putBoolean("turnOffWifi", turnOffWifi);
    }

    public void setTurnOnBluetoothOnUSBConnect(Boolean turnOnBluetoothOnUSBConnect) {
        this.turnOnBluetoothOnUSBConnect = turnOnBluetoothOnUSBConnect;
        putBoolean("turnOnBluetoothOnUSBConnect", turnOnBluetoothOnUSBConnect);
    }

    /**
     * Per-device volume lives under the key address + "_volume" and is written with no cached
     * field, so getVolumeForDevice reads it fresh each time.
     */
    public void setVolumeForDevice(String deviceAddress, int volume) {
        prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(deviceAddress + "_volume", volume);
        edit.commit();
    }

    /**
     * The device identifier itself is the preference key and the package name its value;
     * getPlayerPackage reads it back with the default "none".
     */
    public void setPlayerPackage(String deviceId, String packageName) {
        prefs = getPrefs();
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(deviceId, packageName);
        edit.commit();
    }

    /**
     * Uses the context passed in rather than the stored one; the WifiManager state integer is
     * cached and persisted for getRestoreWiFiState.
     */
    public void saveWifiState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        int wifiState = wifiManager.getWifiState();
        setRestoreWiFiState(wifiState);
    }

    public boolean isTurnOffWifi() {
        if (turnOffWifi == null) {
            turnOffWifi = getPrefs().getBoolean("turnOffWifi", false);
        }
        return turnOffWifi;
    }

    /**
     * Loads the list, removes the address if present and rewrites the whole string; when the
     * address is absent, nothing is written.
     */
    public void removeSelectedDevice(String deviceAddress) {
        List selected = getSelectedDevices();
        if (selected.contains(deviceAddress)) {
            selected.remove(deviceAddress);
            setSelectedDevices(selected);
        }
    }

    /**
     * Appends only when absent, so repeats are ignored. On a fresh file the list starts as ["-1"]
     * from the default, so adding "A" stores "-1,A,".
     */
    public void addSelectedDevice(String deviceAddress) {
        ArrayList selected = getSelectedDevices();
        if (!selected.contains(deviceAddress)) {
            selected.add(deviceAddress);
            setSelectedDevices(selected);
        }
    }

    public boolean isForcePauseKillOnBTDisconnect() {
        if (forcePauseKillOnBTDisconnect == null) {
            forcePauseKillOnBTDisconnect = getPrefs().getBoolean("forcePauseKillOnBTDisconnect", false);
        }
        return forcePauseKillOnBTDisconnect;
    }

    public Boolean getDoNothingIfAudioPlaying() {
        if (doNothingIfAudioPlaying == null) {
            doNothingIfAudioPlaying = getPrefs().getBoolean("doNothingIfAudioPlaying", false);
        }
        return doNothingIfAudioPlaying;
    }

    /**
     * The default argument to getInt is evaluated before the call, so the audio service is queried
     * on the first read even when the key exists.
     */
    public synchronized int getMediaVolumeLevel() {
        if (mediaVolumeLevel == null) {
            mediaVolumeLevel = getPrefs().getInt("mediaVolumeLevel", getSystemVolume());
        }
        return mediaVolumeLevel;
    }

    /**
     * Unlike most flags here, this one defaults to true when the key is missing, as do
     * onOffToggleState, openGUIAfterTimeout and playOnA2DP.
     */
    public synchronized boolean isUseMediaVolume() {
        if (useMediaVolume == null) {
            useMediaVolume = getPrefs().getBoolean("useMediaVolume", true);
        }
        return useMediaVolume;
    }

    public boolean isOnOffToggleState() {
        if (onOffToggleState == null) {
            onOffToggleState = getPrefs().getBoolean("onOffToggleState", true);
        }
        return onOffToggleState;
    }

    public Boolean isOpenGUIAfterTimeout() {
        if (openGUIAfterTimeout == null) {
            openGUIAfterTimeout = getPrefs().getBoolean("openGUIAfterTimeout", true);
        }
        return openGUIAfterTimeout;
    }

    public String getPlayerPackage(String deviceId) {
        return getPrefs().getString(deviceId, "none");
    }

    /**
     * Opens the private file "StartAndPlayMusicFile" once and keeps the handle in the static field
     * reused by every reader and writer.
     */
    public SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("StartAndPlayMusicFile", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public boolean isRestoreMediaVolume() {
        if (restoreMediaVolume == null) {
            restoreMediaVolume = getPrefs().getBoolean("restoreMediaVolume", false);
        }
        return restoreMediaVolume;
    }

    /**
     * Defaults to WifiManager.WIFI_STATE_DISABLED when no state has been saved.
     */
    public int getRestoreWiFiState() {
        if (restoreWiFiState == null) {
            restoreWiFiState = getPrefs().getInt("restoreWiFiState", WifiManager.WIFI_STATE_DISABLED);
        }
        return restoreWiFiState;
    }

    /**
     * Defaults to "-1" when nothing was stored, which getSelectedDevices turns into the single
     * entry "-1".
     */
    public synchronized String getSelectedDeviceAddresses() {
        if (selectedDeviceAddresses == null) {
            selectedDeviceAddresses = getPrefs().getString("selectedDeviceAddresses", "-1");
        }
        return selectedDeviceAddresses;
    }

    /**
     * Returns the snapshot saved by saveStartingMediaVolume, or the live music volume if none was
     * saved; either way the value is cached on first read.
     */
    public int getStartingMediaVolume() {
        if (startingMediaVolume == null) {
            startingMediaVolume = getPrefs().getInt("startingMediaVolume", getSystemVolume());
        }
        return startingMediaVolume;
    }

    /**
     * Value stored by setTimeToPause, or 0 when unset.
     */
    public long getTimeToPause() {
        if (timeToPause == null) {
            timeToPause = getPrefs().getLong("timeToPause", 0L);
        }
        return timeToPause;
    }

    public Boolean isTurnOffBluetoothWhenDeviceDisconnects() {
        if (turnOffBluetoothWhenDeviceDisconnects == null) {
            turnOffBluetoothWhenDeviceDisconnects = getPrefs().getBoolean("turnOffBluetoothWhenDeviceDisconnects", false);
        }
        return turnOffBluetoothWhenDeviceDisconnects;
    }

    public Boolean isTurnOnBluetoothOnUSBConnect() {
        if (turnOnBluetoothOnUSBConnect == null) {
            turnOnBluetoothOnUSBConnect = getPrefs().getBoolean("turnOnBluetoothOnUSBConnect", false);
        }
        return turnOnBluetoothOnUSBConnect;
    }

    /**
     * Falls back to the current music stream volume when the device has no saved volume.
     */
    public int getVolumeForDevice(String deviceAddress) {
        return getPrefs().getInt(deviceAddress + "_volume", getSystemVolume());
    }

    /**
     * Exact, case-sensitive match against the split list, so the default entry "-1" counts as
     * selected for an address of "-1".
     */
    public boolean isDeviceSelected(String deviceAddress) {
        return getSelectedDevices().contains(deviceAddress);
    }

    public boolean isPlayOnA2DP() {
        if (playOnA2DP == null) {
            playOnA2DP = getPrefs().getBoolean("playOnA2DP", true);
        }
        return playOnA2DP;
    }

    public boolean isStartWithoutGUI() {
        if (startWithoutGUI == null) {
            startWithoutGUI = getPrefs().getBoolean("startWithoutGUI", false);
        }
        return startWithoutGUI;
    }

    public boolean isOpenPlayerDoNotPlay() {
        if (openPlayerDoNotPlay == null) {
            openPlayerDoNotPlay = getPrefs().getBoolean("openPlayerDoNotPlay", false);
        }
        return openPlayerDoNotPlay;
    }
}
