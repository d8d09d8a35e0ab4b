// Stand-in for the Minecraft 1.21.10 client: one resource, from one pack.
package net.minecraft;

import java.io.IOException;
import java.io.InputStream;

public class class_3298 {
	private final String packId;
	private final class_7367<InputStream> supplier;

	class_3298(String packId, class_7367<InputStream> supplier) {
		this.packId = packId;
		this.supplier = supplier;
	}

	public String method_14480() {
		return packId;
	}

	public InputStream method_14482() throws IOException {
		return supplier.get();
	}
}
