package app.upload;

import app.transport.TransportContext;

public interface Uploader {
	/**
	 * Schedules an upload of the events stored for the context's backend.
	 */
	void upload(TransportContext transportContext, int attempt);
}
