// Stand-in for the Minecraft 1.21.10 client: the source a command runs for; its messages go to its output.
package net.minecraft;

import java.util.function.Consumer;

public class class_2168 {
    private final Consumer<class_2561> output;

    public class_2168(Consumer<class_2561> output) {
        this.output = output;
    }

    // Shows a line to the source (as a chat line for a player).
    public void method_45068(class_2561 message) {
        output.accept(message);
    }
}
