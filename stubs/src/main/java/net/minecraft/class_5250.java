// Stand-in for the Minecraft 1.21.10 client: a text component that can be appended to and styled.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5250 implements class_2561 {
	private final String literal;
	private final String key;
	private final List<class_2561> siblings = new ArrayList<>();
	private class_2583 style = class_2583.field_24360;

	class_5250(String literal, String key) {
		this.literal = literal;
		this.key = key;
	}

	public class_5250 method_10852(class_2561 sibling) {
		siblings.add(sibling);
		return this;
	}

	public class_5250 method_27692(class_124 formatting) {
		style = style.method_10977(formatting);
		return this;
	}

	public class_5250 method_27696(class_2583 override) {
		style = override.withParent(style);
		return this;
	}

	@Override
	public class_2583 method_10866() {
		return style;
	}

	@Override
	public class_5250 method_27661() {
		class_5250 copy = new class_5250(literal, key);
		copy.siblings.addAll(siblings);
		copy.style = style;
		return copy;
	}

	@Override
	public String getString() {
		StringBuilder sb = new StringBuilder(literal != null ? literal : class_3300.translate(key));
		for (class_2561 sibling : siblings) sb.append(sibling.getString());
		return sb.toString();
	}

	@Override
	public String toString() {
		// The plain string is returned here; Minecraft's text instead lists its content, siblings
		// and style.
		return getString();
	}
}
