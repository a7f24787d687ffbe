/*
 * Stores an event under its transport context; SQLiteEventStore implements it.
 */
package app.store;

import app.transport.TransportContext;
import app.transport.TransportEvent;

public interface EventStore {
	void persist(TransportContext transportContext, TransportEvent transportEvent);
}
