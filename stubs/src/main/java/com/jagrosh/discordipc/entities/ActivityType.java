// Stand-in for the Discord IPC library: activity type, sent as the activity's "type" number.
package com.jagrosh.discordipc.entities;

public enum ActivityType {
    /**
     * Only Playing exists in this stub, whereas the library's enum offers further activity types.
     */
    Playing(0);

    final int code;

    ActivityType(int code) {
        this.code = code;
    }
}
