/*
 * Creates the SQLite event store straight from the scheduler config, with no setup of its own.
 */
package app.scheduling;

import app.config.SchedulerConfig;
import app.upload.SQLiteEventStore;

public abstract class EventStoreModule {
	static SQLiteEventStore provideEventStoreConfig(SchedulerConfig schedulerConfig) {
		return SQLiteEventStore.create(schedulerConfig);
	}
}
