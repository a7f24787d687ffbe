/*
 * Chooses the uploader by platform level: API 21 and later get the JobSchedulerUploader, which
 * takes no scheduler config, while older devices get the AlarmManagerUploader, which also receives
 * the config.
 */
package app.scheduling;

import android.content.Context;
import android.os.Build;

import app.config.SchedulerConfig;
import app.store.EventStore;
import app.upload.AlarmManagerUploader;
import app.upload.JobSchedulerUploader;
import app.upload.SQLiteEventStore;
import app.upload.Uploader;

public abstract class SchedulerModule {
	static Uploader provideScheduler(Context context, EventStore eventStore, SQLiteEventStore sQLiteEventStore, SchedulerConfig schedulerConfig) {
		if (Build.VERSION.SDK_INT >= 21) {
			return new JobSchedulerUploader(context, eventStore, sQLiteEventStore);
		}
		return new AlarmManagerUploader(context, eventStore, schedulerConfig, sQLiteEventStore);
	}
}
