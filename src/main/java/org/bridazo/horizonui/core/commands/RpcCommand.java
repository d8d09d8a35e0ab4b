/*
 * Handles the rpc subcommand: with no argument it prints help, otherwise it reads or flips the
 * saved Discord RPC setting and starts, stops or restarts the shared HorizonUI.DISCORD_RPC.
 * Setting changes are saved before the connection is touched. All output goes through send.
 */
package org.bridazo.horizonui.core.commands;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.bridazo.horizonui.HorizonUI;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.rpc.DiscordRpc;

/** /horizonui rpc: Discord RPC's setting and connection. Lines go to the player's chat. */
public class RpcCommand {
    private static final List<String> SUBCOMMANDS = List.of("status", "on", "off", "reconnect");

    public static void execute(String[] args) {
        // An empty first word counts as no argument and shows the same help.
        if (args.length == 0 || args[0].isEmpty()) {
            send("§6========== §bDiscord RPC Commands §6==========");
            send("§b/horizonui rpc status §7- Show whether RPC is enabled and connected");
            send("§b/horizonui rpc on §7- Enable Discord RPC");
            send("§b/horizonui rpc off §7- Disable Discord RPC");
            send("§b/horizonui rpc reconnect §7- Drop the connection and connect again");
            return;
        }
        Config config = Config.getInstance();
        // Matched in lower case, so "RPC STATUS" and "Status" work too.
        switch (args[0].toLowerCase()) {
            case "status" -> {
                send("§6Discord RPC: " + (config.isDiscordRpcEnabled() ? "§aEnabled" : "§cDisabled"));
                send("§6Connection: " + (DiscordRpc.isConnected() ? "§aConnected" : "§cNot connected"));
            }
            case "on" -> {
                config.setDiscordRpcEnabled(true);
                config.save();
                // Init runs only when no connection is available, so a repeated "on" does not
                // start a second one.
                if (!DiscordRpc.isAvailable()) {
                    HorizonUI.DISCORD_RPC.init();
                }
                send("§aDiscord RPC enabled");
            }
            case "off" -> {
                config.setDiscordRpcEnabled(false);
                config.save();
                HorizonUI.DISCORD_RPC.shutdown();
                send("§cDiscord RPC disabled");
            }
            case "reconnect" -> {
                // A live connection is shut down with true. Without one, init runs only if the
                // setting is on, so "reconnect" never starts RPC while it is switched off.
                if (DiscordRpc.isAvailable()) {
                    HorizonUI.DISCORD_RPC.shutdown(true);
                } else if (config.isDiscordRpcEnabled()) {
                    HorizonUI.DISCORD_RPC.init();
                }
                send("§aDiscord RPC will reconnect");
            }
            default -> send("§cUnknown rpc subcommand: " + args[0] + " §7(status, on, off, reconnect)");
        }
    }

    public static List<String> getTabCompletions(String[] args) {
        // Suggestions are offered only for the first word after rpc; later words get none.
        return args.length <= 1 ? SUBCOMMANDS : List.of();
    }

    private static void send(String message) {
        // Without a player, for example on the title screen, the line is dropped without an error.
        var player = class_310.method_1551().field_1724;
        if (player != null) {
            player.method_7353(class_2561.method_43470(message), false);
        }
    }
}
