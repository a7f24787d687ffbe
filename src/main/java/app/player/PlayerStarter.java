/*
 * Runs BluetoothReceiver.stopPlayback off the calling thread, with a context and player package
 * taken from a map.
 */
package app.player;

import android.content.Context;

import com.cp2.start.and.play.music.player.BluetoothReceiver;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PlayerStarter {
    Context context=null;

    public PlayerStarter() {

    }

    /**
     * Each call makes its own single-thread executor; only map[0] is read, so a call with no maps
     * fails inside the task, and the context field is written from that worker thread.
     */
    public void startPlayer(final HashMap... map) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                context=(Context) map[0].get("context");
                String playerPackage = (String) map[0].get("playerPackage");
                BluetoothReceiver.stopPlayback(context,playerPackage);
            }
        });
        // The thread ends once the task has run.
        executor.shutdown();

    }
}
