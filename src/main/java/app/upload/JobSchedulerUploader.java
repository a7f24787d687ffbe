/*
 * Uploader that hands each upload to JobScheduler. It packs the backend name and attempt into a
 * PersistableBundle and builds a job for UploadJobService that waits for any network connection.
 */
package app.upload;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import app.store.EventStore;
import app.transport.TransportContext;

/**
 * Schedules an UploadJobService job per backend: a new upload for a backend replaces the pending
 * one.
 */
public class JobSchedulerUploader implements Uploader {
	/**
	 * These extra keys are also used by AlarmManagerUploader for its broadcast intent.
	 */
	static final String EXTRA_BACKEND_NAME = "backendName";
	static final String EXTRA_ATTEMPT = "attempt";
	private final Context context;

	public JobSchedulerUploader(Context context, EventStore eventStore, SQLiteEventStore sQLiteEventStore) {
		this.context = context;
	}

	@Override
	public void upload(TransportContext transportContext, int attempt) {
		PersistableBundle extras = new PersistableBundle();
		extras.putString(EXTRA_BACKEND_NAME, transportContext.getBackendName());
		extras.putInt(EXTRA_ATTEMPT, attempt);
		// The job ID is the backend name's hashCode, and scheduling a job whose ID already exists
		// replaces the pending one.
		JobInfo job = new JobInfo.Builder(transportContext.getBackendName().hashCode(), new ComponentName(this.context, UploadJobService.class))
				.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
				.setExtras(extras)
				.build();
		((JobScheduler) this.context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).schedule(job);
	}
}
