package br.gov.brilavex.paanetentrega.commons.servicos;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the services that talk to the server: keeps the listeners and tells them when a run
 * starts and ends.
 */
public abstract class PAANetService {

	private final List<ServiceListener> listeners = new ArrayList<ServiceListener>();

	public synchronized void addListener(ServiceListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(ServiceListener listener) {
		listeners.remove(listener);
	}

	protected void notifyStartToListeners() throws Exception {
		for (ServiceListener listener : copiarListeners()) {
			listener.serviceStarted();
		}
	}

	protected void notifyEndToListeners() throws Exception {
		for (ServiceListener listener : copiarListeners()) {
			listener.serviceEnded();
		}
	}

	private synchronized List<ServiceListener> copiarListeners() {
		return new ArrayList<ServiceListener>(listeners);
	}
}
