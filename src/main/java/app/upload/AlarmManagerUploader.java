/*
 * Uploader that defers the upload through AlarmManager. upload puts the backend name and attempt
 * into a broadcast intent, under the extra keys that JobSchedulerUploader defines. It wraps that
 * intent in a PendingIntent keyed by the backend name's hash, then sets an elapsed-realtime alarm
 * for now plus the configured delay.
 */
package app.upload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import app.config.SchedulerConfig;
import app.store.EventStore;
import app.transport.TransportContext;

/**
 * Sets an alarm, after the config's delay, that broadcasts the upload within this app. One alarm
 * per backend: a new upload for a backend replaces the pending one.
 */
public class AlarmManagerUploader implements Uploader {
	static final String ACTION_UPLOAD = "app.upload.UPLOAD";
	private final Context context;
	private final SchedulerConfig schedulerConfig;

	public AlarmManagerUploader(Context context, EventStore eventStore, SchedulerConfig schedulerConfig, SQLiteEventStore sQLiteEventStore) {
		this.context = context;
		this.schedulerConfig = schedulerConfig;
	}

	@Override
	public void upload(TransportContext transportContext, int attempt) {
		Intent intent = new Intent(ACTION_UPLOAD).setPackage(this.context.getPackageName());
		intent.putExtra(JobSchedulerUploader.EXTRA_BACKEND_NAME, transportContext.getBackendName());
		intent.putExtra(JobSchedulerUploader.EXTRA_ATTEMPT, attempt);
		// The request code is the backend name's hashCode, and FLAG_UPDATE_CURRENT reuses a
		// matching PendingIntent with the new extras. AlarmManager.set with the same PendingIntent
		// then replaces the earlier alarm. ELAPSED_REALTIME counts from boot, sleep included, and
		// does not wake the device.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this.context, transportContext.getBackendName().hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) this.context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + this.schedulerConfig.getAlarmDelayMillis(), pendingIntent);
	}
}
