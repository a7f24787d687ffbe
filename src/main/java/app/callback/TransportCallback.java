package app.callback;

public interface TransportCallback {
	/**
	 * null when the event was scheduled, else what went wrong.
	 */
	void onResult(Exception e);
}
