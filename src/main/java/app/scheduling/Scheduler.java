package app.scheduling;

import app.callback.TransportCallback;
import app.transport.TransportContext;
import app.transport.TransportEvent;

public interface Scheduler {
	/**
	 * Hands the event to the backend that the context names. The callback tells how it ended.
	 */
	void schedule(TransportContext transportContext, TransportEvent transportEvent, TransportCallback transportCallback);
}
