// Stand-in for the Discord IPC library: the JSON payload of one IPC frame.
package com.jagrosh.discordipc.entities;

import com.google.gson.JsonObject;

public class Packet {
    /**
     * Only the JSON is held here, whereas the library's Packet also records the frame's opcode.
     */
    private final JsonObject json;

    public Packet(JsonObject json) {
        this.json = json;
    }

    public JsonObject getJson() {
        return json;
    }
}
