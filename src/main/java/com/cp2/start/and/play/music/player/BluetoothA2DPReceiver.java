/*
 * Handles A2DP profile connection-state broadcasts only when the play-on-A2DP preference is on,
 * which is the case the base receiver's onReceive skips. For a selected device, a disconnected
 * state runs the shared disconnect steps and a connected state runs the shared connect steps.
 */
package com.cp2.start.and.play.music.player;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import app.player.AppPreferences;

public class BluetoothA2DPReceiver extends BluetoothReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppPreferences.reset();
        if (!AppPreferences.getInstance(context).isPlayOnA2DP()) {
            return;
        }
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // The device extra is read only after the preference check, so broadcasts in the other
        // mode never touch it.
        if (!AppPreferences.getInstance(context).isDeviceSelected(bluetoothDevice.getAddress())) {
            return;
        }
        // Intermediate states fall through and are ignored.
        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
        if (state == BluetoothProfile.STATE_DISCONNECTED) {
            handleDisconnect(context, intent);
        } else if (state != BluetoothProfile.STATE_CONNECTED) {
        } else {
            handleConnect(context, intent);
        }
    }
}
