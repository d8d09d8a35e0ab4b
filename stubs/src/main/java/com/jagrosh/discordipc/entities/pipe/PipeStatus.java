// Stand-in for the Discord IPC library: state of the IPC client's connection.
package com.jagrosh.discordipc.entities.pipe;

public enum PipeStatus {
    /**
     * The library's enum also has a CONNECTING state, which this stub neither declares nor enters.
     */
    UNINITIALIZED, CONNECTED, DISCONNECTED, CLOSED
}
