// Stand-in for the Minecraft 1.21.10 client: a resource pack known to the pack repository.
package net.minecraft;

import java.util.function.Supplier;

public class class_3288 {
	private final String id;
	private final Supplier<class_3262> factory;

	class_3288(String id, Supplier<class_3262> factory) {
		this.id = id;
		this.factory = factory;
	}

	String id() {
		return id;
	}

	/** Opens the pack; the caller closes it. */
	public class_3262 method_14458() {
		return factory.get();
	}
}
