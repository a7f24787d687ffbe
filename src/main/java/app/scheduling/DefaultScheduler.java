/*
 * Schedules transport events off the caller's thread. schedule hands the work to the executor, and
 * on that thread the backend named by the context is looked up and decorates the event. Then,
 * inside the guard's critical section, the decorated event is persisted and an upload is
 * requested. The callback receives null once that guarded work returns, or the exception if the
 * lookup or any later step fails.
 */
package app.scheduling;

import app.backend.BackendRegistry;
import app.backend.TransportBackend;
import app.callback.TransportCallback;
import app.guard.Guard;
import app.store.EventStore;
import app.transport.TransportContext;
import app.transport.TransportEvent;
import app.transport.TransportRuntime;
import app.upload.Uploader;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class DefaultScheduler implements Scheduler {
	private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());
	private final Executor executor;
	private final BackendRegistry backendRegistry;
	private final Uploader uploader;
	private final EventStore eventStore;
	private final Guard guard;

	public DefaultScheduler(Executor executor, BackendRegistry backendRegistry, Uploader uploader, EventStore eventStore, Guard guard) {
		this.executor = executor;
		this.backendRegistry = backendRegistry;
		this.uploader = uploader;
		this.eventStore = eventStore;
		this.guard = guard;
	}

	/**
	 * The event is stored before the upload for the same context is requested; the null return
	 * only satisfies the guard's callable shape.
	 */
	private Object persistAndUpload(TransportContext transportContext, TransportEvent transportEvent) {
		this.eventStore.persist(transportContext, transportEvent);
		this.uploader.upload(transportContext, 1);
		return null;
	}

	private void sendToBackend(final TransportContext transportContext, TransportCallback transportCallback, final TransportEvent transportEvent) {
		try {
			TransportBackend backend = this.backendRegistry.get(transportContext.getBackendName());
			// An unregistered backend name ends here: nothing is stored, and the callback gets an
			// IllegalArgumentException carrying the logged message.
			if (backend == null) {
				String format = String.format("Transport backend '%s' is not registered", transportContext.getBackendName());
				logger.warning(format);
				transportCallback.onResult(new IllegalArgumentException(format));
				return;
			}
			final TransportEvent decorate = backend.decorate(transportEvent);
			// The decorated event, not the original, is what gets persisted.
			this.guard.runCritical(() -> {
				return DefaultScheduler.this.persistAndUpload(transportContext, decorate);
			});
			transportCallback.onResult(null);
		} catch (Exception e) {
			logger.warning("Error scheduling event " + e.getMessage());
			transportCallback.onResult(e);
		}
	}

	@Override
	public void schedule(final TransportContext transportContext, final TransportEvent transportEvent, final TransportCallback transportCallback) {
		// Returns at once; the callback runs later on whatever thread the executor uses.
		this.executor.execute(new Runnable() {
			@Override
			public final void run() {
				DefaultScheduler.this.sendToBackend(transportContext, transportCallback, transportEvent);
			}
		});
	}
}
