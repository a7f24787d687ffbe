/*
 * Supplies an Uploader by passing the context, event store, SQLite store and scheduler config to
 * SchedulerModule, which picks the implementation by API level. The result goes through
 * checkNotNull, so a null uploader fails here instead of reaching callers.
 */
package app.scheduling;

import android.content.Context;

import app.config.SchedulerConfig;
import app.inject.Factory;
import app.inject.Preconditions;
import app.provider.Provider;
import app.store.EventStore;
import app.upload.SQLiteEventStore;
import app.upload.Uploader;

/**
 * Uploader factory. get() resolves all four providers on every call.
 */
public final class SchedulerProviderFactory implements Factory<Uploader> {
	private final Provider<Context> contextProvider;
	private final Provider<EventStore> eventStoreProvider;
	private final Provider<SQLiteEventStore> sqliteEventStoreProvider;
	private final Provider<SchedulerConfig> configProvider;

	public SchedulerProviderFactory(Provider<Context> context, Provider<EventStore> eventStore, Provider<SQLiteEventStore> sqliteEventStore, Provider<SchedulerConfig> config) {
		this.contextProvider = context;
		this.eventStoreProvider = eventStore;
		this.sqliteEventStoreProvider = sqliteEventStore;
		this.configProvider = config;
	}

	public static SchedulerProviderFactory create(Provider<Context> context, Provider<EventStore> eventStore, Provider<SQLiteEventStore> sqliteEventStore, Provider<SchedulerConfig> config) {
		return new SchedulerProviderFactory(context, eventStore, sqliteEventStore, config);
	}

	/**
	 * Static entry point that skips the providers, for callers already holding all four
	 * dependencies; the config only matters below API 21.
	 */
	public static Uploader provideSchedulerChecked(Context context, EventStore eventStore, SQLiteEventStore sQLiteEventStore, SchedulerConfig schedulerConfig) {
		return Preconditions.checkNotNull(SchedulerModule.provideScheduler(context, eventStore, sQLiteEventStore, schedulerConfig), "Cannot return null from a non-@Nullable @Provides method");
	}

	@Override
	public Uploader get() {
		// No uploader is cached here, so each call can build a fresh one.
		return provideSchedulerChecked(this.contextProvider.get(), this.eventStoreProvider.get(), this.sqliteEventStoreProvider.get(), this.configProvider.get());
	}
}
