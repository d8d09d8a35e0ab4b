// Stand-in for the Minecraft 1.21.10 client: something that opens a value (a resource's stream).
package net.minecraft;

import java.io.IOException;

@FunctionalInterface
public interface class_7367<T> {
	T get() throws IOException;
}
