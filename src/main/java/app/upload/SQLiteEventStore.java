package app.upload;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import app.config.SchedulerConfig;
import app.guard.Guard;
import app.store.EventStore;
import app.transport.TransportContext;
import app.transport.TransportEvent;

/**
 * Keeps events in the SQLite database file that the config names. Its guard is a database
 * transaction, so what runs inside it is stored whole or not at all.
 */
public final class SQLiteEventStore implements EventStore, Guard {
	private final SQLiteDatabase database;

	private SQLiteEventStore(SQLiteDatabase database) {
		this.database = database;
	}

	public static SQLiteEventStore create(SchedulerConfig schedulerConfig) {
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(schedulerConfig.getDatabaseFile(), null);
		database.execSQL("CREATE TABLE IF NOT EXISTS events (_id INTEGER PRIMARY KEY AUTOINCREMENT, backend_name TEXT NOT NULL, payload BLOB NOT NULL)");
		return new SQLiteEventStore(database);
	}

	@Override
	public void persist(TransportContext transportContext, TransportEvent transportEvent) {
		ContentValues values = new ContentValues();
		values.put("backend_name", transportContext.getBackendName());
		values.put("payload", transportEvent.getPayload());
		this.database.insertOrThrow("events", null, values);
	}

	@Override
	public <T> T runCritical(CriticalSection<T> section) {
		this.database.beginTransaction();
		try {
			T result = section.execute();
			this.database.setTransactionSuccessful();
			return result;
		} finally {
			this.database.endTransaction();
		}
	}
}
