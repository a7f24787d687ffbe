package com.cp2.start.and.play.music.player;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;

import app.player.AppPreferences;

/**
 * Acts only when A2DP mode is on. BluetoothReceiver handles the opposite case.
 */
public class BluetoothA2DPReceiver extends BluetoothReceiver {
    @Override // com.cp2.start.and.play.music.player.BluetoothReceiver, android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        AppPreferences.reset();
        if (!AppPreferences.getInstance(context).isPlayOnA2DP()) {
            return;
        }
        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        if (!AppPreferences.getInstance(context).isDeviceSelected(bluetoothDevice.getAddress())) {
            return;
        }
        // 0 and 2 are the profile's disconnected and connected states. Intermediate states fall
        // through and are ignored.
        int intExtra = intent.getIntExtra("android.bluetooth.profile.extra.STATE", 0);
        if (intExtra == 0) {
            handleDisconnect(context, intent);
        } else if (intExtra != 2) {
        } else {
            handleConnect(context, intent);
        }
    }
}
