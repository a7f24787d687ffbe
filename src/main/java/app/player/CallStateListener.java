/*
 * Waits for the phone to return to idle, then starts playback a single time for the given device
 * and player package.
 */
package app.player;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.cp2.start.and.play.music.player.BluetoothReceiver;

public class CallStateListener extends PhoneStateListener {

    Context context;
    String deviceAddress;
    private String playerPackage;

    /**
     * The player package and the device address to start playback with at hang-up.
     */
    public CallStateListener(Context context, String playerPackage, String deviceAddress)
    {
        this.context=context;
        this.playerPackage=playerPackage;
        this.deviceAddress=deviceAddress;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        super.onCallStateChanged(state, incomingNumber);
        // On idle it shows a toast, unregisters itself with LISTEN_NONE so later state changes no
        // longer reach it, stores the device address in BluetoothReceiver's static field and calls
        // startPlayback with the saved package; other states are ignored.
        if(state==TelephonyManager.CALL_STATE_IDLE) {
            Toast.makeText(context, "Phone state Idle", Toast.LENGTH_LONG).show();
            ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);
            BluetoothReceiver.deviceAddress=deviceAddress;
            BluetoothReceiver.startPlayback(context, playerPackage);
        }
    }


}
