package com.cp2.start.and.play.music.player;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.player.AppPreferences;

public class ConnectionWorker {
	// should not be called on MainActivity, or on UI thread
	public static void sleepAtLeast(long milliseconds)
	{
		try {
			// delays under a second are replaced by half a second
			if (milliseconds < 1000)
				milliseconds = 500;

			Thread.sleep(milliseconds);
		} catch (Exception ex) {
			// ignore
		}
	}

	public void connectAndPlay(HashMap ... params)
	{
		// A new single-thread executor per call keeps the sleeps off the main thread.
		ExecutorService executor= Executors.newSingleThreadExecutor();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Only the first map is read. It must hold context, packageName, audioManager and
				// deviceAddress.
				Context context=(Context)params[0].get("context");
				String packageName=(String)params[0].get("packageName");
				AudioManager audioManager=(AudioManager)params[0].get("audioManager");
				String deviceAddress=(String)params[0].get("deviceAddress");
				long timeToPause = AppPreferences.getInstance(context).getTimeToPause();
				Log.i("BluetoothConnectAndPlay", "Pausing before first attempt "+timeToPause);
				sleepAtLeast(timeToPause);

				boolean launchedImmediately = BluetoothReceiver.sendPlayCommand(context,packageName,audioManager);

				// The volume is restored after the first attempt whether or not it succeeded.
				BluetoothReceiver.restoreVolumeLevel(context);

				// Without open-GUI-after-timeout there is no second attempt.
				if (!AppPreferences.getInstance(context).isOpenGUIAfterTimeout())
				{
					return;
				}
				if (!launchedImmediately)
				{

					// If the first command fails, the player is launched, the same delay is waited
					// again, and the play command is sent once more.
					BluetoothReceiver.launchPlayerForVersion(context,packageName,true);

					sleepAtLeast(timeToPause);
					// try again after launching a new screen without asking
					BluetoothReceiver.sendPlayCommand(context,packageName,audioManager);
				}
			}
		});
		// The thread ends once the task has run.
		executor.shutdown();
	}
}
