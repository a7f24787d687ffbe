package app.guard;

public interface Guard {
	/**
	 * Runs the section as one unit and returns its value.
	 */
	<T> T runCritical(CriticalSection<T> section);

	interface CriticalSection<T> {
		T execute();
	}
}
