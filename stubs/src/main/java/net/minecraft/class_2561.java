// Stand-in for the Minecraft 1.21.10 client: a chat/GUI text component.
package net.minecraft;

public interface class_2561 {
	/** The plain text, with translation keys resolved through the loaded en_us.json files. */
	String getString();

	class_2583 method_10866();

	class_5250 method_27661();

	static class_5250 method_43470(String literal) {
		return new class_5250(literal, null);
	}

	static class_5250 method_43471(String key) {
		return new class_5250(null, key);
	}

	static class_5250 method_43473() {
		return new class_5250("", null);
	}
}
