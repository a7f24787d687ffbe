/*
 * Builds the start screen and routes its results. onCreate registers two activity-result
 * launchers, binds the on/off switch to AppPreferences, sets up the RecyclerView, asks for missing
 * permissions and fills the list through loadDevices. A player chosen in the player list comes
 * back through playerListLauncher and renames the matching card. The settings screen comes back
 * through tweaksLauncher and may trigger a reload. loadDevices runs again after every permission
 * answer, so the cards appear once Bluetooth access is granted.
 */
package com.cp2.start.and.play.music.player;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import app.player.AppPreferences;

/**
 * The start screen: one card per paired Bluetooth device, sorted by name, and the on/off switch.
 */
public class MainCardActivity extends AppCompatActivity {
    /**
     * Item IDs for the menu built in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    static final int MENU_SETTINGS = 1;
    static final int MENU_HELP = 2;
    /**
     * Static so that DeviceAdapter's holders can open the player list. Registered in onCreate.
     */
    static ActivityResultLauncher<Intent> playerListLauncher;
    /**
     * Opens TweaksActivity from the settings item; its result may ask for a reload.
     */
    ActivityResultLauncher<Intent> tweaksLauncher;
    /**
     * Replaced on every loadDevices call, and the player-list callback renames through whichever
     * adapter is current.
     */
    DeviceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_card);
        // Launchers must be registered before the activity is started, which is why this happens
        // in onCreate; registering later throws IllegalStateException.
        playerListLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        // Only an OK result that carries data renames a card, so backing out
                        // changes nothing.
                        if (result.getResultCode() == RESULT_OK && data != null) {
                            // A result without targetID passes -1 to renameDevice.
                            adapter.renameDevice(data.getIntExtra("targetID", -1), data.getStringExtra("packageName"));
                        }
                    }
                });
        tweaksLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        Intent data = result.getData();
                        // This reloads whenever refreshScreen is true, whatever the result code.
                        if (data != null && data.getBooleanExtra("refreshScreen", false)) {
                            loadDevices();
                        }
                    }
                });
        Switch onOff = findViewById(R.id.onOffSwitch);
        // setChecked runs before the listener is attached, so restoring the stored state does not
        // write it back.
        onOff.setChecked(AppPreferences.getInstance(getApplicationContext()).isOnOffToggleState());
        onOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.getInstance(getApplicationContext()).setOnOffToggleState(isChecked);
            }
        });
        RecyclerView deviceList = findViewById(R.id.deviceList);
        deviceList.setLayoutManager(new LinearLayoutManager(this));
        // If a dialog is shown, this first load runs without the permissions, and
        // onRequestPermissionsResult loads again after the answer.
        requestMissingPermissions();
        loadDevices();
    }

    /**
     * Asks for what listing paired devices, the call check and the launch notification need.
     */
    private void requestMissingPermissions() {
        ArrayList<String> missing = new ArrayList<String>();
        ArrayList<String> wanted = new ArrayList<String>();
        wanted.add(Manifest.permission.READ_PHONE_STATE);
        // BLUETOOTH_CONNECT exists from API 31 and POST_NOTIFICATIONS from API 33, so older
        // versions never ask for them.
        if (Build.VERSION.SDK_INT >= 31) {
            wanted.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        if (Build.VERSION.SDK_INT >= 33) {
            wanted.add(Manifest.permission.POST_NOTIFICATIONS);
        }
        for (String permission : wanted) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Only permissions not yet granted are requested, under request code 1; when all are
            // granted, no dialog appears.
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The list reloads on every answer, granted or denied, so newly granted Bluetooth access
        // fills it.
        loadDevices();
    }

    /**
     * Builds the cards anew from the bonded devices. Without BLUETOOTH_CONNECT (API 31+) the list
     * stays empty until it is granted.
     */
    void loadDevices() {
        ArrayList devices = new ArrayList();
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth, which leaves the list
        // empty.
        if (bluetoothAdapter != null && (Build.VERSION.SDK_INT < 31 || ContextCompat.checkSelfPermission(this,
                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED)) {
            for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
                devices.add(new DeviceEntry(this, device.getName(), device.getAddress()));
            }
        }
        // Collections.sort on a raw list relies on DeviceEntry's own Comparable ordering.
        Collections.sort(devices);
        // A new adapter is built each time, so the click listener must be set again here.
        adapter = new DeviceAdapter(this, devices);
        adapter.setListener(new DeviceAdapter.OnCardClickListener() {
            // A tap anywhere on a card toggles that card's checkbox.
            @Override
            public void onCardClick(int position, View v) {
                ((CheckBox) v.findViewById(R.id.checkBox)).toggle();
            }
        });
        ((RecyclerView) findViewById(R.id.deviceList)).setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The items are added in code with IDs 1 and 2, and with no group and no order.
        menu.add(Menu.NONE, MENU_SETTINGS, Menu.NONE, R.string.settings);
        menu.add(Menu.NONE, MENU_HELP, Menu.NONE, R.string.help);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_SETTINGS) {
            // Settings opens through tweaksLauncher so its result can refresh the list, while help
            // needs no result.
            tweaksLauncher.launch(new Intent(this, TweaksActivity.class));
            return true;
        }
        if (item.getItemId() == MENU_HELP) {
            startActivity(new Intent(this, HelpActivity.class));
            return true;
        }
        // Any other item goes to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
