package app.config;

import java.io.File;

/**
 * The database file that events are stored in, and how long the alarm uploader waits.
 */
public final class SchedulerConfig {
	private final File databaseFile;
	private final long alarmDelayMillis;

	public SchedulerConfig(File databaseFile, long alarmDelayMillis) {
		this.databaseFile = databaseFile;
		this.alarmDelayMillis = alarmDelayMillis;
	}

	public File getDatabaseFile() {
		return this.databaseFile;
	}

	public long getAlarmDelayMillis() {
		return this.alarmDelayMillis;
	}
}
