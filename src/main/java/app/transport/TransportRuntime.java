package app.transport;

import android.content.Context;

import java.util.concurrent.Executor;

import app.backend.BackendRegistry;
import app.config.SchedulerConfig;
import app.provider.Provider;
import app.scheduling.EventStoreFactory;
import app.scheduling.Scheduler;
import app.scheduling.SchedulerFactory;
import app.scheduling.SchedulerProviderFactory;
import app.upload.SQLiteEventStore;

/**
 * Joins the scheduling factories: one SQLite store serves as the event store and the guard, and
 * the uploader is the one that SchedulerModule picks for this Android version.
 */
public final class TransportRuntime {
	private final Scheduler scheduler;

	public TransportRuntime(final Context context, final SchedulerConfig schedulerConfig, final Executor executor, final BackendRegistry backendRegistry) {
		Provider<SchedulerConfig> configProvider = () -> schedulerConfig;
		final SQLiteEventStore store = EventStoreFactory.create(configProvider).get();
		SchedulerProviderFactory uploaderFactory = SchedulerProviderFactory.create(() -> context, () -> store, () -> store, configProvider);
		this.scheduler = SchedulerFactory.create(() -> executor, () -> backendRegistry, uploaderFactory, () -> store, () -> store).get();
	}

	public Scheduler getScheduler() {
		return this.scheduler;
	}
}
