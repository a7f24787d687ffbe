package app.backend;

import app.transport.TransportEvent;

public interface TransportBackend {
	/**
	 * Returns the event as this backend wants it stored.
	 */
	TransportEvent decorate(TransportEvent event);
}
