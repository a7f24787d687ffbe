package app.transport;

/**
 * Where an event goes: the name of its backend.
 */
public final class TransportContext {
	private final String backendName;

	public TransportContext(String backendName) {
		this.backendName = backendName;
	}

	public String getBackendName() {
		return this.backendName;
	}
}
