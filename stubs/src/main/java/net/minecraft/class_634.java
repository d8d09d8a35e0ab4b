// Stand-in for the Minecraft 1.21.10 client: the connection to a server, with its online-player list.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class class_634 {
    private final List<class_640> players = new ArrayList<>();

    public class_634(int onlinePlayers) {
        for (int i = 0; i < onlinePlayers; i++) {
            players.add(new class_640());
        }
    }

    public Collection<class_640> method_2880() {
        return players;
    }
}
