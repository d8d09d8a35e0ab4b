/*
 * Names three states for a Discord connection: Disconnected, Connected and Closed.
 */
package org.bridazo.horizonui.impl;

public enum DiscordStatus {
    Disconnected,
    Connected,
    Closed
}
