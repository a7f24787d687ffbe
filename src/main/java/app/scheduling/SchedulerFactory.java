/*
 * Builds DefaultScheduler instances. get() resolves the executor, backend registry, uploader,
 * event store and guard providers in constructor order and passes them to newInstance. Callers
 * that already hold those dependencies can call newInstance directly. Whether schedulers share
 * dependencies depends on what the providers return.
 */
package app.scheduling;

import app.backend.BackendRegistry;
import app.guard.Guard;
import app.inject.Factory;
import app.provider.Provider;
import app.store.EventStore;
import app.upload.Uploader;

import java.util.concurrent.Executor;

public final class SchedulerFactory implements Factory<DefaultScheduler> {
	private final Provider<Executor> executorProvider;
	private final Provider<BackendRegistry> backendRegistryProvider;
	private final Provider<Uploader> uploaderProvider;
	private final Provider<EventStore> eventStoreProvider;
	private final Provider<Guard> guardProvider;

	public SchedulerFactory(Provider<Executor> executor, Provider<BackendRegistry> backendRegistry, Provider<Uploader> uploader, Provider<EventStore> eventStore, Provider<Guard> guard) {
		this.executorProvider = executor;
		this.backendRegistryProvider = backendRegistry;
		this.uploaderProvider = uploader;
		this.eventStoreProvider = eventStore;
		this.guardProvider = guard;
	}

	public static SchedulerFactory create(Provider<Executor> executor, Provider<BackendRegistry> backendRegistry, Provider<Uploader> uploader, Provider<EventStore> eventStore, Provider<Guard> guard) {
		return new SchedulerFactory(executor, backendRegistry, uploader, eventStore, guard);
	}

	public static DefaultScheduler newInstance(Executor executor, BackendRegistry backendRegistry, Uploader uploader, EventStore eventStore, Guard guard) {
		return new DefaultScheduler(executor, backendRegistry, uploader, eventStore, guard);
	}

	@Override
	public DefaultScheduler get() {
		// Every call constructs a new scheduler; nothing is cached in this factory.
		return newInstance(this.executorProvider.get(), this.backendRegistryProvider.get(), this.uploaderProvider.get(), this.eventStoreProvider.get(), this.guardProvider.get());
	}
}
