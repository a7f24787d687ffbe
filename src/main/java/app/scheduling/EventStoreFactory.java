/*
 * Supplies a SQLite event store on each get() by reading the scheduler config from its provider
 * and passing it through EventStoreModule. A null store from the module is rejected by
 * checkNotNull instead of being returned.
 */
package app.scheduling;

import app.config.SchedulerConfig;
import app.inject.Factory;
import app.inject.Preconditions;
import app.provider.Provider;
import app.upload.SQLiteEventStore;

public final class EventStoreFactory implements Factory<SQLiteEventStore> {
	private final Provider<SchedulerConfig> sourceProvider;

	public EventStoreFactory(Provider<SchedulerConfig> source) {
		this.sourceProvider = source;
	}

	public static SQLiteEventStore provideEventStore(SchedulerConfig schedulerConfig) {
		return Preconditions.checkNotNull(EventStoreModule.provideEventStoreConfig(schedulerConfig), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static EventStoreFactory create(Provider<SchedulerConfig> source) {
		return new EventStoreFactory(source);
	}

	@Override
	public SQLiteEventStore get() {
		return provideEventStore(this.sourceProvider.get());
	}
}
