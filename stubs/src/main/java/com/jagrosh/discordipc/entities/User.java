// Stand-in for the Discord IPC library: the Discord user named in the READY answer.
package com.jagrosh.discordipc.entities;

public class User {
    /**
     * Only the name is kept here, whereas the library's User also carries the account id and
     * avatar.
     */
    private final String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
