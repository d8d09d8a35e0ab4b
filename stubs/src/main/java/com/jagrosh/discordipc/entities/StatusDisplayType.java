// Stand-in for the Discord IPC library: which activity field the status line shows, sent as "status_display_type".
package com.jagrosh.discordipc.entities;

public enum StatusDisplayType {
    /**
     * Only Name exists in this stub, whereas the library's enum also offers State and Details.
     */
    Name(0);

    final int code;

    StatusDisplayType(int code) {
        this.code = code;
    }
}
