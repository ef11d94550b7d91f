// Stand-in for Forge's event bus of one event type.
package net.minecraftforge.eventbus.api.bus;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class EventBus<T> {
	private final List<Consumer<T>> listeners = new ArrayList<>();

	public void addListener(Consumer<T> listener) {
		listeners.add(listener);
	}

	public void post(T event) {
		listeners.forEach(listener -> listener.accept(event));
	}
}
