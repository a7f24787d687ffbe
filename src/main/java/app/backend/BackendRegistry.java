package app.backend;

public interface BackendRegistry {
	/**
	 * The backend registered under name, or null when there is none.
	 */
	TransportBackend get(String name);
}
