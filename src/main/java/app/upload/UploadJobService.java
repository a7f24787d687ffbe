package app.upload;

import android.app.job.JobParameters;
import android.app.job.JobService;

/**
 * The job that JobSchedulerUploader schedules. Sending the stored events is not part of this code,
 * so the job ends at once.
 */
public class UploadJobService extends JobService {
	@Override
	public boolean onStartJob(JobParameters params) {
		return false;
	}

	@Override
	public boolean onStopJob(JobParameters params) {
		return false;
	}
}
