/*
 * Registers the /horizonui command tree with Brigadier and answers each branch by writing chat
 * lines. Every branch calls a private helper and returns 1. The helpers build text with §
 * formatting codes and send it through sendMessage, which hands it to McCompat.sendSourceMessage.
 * The rpc branch and help rpc hand off to RpcCommand. Both reload branches and config reset go
 * through the Config singleton and then BackgroundBuilder.selectBackground, so the selected
 * background follows the new setting.
 */
package org.bridazo.horizonui.core.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import net.minecraft.class_124;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_310;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.background.BackgroundBuilder;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.utils.McCompat;

public class HorizonUICommand {

    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // Literal root; running it with no argument shows the same help as /horizonui help.
        LiteralArgumentBuilder<class_2168> command = class_2170.method_9247("horizonui")
                // Help command
                .executes(context -> {
                    showMainHelp(context);
                    return 1;
                })

                // RPC subcommand (包括 /horizonui rpc 和 /horizonui rpc xxx)
                .then(class_2170.method_9247("rpc")
                        // /horizonui rpc (显示帮助)
                        .executes(context -> {
                            // An empty argument array is the bare-rpc case; help rpc passes the
                            // same.
                            RpcCommand.execute(new String[0]);
                            return 1;
                        })
                        // /horizonui rpc <任意参数>
                        .then(class_2170.method_9244("subcommand", StringArgumentType.greedyString())
                                .suggests(RPC_SUGGESTIONS)
                                .executes(context -> {
                                    String arg = StringArgumentType.getString(context, "subcommand");
                                    // Splits on single spaces: "set status Playing" becomes [set,
                                    // status, Playing]. Two spaces in a row yield an empty element
                                    // between them.
                                    RpcCommand.execute(arg.split(" "));
                                    return 1;
                                })
                        )
                )

                // Config subcommands
                .then(class_2170.method_9247("config")
                        .then(class_2170.method_9247("reload")
                                .executes(context -> {
                                    // config reload and the top-level reload below run the same
                                    // reloadConfig.
                                    reloadConfig(context);
                                    return 1;
                                })
                        )
                        .then(class_2170.method_9247("reset")
                                .executes(context -> {
                                    resetConfig(context);
                                    return 1;
                                })
                        )
                )

                // Reload command
                .then(class_2170.method_9247("reload")
                        .executes(context -> {
                            reloadConfig(context);
                            return 1;
                        })
                )

                // Version command
                .then(class_2170.method_9247("version")
                        .executes(context -> {
                            showVersion(context);
                            return 1;
                        })
                )

                // Info command
                .then(class_2170.method_9247("info")
                        .executes(context -> {
                            showInfo(context);
                            return 1;
                        })
                )

                // Help with topic
                .then(class_2170.method_9247("help")
                        .executes(context -> {
                            showMainHelp(context);
                            return 1;
                        })
                        .then(class_2170.method_9244("topic", StringArgumentType.word())
                                .suggests(HELP_TOPIC_SUGGESTIONS)
                                .executes(context -> {
                                    String topic = StringArgumentType.getString(context, "topic");
                                    showTopicHelp(context, topic);
                                    return 1;
                                })
                        )
                );

        // The whole tree is registered in one call under the literal horizonui.
        dispatcher.register(command);
    }

    // RPC 命令补全
    private static final SuggestionProvider<class_2168> RPC_SUGGESTIONS = (context, builder) -> {
        String input = builder.getRemaining().toLowerCase();
        String[] args = input.isEmpty() ? new String[0] : input.split(" ");
        for (String suggestion : RpcCommand.getTabCompletions(args)) {
            if (suggestion.toLowerCase().startsWith(args.length > 0 ? args[args.length - 1] : "")) {
                builder.suggest(suggestion);
            }
        }
        return builder.buildFuture();
    };

    // Help topic 补全
    private static final SuggestionProvider<class_2168> HELP_TOPIC_SUGGESTIONS = (context, builder) -> {
        // The same three names that showTopicHelp matches. They are offered unfiltered, whatever
        // has been typed.
        String[] topics = {"rpc", "config", "commands"};
        for (String topic : topics) {
            builder.suggest(topic);
        }
        return builder.buildFuture();
    };

    // ==========================================
    // 帮助信息
    // ==========================================

    private static void showMainHelp(CommandContext<class_2168> context) {
        sendHeader(context, "HorizonUI Commands");
        sendMessage(context, "§b/horizonui help [topic] §7- Show detailed help");
        sendMessage(context, "§b/horizonui version §7- Show HorizonUI version");
        sendMessage(context, "§b/horizonui info §7- Show system information");
        sendMessage(context, "");
        sendMessage(context, "§b/horizonui rpc §7- Discord RPC settings");
        sendMessage(context, "§b/horizonui config §7- Configuration management");
        sendMessage(context, "");
        sendMessage(context, "§7Use §f/horizonui help <topic> §7for detailed information");
    }

    private static void showTopicHelp(CommandContext<class_2168> context, String topic) {
        // Matching ignores case; an unknown topic is sent as an error line, followed by the list
        // of topics.
        switch (topic.toLowerCase()) {
            // Delegates to RpcCommand rather than printing here, giving the same output as bare
            // /horizonui rpc.
            case "rpc" -> RpcCommand.execute(new String[0]);
            case "config" -> showConfigHelp(context);
            case "commands" -> showMainHelp(context);
            default -> {
                sendMessage(context, "§cUnknown help topic: " + topic, true);
                sendMessage(context, "§7Available topics: rpc, config, commands");
            }
        }
    }

    private static void showConfigHelp(CommandContext<class_2168> context) {
        sendHeader(context, "Config Commands");
        sendMessage(context, "§b/horizonui config reload §7- Reload configuration from disk");
        sendMessage(context, "§b/horizonui config reset §7- Reset all settings to default");
    }

    // ==========================================
    // 配置命令
    // ==========================================

    private static void reloadConfig(CommandContext<class_2168> context) {
        try {
            // The background is reselected from the freshly loaded config. If load throws,
            // selectBackground is not called and the exception message is sent as an error.
            Config.getInstance().load();
            BackgroundBuilder.selectBackground(Config.getInstance().getBackground());
            sendMessage(context, "§aConfiguration reloaded successfully!");
        } catch (Exception e) {
            sendMessage(context, "§cFailed to reload config: " + e.getMessage(), true);
        }
    }

    private static void resetConfig(CommandContext<class_2168> context) {
        try {
            // Only the background name and the background frame value are set, after which the
            // default background is selected.
            Config.getInstance().setBackground("default");
            Config.getInstance().setBackgroundFrame(20);
            BackgroundBuilder.selectBackground("default");
            sendMessage(context, "§aConfiguration reset to defaults!");
        } catch (Exception e) {
            sendMessage(context, "§cFailed to reset config: " + e.getMessage(), true);
        }
    }

    // ==========================================
    // 版本和信息
    // ==========================================

    private static void showVersion(CommandContext<class_2168> context) {
        sendHeader(context, "HorizonUI Version");
        // The version text is a fixed string, the same as the one in showInfo.
        sendMessage(context, "§6Version: §bv1.0.0");
        sendMessage(context, "§6Minecraft: §b" + Constants.MCVersion);
        sendMessage(context, "§6Mod ID: §7horizonui");
    }

    private static void showInfo(CommandContext<class_2168> context) {
        class_310 mc = class_310.method_1551();

        sendHeader(context, "HorizonUI System Info");
        sendMessage(context, "§6Version: §bv1.0.0");
        sendMessage(context, "§6Minecraft: §b" + Constants.MCVersion);
        // Read when the command runs, not cached.
        int width = mc.method_22683().method_4486();
        int height = mc.method_22683().method_4502();
        sendMessage(context, "§6Screen: §b" + width + "x" + height);
        // Shows the setting from Config, read at call time.
        boolean rpcEnabled = Config.getInstance().isDiscordRpcEnabled();
        sendMessage(context, "§6Discord RPC: " + (rpcEnabled ? "§aEnabled" : "§cDisabled"));
    }

    // ==========================================
    // 辅助方法
    // ==========================================

    private static void sendHeader(CommandContext<class_2168> context, String title) {
        // Wraps the title in a fixed banner line of § codes and equals signs.
        sendMessage(context, "§6========== §b" + title + " §6==========");
    }

    private static void sendMessage(CommandContext<class_2168> context, String message) {
        // Form used for all non-error lines.
        sendMessage(context, message, false);
    }

    /**
     * Every message becomes method_43470 text with its § codes inside. Errors are additionally
     * copied with method_27661 and given a style built from class_2583.field_24360 with
     * class_124.field_1061.
     */
    private static void sendMessage(CommandContext<class_2168> context, String message, boolean isError) {
        class_2561 text = class_2561.method_43470(message);
        if (isError) {
            text = text.method_27661().method_27696(class_2583.field_24360.method_10977(class_124.field_1061));
        }
        McCompat.sendSourceMessage(context.getSource(), text);
    }
}
