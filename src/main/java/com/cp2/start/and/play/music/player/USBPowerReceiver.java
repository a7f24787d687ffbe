package com.cp2.start.and.play.music.player;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.player.AppPreferences;

/**
 * Broadcast receiver that turns on bluetooth when power reconnected.
 */
public class USBPowerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The adapter is enabled only when this setting is on. BluetoothAdapter.getDefaultAdapter
        // returns null on hardware without Bluetooth, which is then left alone.
        boolean powercharged = AppPreferences.getInstance(context).isTurnOnBluetoothOnUSBConnect();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (powercharged && adapter != null)
            adapter.enable();
    }
}
