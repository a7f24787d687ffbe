/*
 * Tests the transport runtime end to end under Robolectric. Events scheduled through a scheduler
 * built with a one-entry backend registry are rewritten by the "logs" backend, stored in a SQLite
 * file in the app cache, and leave one pending JobScheduler upload job. Each test reads that file
 * back directly, ordered by row id, so insertion order is what the lists compare. The executor
 * Runnable::run runs submitted work on the calling thread, so callbacks have landed by the time
 * schedule returns.
 */
package app.transport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.backend.BackendRegistry;
import app.config.SchedulerConfig;
import app.scheduling.Scheduler;
import app.upload.SQLiteEventStore;

@RunWith(RobolectricTestRunner.class)
public class TransportRuntimeTest {
	private Application app;
	private File database;
	/**
	 * Holds one entry per schedule callback, in call order: null on success, the exception
	 * otherwise. JUnit makes a new test instance per test, so it starts empty each time.
	 */
	private final List<Exception> results = new ArrayList<Exception>();

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Both the scheduler and stored() use this one file, so stored() sees exactly what the
		// runtime wrote.
		database = new File(app.getCacheDir(), "events.db");
	}

	private Scheduler scheduler() {
		// Only "logs" resolves; its backend rewraps the payload, so "one" becomes "decorated one".
		// Any other name gets null, which the unregistered-backend test expects to come back as an
		// IllegalArgumentException.
		BackendRegistry registry = name -> !"logs".equals(name) ? null
				: event -> new TransportEvent(("decorated " + new String(event.getPayload())).getBytes());
		return new TransportRuntime(app, new SchedulerConfig(database, 1000), Runnable::run, registry).getScheduler();
	}

	private List<String> stored() {
		List<String> rows = new ArrayList<String>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = db.rawQuery("SELECT backend_name, payload FROM events ORDER BY _id", null);
		while (cursor.moveToNext()) {
			// Each row renders as "backend: payload", for example "logs: decorated one".
			rows.add(cursor.getString(0) + ": " + new String(cursor.getBlob(1)));
		}
		cursor.close();
		db.close();
		return rows;
	}

	@Test
	public void scheduledEventsAreStoredAndAnUploadIsPending() {
		Scheduler scheduler = scheduler();
		scheduler.schedule(new TransportContext("logs"), new TransportEvent("one".getBytes()), results::add);
		scheduler.schedule(new TransportContext("logs"), new TransportEvent("two".getBytes()), results::add);
		assertEquals(2, results.size());
		assertNull(results.get(0));
		assertNull(results.get(1));
		assertEquals("[logs: decorated one, logs: decorated two]", stored().toString());
		// Two events for the same backend must leave a single pending job, and that job's extras
		// name the backend.
		List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
		assertEquals(1, jobs.size());
		assertEquals("logs", jobs.get(0).getExtras().getString("backendName"));
	}

	@Test
	public void anUnregisteredBackendIsReportedAndNothingStored() {
		scheduler().schedule(new TransportContext("metrics"), new TransportEvent("one".getBytes()), results::add);
		assertTrue(results.get(0) instanceof IllegalArgumentException);
		assertEquals(0, stored().size());
	}

	@Test
	public void aFailingCriticalSectionStoresNothing() {
		// The store is built straight from the same config, bypassing the runtime, so only the
		// critical section is under test.
		SQLiteEventStore store = SQLiteEventStore.create(new SchedulerConfig(database, 1000));
		try {
			store.runCritical(() -> {
				store.persist(new TransportContext("logs"), new TransportEvent("one".getBytes()));
				throw new IllegalStateException("upload failed");
			});
		} catch (IllegalStateException expected) {
			// the section's own failure
		}
		// The persist inside the failed section must not survive the section's exception.
		assertEquals(0, stored().size());
	}
}
