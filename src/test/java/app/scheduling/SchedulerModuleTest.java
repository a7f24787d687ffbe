/*
 * Robolectric tests for the scheduling pieces. They check which uploader
 * SchedulerModule.provideScheduler returns, the trigger time that AlarmManagerUploader sets, and
 * the message that Preconditions.checkNotNull throws with. Each test opens the SQLite store on
 * events.db in the app's cache directory.
 */
package app.scheduling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

import app.config.SchedulerConfig;
import app.inject.Preconditions;
import app.transport.TransportContext;
import app.upload.AlarmManagerUploader;
import app.upload.JobSchedulerUploader;
import app.upload.SQLiteEventStore;

@RunWith(RobolectricTestRunner.class)
public class SchedulerModuleTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The alarm test expects this 30000 ms delay to be added to elapsed realtime.
	 */
	private final SchedulerConfig config = new SchedulerConfig(new File(app.getCacheDir(), "events.db"), 30000);

	@Test
	public void jobSchedulerUploaderIsChosenFromApi21() {
		SQLiteEventStore store = SQLiteEventStore.create(config);
		// On the SDK this test runs on, provideScheduler must return the JobScheduler uploader.
		assertTrue(SchedulerModule.provideScheduler(app, store, store, config) instanceof JobSchedulerUploader);
	}

	@Test
	public void alarmUploaderSetsAnAlarmAfterTheDelay() {
		SQLiteEventStore store = SQLiteEventStore.create(config);
		new AlarmManagerUploader(app, store, config, store).upload(new TransportContext("logs"), 1);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// Robolectric's clock does not advance by itself here, so the trigger is exactly now plus
		// 30000.
		assertEquals(SystemClock.elapsedRealtime() + 30000, alarm.getTriggerAtMs());
	}

	@Test
	public void checkNotNullThrowsWithTheMessage() {
		try {
			// fail runs only if no NullPointerException is thrown.
			Preconditions.checkNotNull(null, "no store");
			fail();
		} catch (NullPointerException e) {
			assertEquals("no store", e.getMessage());
		}
	}
}
