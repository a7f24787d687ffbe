/*
 * onCreate loads the layout and runs one init method per control, each reading the stored value
 * into the control and attaching a listener that writes changes back. Because most listeners are
 * attached before the stored value is applied, that first setChecked can fire a listener and write
 * the same value back. The start-without-GUI box also drives updateBlockingOptions, which locks
 * and recolors the open-player-only and open-after-timeout options, and the order of the init
 * calls decides which of them sets the after-timeout box last.
 */
package com.cp2.start.and.play.music.player;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.player.AppPreferences;

/**
 * Settings screen. Each checkbox writes its preference as soon as it changes. The connection mode
 * and pause time are written in onPause and finish, through saveSettings, which also returns them
 * to the caller as result extras.
 */
public class TweaksActivity extends AppCompatActivity {
    /**
     * Replaced on each saveSettings call; it holds the extras returned to the caller.
     */
    Intent resultIntent = new Intent();
    /**
     * Set once the media-volume box changes and never cleared here, so the caller is told to
     * refresh its screen.
     */
    boolean refreshScreen=false;
    /**
     * Only logs; the chosen mode is read from the radio button in saveSettings.
     */
    RadioGroup.OnCheckedChangeListener connectionListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            Log.i("Tweak","is A2DP Checked"+(checkedId==R.id.ChooseA2DPconnect));

        }
    };

    /**
     * Keeps the options that depend on starting without GUI consistent: turning it on forces
     * open-player-only off and locks it, and checks open-after-timeout; turning it off unlocks
     * open-player-only and locks open-after-timeout.
     */
    private void updateBlockingOptions(boolean turnOn)
    {
        CheckBox dnpcb= (CheckBox)findViewById(R.id.openPlayerOnlyDoNotPlayCB);
        TextView dnpt=(TextView)findViewById(R.id.openPlayerOnlyDoNotPlayText);
        TextView dnpt2=(TextView)findViewById(R.id.openPlayerOnlyDoNotPlayText2);
        CheckBox cb=(CheckBox)findViewById(R.id.openGUIaftertimeoutCB);
        TextView tv1=(TextView)findViewById(R.id.openGUIAfterTimeoutLineOne);
        TextView tv2=(TextView)findViewById(R.id.openGUIAfterTimeoutLineTwo);

        if(turnOn) // starting without GUI, so the open-player-only option is turned off
        {
            // Unchecking may fire the box's listener, but the preference is also written directly
            // because during onCreate that listener is not attached yet.
            dnpcb.setChecked(false);
            AppPreferences.getInstance(getApplicationContext()).setOpenPlayerDoNotPlay(false);
            dnpcb.setEnabled(false);
            dnpt.setTextColor(getResources().getColor(R.color.gray));
            dnpt2.setTextColor(getResources().getColor(R.color.gray));

            // User wants to start without gui so we should switch this one to be on
            cb.setChecked(true);
            // In this branch the after-timeout box is checked but its enabled state is left as it
            // is; the start-without-GUI listener enables it on a false-to-true change.
            tv1.setTextColor(getResources().getColor(R.color.textColor));
            tv2.setTextColor(getResources().getColor(R.color.textColor));
        } else
        {
            dnpcb.setEnabled(true);
            dnpt.setTextColor(getResources().getColor(R.color.textColor));
            dnpt2.setTextColor(getResources().getColor(R.color.textColor));

            // The after-timeout box is only disabled here; its checked state and its stored
            // preference are kept.
            cb.setEnabled(false);
            tv1.setTextColor(getResources().getColor(R.color.gray));
            tv2.setTextColor(getResources().getColor(R.color.gray));
        }
    }
    private void setOpenPlayerOnly(boolean turnOn)
    {
        AppPreferences.getInstance(getApplicationContext()).setOpenPlayerDoNotPlay(turnOn);
    }
    private void saveSettings()
    {
        // Reads the controls' current state rather than stored values, so an edited pause field is
        // saved as typed.
        boolean playOnA2DP= ((RadioButton)findViewById(R.id.ChooseA2DPconnect)).isChecked();
        TextView tview=findViewById(R.id.timeToPause);
        String timeToPauseString=tview.getText().toString();
        // An empty field saves as zero; text that is not a whole number makes the Long constructor
        // throw NumberFormatException.
        if (timeToPauseString.isEmpty())
            timeToPauseString="0";
        Long timeToPause=new Long(timeToPauseString).longValue();

        // Internally we use milliseconds
        timeToPause=timeToPause*1000;
        AppPreferences.getInstance(getApplicationContext()).setTimeToPause(timeToPause);
        AppPreferences.getInstance(getApplicationContext()).setPlayOnA2DP(playOnA2DP);
        // A new intent each time, so the result reflects the values at the last save.
        resultIntent= new Intent();
        Bundle extras=new Bundle();
        extras.putBoolean("playOnA2DP",playOnA2DP);
        extras.putLong("timeToPause",timeToPause);
        extras.putBoolean("refreshScreen",refreshScreen) ;
        Log.i("BCP","RefreshScreen="+ refreshScreen);
        resultIntent.putExtras(extras);
        // RESULT_OK is set whatever changed; the caller reads the three extras.
        super.setResult(RESULT_OK,resultIntent);
    }
    private void setStartWithoutGui(boolean turnOn)
    {
        AppPreferences.getInstance(getApplicationContext()).setStartWithoutGUI(turnOn);
        updateBlockingOptions(turnOn);
    }

    private void initDoNothingIfAudioPlaying()
    {
        CheckBox cb=(CheckBox)findViewById(R.id.donothingifaudioplayingCB);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance(getApplicationContext()).setDoNothingIfAudioPlaying(isChecked);
            }
        });
        cb.setChecked(AppPreferences.getInstance(getApplicationContext()).getDoNothingIfAudioPlaying());

    }
    private void initForcePauseOnDisconnect()
    {
        CheckBox cb=(CheckBox)findViewById(R.id.forcePauseAndKillOnDisconnectCB);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppPreferences.getInstance(getApplicationContext()).setForcePauseKillOnBTDisconnect(isChecked);
            }
        });
        cb.setChecked(AppPreferences.getInstance(getApplicationContext()).isForcePauseKillOnBTDisconnect());

    }
    private void initOpenGuiAfterTimeout()
    {
        CheckBox cb=(CheckBox)findViewById(R.id.openGUIaftertimeoutCB);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // Also set on by the start-without-GUI listener, which writes the preference
                // directly rather than through this box.
                AppPreferences.getInstance(getApplicationContext()).setOpenGUIAfterTimeout(isChecked);

            }
        });
        cb.setChecked(AppPreferences.getInstance(getApplicationContext()).isOpenGUIAfterTimeout());

    }
    private void initOpenPlayerOnly()
    {
        CheckBox cb=(CheckBox)findViewById(R.id.openPlayerOnlyDoNotPlayCB);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Routed through setOpenPlayerOnly, the same write updateBlockingOptions makes
                // when it forces this option off.
                setOpenPlayerOnly(isChecked);
            }
        });
        cb.setChecked(AppPreferences.getInstance(getApplicationContext()).isOpenPlayerDoNotPlay());
    }
    private void initConnectionMode()
    {
        RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroupConnect);
        // Checks the A2DP button when that preference is on, else the basic one; the listener is
        // attached afterward, so this first check is not logged.
        RadioButton target=(RadioButton)findViewById(AppPreferences.getInstance(getApplicationContext()).isPlayOnA2DP()?R.id.ChooseA2DPconnect:R.id.choosebasicconnect);
        target.setChecked(true);
        rg.setOnCheckedChangeListener(connectionListener);
    }
    private void initRestoreMediaVolume()
    {
        CheckBox cb=(CheckBox)findViewById(R.id.restoreMediaVolumeCB);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance(getApplicationContext()).setRestoreMediaVolume(isChecked);
            }
        });
        cb.setChecked(AppPreferences.getInstance(getApplicationContext()).isRestoreMediaVolume());
    }
    private void initRestoreWifi()
    {
        CheckBox cb=(CheckBox)findViewById(R.id.restoreWiFiStateOnDisconnect);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance(getApplicationContext()).setRestoreWiFiOnDisconnect(isChecked);
            }
        });
        cb.setChecked(AppPreferences.getInstance(getApplicationContext()).isRestoreWiFiOnDisconnect());
    }
    private void initStartWithoutGui()
    {
        CheckBox cb=(CheckBox)findViewById(R.id.startwithoutguiCB);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The old value is read before setStartWithoutGui overwrites it, so only a
                // false-to-true change enables the after-timeout box and turns that option on.
                Boolean oldValue=AppPreferences.getInstance(getApplicationContext()).isStartWithoutGUI();
               setStartWithoutGui(isChecked);
                if(!oldValue&&isChecked) {
                    CheckBox afterTimeoutCB = findViewById(R.id.openGUIaftertimeoutCB);
                    afterTimeoutCB.setEnabled(true);
                    AppPreferences.getInstance(getApplicationContext()).setOpenGUIAfterTimeout(true);
                }
            }
        });
        // During onCreate the preference already holds this state, so if setChecked fires the
        // listener it sees no change and skips the after-timeout step.
        Boolean state=AppPreferences.getInstance(getApplicationContext()).isStartWithoutGUI();
        cb.setChecked(state);
        // Called directly because setChecked fires no listener when the box already has this
        // state, for example when it stays unchecked.
        updateBlockingOptions(state);
    }
    private void initTimeToPause()
    {
        EditText etview=(EditText)findViewById(R.id.timeToPause);
        long timeToPause=AppPreferences.getInstance(getApplicationContext()).getTimeToPause();
        // Stored milliseconds are shown as whole seconds by integer division: 2500 shows as 2, and
        // saving then writes 2000.
        String timeToPauseSecondsAsLong=new Long(timeToPause/1000).toString();
        etview.setText(timeToPauseSecondsAsLong);
    }
    private void initTurnOffBluetooth()
    {
        CheckBox cb=(CheckBox)findViewById(R.id.turnoffbluetoothondisconnectcheckbox);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance(getApplicationContext()).setTurnOffBluetoothWhenDeviceDisconnects(isChecked);
            }
        });
        cb.setChecked(AppPreferences.getInstance(getApplicationContext()).isTurnOffBluetoothWhenDeviceDisconnects());
    }

    private void initTurnOffWifi()
    {
        CheckBox cb=(CheckBox)findViewById(R.id.turnWiFiOffWhenConnect);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance(getApplicationContext()).setTurnOffWifi(isChecked);
            }
        });
        cb.setChecked(AppPreferences.getInstance(getApplicationContext()).isTurnOffWifi());
    }
    private void initTurnOnBluetoothUsb()
    {
        CheckBox cb=(CheckBox)findViewById(R.id.turnonbluetoothusbconnectcheckbox);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance(getApplicationContext()).setTurnOnBluetoothOnUSBConnect(isChecked);
            }
        });
        cb.setChecked(AppPreferences.getInstance(getApplicationContext()).isTurnOnBluetoothOnUSBConnect());
    }

    private void initUseMediaVolume()
    {
        CheckBox cb=(CheckBox)findViewById(R.id.useMediaVolumeCB);
        cb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Also set when the initial setChecked fires this listener, which happens if the
                // stored value differs from the box's layout state.
                refreshScreen=true;
                AppPreferences.getInstance(getApplicationContext()).setUseMediaVolume(isChecked);

            }
        });
        cb.setChecked(AppPreferences.getInstance(getApplicationContext()).isUseMediaVolume());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tweaks);
        initConnectionMode();
        initTimeToPause();
        initStartWithoutGui();
        initOpenPlayerOnly();
        initTurnOffWifi();
        initUseMediaVolume();
        initRestoreMediaVolume();
        initRestoreWifi();
        initForcePauseOnDisconnect();
        initTurnOnBluetoothUsb();
        initTurnOffBluetooth();
        // Runs after initStartWithoutGui, so the stored after-timeout value replaces any check
        // updateBlockingOptions put on that box.
        initOpenGuiAfterTimeout();
        initDoNothingIfAudioPlaying();
    }

    @Override
    public void finish() {
        // finish() hands the result back, before onPause runs, so it must be set here too.
        saveSettings();
        super.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves on every pause, so the mode and pause time persist however the screen is left, not
        // only through finish.
        saveSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Keeps the keyboard hidden when the screen returns, even though the pause time field is
        // editable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }
}
