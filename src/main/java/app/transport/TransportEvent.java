package app.transport;

/**
 * An event to send: its payload.
 */
public final class TransportEvent {
	private final byte[] payload;

	public TransportEvent(byte[] payload) {
		this.payload = payload.clone();
	}

	public byte[] getPayload() {
		return this.payload.clone();
	}
}
