// Stand-in for the Minecraft 1.21.10 client: the player the client controls.
package net.minecraft;

public class class_746 extends class_1657 {
    private final class_310 client;

    public class_746(class_310 client) {
        this.client = client;
    }

    // Shows a message above the hotbar (overlay) or in the chat.
    public void method_7353(class_2561 message, boolean overlay) {
        client.showMessage(message, overlay);
    }
}
