/*
 * Drives the main card screen against a phone with two bonded devices and one music player
 * installed. It checks that there is one card per device sorted by name, and that each card's
 * checkbox, slider, button and body write to AppPreferences. It also follows the player picker,
 * settings and help screens through their intents and results. setUp calls freshApp first, so
 * preferences are reset and permissions granted before devices are bonded. Tests that seed
 * preferences must do so before start(), since the screen reads them when built.
 */
package com.cp2.start.and.play.music.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.player.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class MainCardActivityTest {
    private Application app;
    private BluetoothDevice zed;
    private BluetoothDevice car;
    private MainCardActivity activity;

    @Before
    public void setUp() {
        app = TestDevices.freshApp();
        TestDevices.install(TestDevices.PLAYER, true);
        // Bonding gives "Zed Speaker" address 01 and "Car Kit" 02. Sorting by name puts car at
        // position 0 and zed at position 1.
        BluetoothDevice[] devices = TestDevices.bond("Zed Speaker", "Car Kit");
        zed = devices[0];
        car = devices[1];
    }

    private AppPreferences prefs() {
        return AppPreferences.getInstance(app);
    }

    /**
     * setup() takes the activity through create, start and resume, so the cards are bound from the
     * preferences as they stand at this call.
     */
    private void start() {
        activity = Robolectric.buildActivity(MainCardActivity.class).setup().get();
    }

    private DeviceAdapter.DeviceViewHolder card(int position) {
        RecyclerView list = activity.findViewById(R.id.deviceList);
        // A RecyclerView creates no view holders until it is measured and laid out. Without this,
        // findViewHolderForAdapterPosition returns null. A 1080x1920 area fits both cards.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return (DeviceAdapter.DeviceViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void showsOneCardPerBondedDeviceSortedByName() {
        // Volume 6 stored for car must show as card 0's slider progress. The slider's maximum must
        // match the music stream's maximum.
        prefs().setVolumeForDevice(car.getAddress(), 6);
        start();
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.deviceList)).getAdapter().getItemCount());
        assertEquals("Car Kit", card(0).checkBox.getText().toString());
        assertEquals("Zed Speaker", card(1).checkBox.getText().toString());
        assertEquals(6, card(0).volumeSlider.getProgress());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), card(0).volumeSlider.getMax());
        // No player chosen yet: the button shows the "add" placeholder.
        assertEquals(R.drawable.ic_add_circle_24dp, shadowOf(card(0).button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void tickingACardSelectsTheDeviceAndShowsItsControls() {
        start();
        DeviceAdapter.DeviceViewHolder card = card(0);
        // An unselected card keeps its player button hidden until its checkbox is ticked.
        assertEquals(View.INVISIBLE, card.button.getVisibility());
        card.checkBox.setChecked(true);
        assertTrue(prefs().isDeviceSelected(car.getAddress()));
        assertEquals(View.VISIBLE, card.button.getVisibility());
        assertEquals(View.VISIBLE, card.volumeSlider.getVisibility());
        card.checkBox.setChecked(false);
        assertFalse(prefs().isDeviceSelected(car.getAddress()));
        assertEquals(View.INVISIBLE, card.button.getVisibility());
    }

    @Test
    public void draggingTheSliderStoresTheDevicesVolume() {
        start();
        SeekBar slider = card(1).volumeSlider;
        // setProgress does not simulate a touch, so the listener's stop-tracking callback is
        // invoked by hand. The volume is asserted as stored after that call.
        slider.setProgress(4);
        shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        assertEquals(4, prefs().getVolumeForDevice(zed.getAddress()));
    }

    @Test
    public void choosingAPlayerStoresItAndRedrawsTheCard() {
        start();
        card(1).button.performClick();
        // The picker must be started for a result and told which device and target the choice is
        // for. Here that is zed and targetID 1.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PlayerListActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(zed.getAddress(), request.getStringExtra("deviceAddress"));
        assertEquals(1, request.getIntExtra("targetID", -1));
        Intent chosen = new Intent().putExtra("packageName", "stop.stop.stop").putExtra("targetID", 1);
        // The reply carries the same targetID as the request. The stored package then changes card
        // 1's button from the add placeholder to the stop icon.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, chosen);
        assertEquals("stop.stop.stop", prefs().getPlayerPackage(zed.getAddress()));
        assertEquals(R.drawable.ic_stop_play, shadowOf(card(1).button.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressStartsPlaybackForThatDevice() {
        prefs().setPlayerPackage(car.getAddress(), TestDevices.PLAYER);
        // With open-only mode set, the long press must record car's address on the receiver and
        // post one notification rather than press play.
        prefs().setOpenPlayerDoNotPlay(true);
        start();
        card(0).button.performLongClick();
        assertEquals(car.getAddress(), BluetoothReceiver.deviceAddress);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void tappingACardTogglesItsCheckbox() {
        start();
        // A tap on the card body, not only on the checkbox, toggles selection both ways.
        card(1).itemView.performClick();
        assertTrue(prefs().isDeviceSelected(zed.getAddress()));
        card(1).itemView.performClick();
        assertFalse(prefs().isDeviceSelected(zed.getAddress()));
    }

    @Test
    public void theSwitchTurnsTheAppOffAndOn() {
        start();
        Switch onOff = activity.findViewById(R.id.onOffSwitch);
        assertTrue(onOff.isChecked());
        onOff.performClick();
        AppPreferences.reset();
        assertFalse(prefs().isOnOffToggleState());
    }

    @Test
    public void settingsStoreAndRefreshTheCards() {
        prefs().addSelectedDevice(car.getAddress());
        start();
        // The settings item opens TweaksActivity for a result; that request is later used to
        // deliver the result back.
        assertTrue(shadowOf(activity).clickMenuItem(MainCardActivity.MENU_SETTINGS));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(TweaksActivity.class.getName(), request.getComponent().getClassName());

        ActivityController<TweaksActivity> controller = Robolectric.buildActivity(TweaksActivity.class, request).setup();
        TweaksActivity tweaks = controller.get();
        ((CheckBox) tweaks.findViewById(R.id.turnWiFiOffWhenConnect)).performClick();
        assertTrue(prefs().isTurnOffWifi());
        ((CheckBox) tweaks.findViewById(R.id.useMediaVolumeCB)).performClick();
        ((RadioButton) tweaks.findViewById(R.id.choosebasicconnect)).performClick();
        ((EditText) tweaks.findViewById(R.id.timeToPause)).setText("");
        // The remaining edits are not stored yet: play-on-A2DP only reads false after the pause
        // below.
        assertTrue(prefs().isPlayOnA2DP());
        controller.pause();
        AppPreferences.reset();
        assertFalse(prefs().isPlayOnA2DP());
        // The emptied time-to-pause field is stored as 0.
        assertEquals(0L, prefs().getTimeToPause());
        assertFalse(prefs().isUseMediaVolume());

        // Back finishes the screen before it pauses again: the result is set by then.
        tweaks.setResult(Activity.RESULT_CANCELED, null);
        tweaks.finish();
        Intent result = shadowOf(tweaks).getResultIntent();
        // The settings screen must ask for a refresh. Receiving it must replace the adapter, not
        // just rebind the old one.
        assertTrue(result.getBooleanExtra("refreshScreen", false));
        DeviceAdapter before = activity.adapter;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
        assertNotSame(before, activity.adapter);
        // Media volume is no longer used, so the rebuilt card hides its slider.
        assertEquals(View.INVISIBLE, card(0).volumeSlider.getVisibility());
    }

    @Test
    public void helpShowsTheBundledPage() throws Exception {
        start();
        assertTrue(shadowOf(activity).clickMenuItem(MainCardActivity.MENU_HELP));
        Intent request = shadowOf(activity).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, request).setup().get();
        WebView page = help.findViewById(R.id.help_feedback_wv);
        // Help must load the bundled page from the app assets into its WebView.
        assertEquals("file:///android_asset/MainHelp.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws if MainHelp.html is not packaged, so the URL above points at a
        // real file.
        app.getAssets().open("MainHelp.html").close();
    }
}
