// Stand-in for the Discord IPC library: callbacks from the IPC client (ready, packets, close, disconnect).
package com.jagrosh.discordipc;

import com.google.gson.JsonObject;
import com.jagrosh.discordipc.entities.Packet;
import com.jagrosh.discordipc.entities.User;

public interface IPCListener {
    /** After the handshake was answered with READY; client.getCurrentUser() is set. */
    default void onReady(IPCClient client) {
    }

    /** Every frame the Discord app sends after READY. */
    default void onPacketReceived(IPCClient client, Packet packet) {
    }

    default void onPacketSent(IPCClient client, Packet packet) {
    }

    // Never called by this stand-in (no join/spectate events); present because the mod overrides them.
    default void onActivityJoin(IPCClient client, String secret) {
    }

    default void onActivitySpectate(IPCClient client, String secret) {
    }

    default void onActivityJoinRequest(IPCClient client, String secret, User user) {
    }

    /** The Discord app sent a close frame; json is its payload. */
    default void onClose(IPCClient client, JsonObject json) {
    }

    /** The connection broke (read or write failed, or the app went away). */
    default void onDisconnect(IPCClient client, Throwable t) {
    }
}
