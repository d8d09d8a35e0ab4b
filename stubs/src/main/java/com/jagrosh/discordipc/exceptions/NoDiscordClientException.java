// Stand-in for the Discord IPC library: thrown by IPCClient.connect() when no Discord socket answers.
package com.jagrosh.discordipc.exceptions;

public class NoDiscordClientException extends Exception {
    public NoDiscordClientException() {
        super("No Discord client answered on any discord-ipc socket");
    }
}
