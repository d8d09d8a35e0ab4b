// Stand-in for the Minecraft 1.21.10 client: the client's game-mode holder.
package net.minecraft;

public class class_636 {
    private final class_1934 gameMode;

    public class_636(class_1934 gameMode) {
        this.gameMode = gameMode;
    }

    public class_1934 method_2920() {
        return gameMode;
    }
}
