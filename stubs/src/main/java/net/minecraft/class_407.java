// Stand-in for the Minecraft 1.21.10 client: the screen asking whether to open a link (yes/no go to the callback).
package net.minecraft;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

public class class_407 extends class_437 {
	private final BooleanConsumer callback;
	private final String link;
	private final boolean trusted;

	public class_407(BooleanConsumer callback, String link, boolean trusted) {
		super(class_2561.method_43470("Do you want to open the following website?"));
		this.callback = callback;
		this.link = link;
		this.trusted = trusted;
	}

	@Override
	protected void method_25426() {
		int y = field_22790 / 6 + 96;
		// Only Yes and No are added here; Minecraft's link screen also offers a Copy to Clipboard
		// button.
		method_37063(new class_4185(field_22789 / 2 - 155, y, 150, 20, class_2561.method_43470("Yes"),
				b -> callback.accept(true), class_4185.field_40754));
		method_37063(new class_4185(field_22789 / 2 + 5, y, 150, 20, class_2561.method_43470("No"),
				b -> callback.accept(false), class_4185.field_40754));
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		super.method_25394(context, mouseX, mouseY, delta);
		context.method_25300(field_22793, field_22785.getString(), field_22789 / 2, 70, 0xFFFFFFFF);
		context.method_25300(field_22793, link, field_22789 / 2, 90, 0xFFFFFFFF);
		if (!trusted) {
			context.method_25300(field_22793, "Never open links from people that you don't trust!", field_22789 / 2, 110, 0xFFFF5555);
		}
	}

	/** Escape answers no. */
	@Override
	public void method_25419() {
		callback.accept(false);
	}
}
