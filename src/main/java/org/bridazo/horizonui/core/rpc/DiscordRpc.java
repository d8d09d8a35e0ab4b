/*
 * Keeps a Discord Rich Presence activity in step with the game. init builds the IPC client and its
 * listener. Each call to tick counts up to TICK_INTERVAL, optionally refreshes the public static
 * text and image fields through the nested AutoDetector, and passes a freshly built RichPresence
 * to updatePresence. updatePresence starts a background thread for up to three connection attempts
 * when the pipe is down, and sends a presence only when it differs from the last one sent. The
 * listener callbacks move the shared STATUS between Connected and Disconnected, and while STATUS
 * is Closed, tick does no work.
 */
package org.bridazo.horizonui.core.rpc;

import com.google.gson.JsonObject;
import com.jagrosh.discordipc.IPCClient;
import com.jagrosh.discordipc.IPCListener;
import com.jagrosh.discordipc.entities.ActivityType;
import com.jagrosh.discordipc.entities.Packet;
import com.jagrosh.discordipc.entities.RichPresence;
import com.jagrosh.discordipc.entities.StatusDisplayType;
import com.jagrosh.discordipc.entities.User;
import com.jagrosh.discordipc.entities.pipe.PipeStatus;
import com.jagrosh.discordipc.exceptions.NoDiscordClientException;

import java.nio.ByteBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import net.minecraft.class_1657;
import net.minecraft.class_1934;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_429;
import net.minecraft.class_4667;
import net.minecraft.class_4905;
import net.minecraft.class_500;
import net.minecraft.class_526;
import net.minecraft.class_638;
import net.minecraft.class_642;

import org.bridazo.horizonui.core.Constants;
import org.bridazo.horizonui.core.config.Config;
import org.bridazo.horizonui.core.config.screen.ConfigScreen;
import org.bridazo.horizonui.core.gui.screens.TitleScreen;
import org.bridazo.horizonui.impl.DiscordStatus;
import org.bridazo.horizonui.utils.McCompat;
import org.bridazo.horizonui.utils.TimeUtils;

public class DiscordRpc {
    private static final int MAX_CONNECTION_ATTEMPTS = 3;
    private static final int TICK_INTERVAL = 20;

    private static IPCClient ipcClient;
    /**
     * Lifecycle flag shared by tick, shutdown, the connection thread and the listener callbacks;
     * Closed ends all ticking until something moves it back to Disconnected.
     */
    private static DiscordStatus STATUS = DiscordStatus.Disconnected;
    private static User CURRENT_USER;
    private static String CURRENT_TITLE = "";
    /**
     * Volatile because the connection thread clears it while tick reads it, and it keeps tick from
     * starting a second connection thread while one is running.
     */
    private static volatile boolean connectThreadActive = false;
    private static int attemptsRemaining = 0;
    private static long startTimestamp;
    /**
     * Last presence actually sent, which updatePresence compares against; clearing it to null
     * forces the next tick to resend even an unchanged presence.
     */
    private static RichPresence currentPresence;
    /**
     * Public mutable fields written by AutoDetector and read by buildRichPresence on each pass;
     * the initializers only cover the ticks before the first detection.
     */
    public static String details = "In Menu";
    public static String worldName = "Singleplayer";
    public static String serverName = "";
    public static String currentState = "HorizonUI v1.0.0";
    public static String currentDimension = "Overworld";
    public static String largeImageKey = "horizonui";
    public static String largeImageText = "HorizonUI";
    public static String smallImageKey = "minecraft";
    public static String smallImageText = "Minecraft " + Constants.MCVersion;
    private static final class_310 mc = class_310.method_1551();
    private static AutoDetector detector;
    private static int tickCounter = 0;

    /**
     * Must run before tick or shutdown do any work, since tick returns early while ipcClient is
     * null. The shutdown hook calls shutdown(), so exiting the game marks the client Closed.
     * startTimestamp is in seconds (millis divided by 1000) and is shared by every presence built
     * afterwards, so elapsed time counts from init rather than from each connection.
     */
    public void init() {
        Runtime.getRuntime().addShutdownHook(Constants.getThreadFactory().newThread(this::shutdown));
        startTimestamp = System.currentTimeMillis() / 1000L;
        detector = new AutoDetector();
        ipcClient = new IPCClient(Long.parseLong("000000000000000000"), Config.getInstance().getDiscordAdvancedOptions().debugMode, Config.getInstance().getDiscordAdvancedOptions().verboseMode, true, "000000000000000000");
        ipcClient.setListener(buildListener());
        STATUS = DiscordStatus.Disconnected;
        Constants.RPC_LOG.info(Constants.TRANSLATOR.translate("horizonui.rpc.init"));
    }

    /**
     * Runs the full update only on every TICK_INTERVAL-th call: the counter is pre-incremented, so
     * the 20th call reaches 20, passes the check, resets to 0, and the next update comes 20 calls
     * later.
     */
    public void tick() {
        if (ipcClient == null || STATUS == DiscordStatus.Closed) return;

        if (++tickCounter < TICK_INTERVAL) return;
        tickCounter = 0;

        if (Config.getInstance().getAutoDetectActivity()) {
            detector.detect();
        }

        updatePresence(buildRichPresence());
    }

    /**
     * Does nothing unless isAvailable holds, so a Disconnected or Closed client is left alone.
     * Sending a null presence clears the shown activity before the pipe closes, and errors from
     * either call are only logged at debug so that the local state is still reset. With
     * allowReconnects true, the status becomes Disconnected and the next tick will start
     * connecting again; otherwise Closed halts ticking.
     */
    public void shutdown(boolean allowReconnects) {
        if (!isAvailable()) return;

        try {
            ipcClient.sendRichPresence(null);
            ipcClient.close();
        } catch (Throwable e) {
            Constants.LOG.debugError(e);
        }

        currentPresence = null;
        STATUS = allowReconnects ? DiscordStatus.Disconnected : DiscordStatus.Closed;
        CURRENT_USER = null;
        CURRENT_TITLE = "";

        Constants.RPC_LOG.info(Constants.TRANSLATOR.translate("horizonui.rpc.close"));
    }

    public void shutdown() {
        shutdown(false);
    }

    /**
     * The connection thread and the send are independent: on the tick that starts the thread,
     * isConnected is usually still false, so nothing is sent, and because currentPresence stays
     * unchanged the next pass sends the presence once the pipe is up.
     */
    private void updatePresence(RichPresence presence) {
        if (!isConnected() && isNotClosed() && !connectThreadActive) {
            connectThreadActive = true;
            Constants.getThreadFactory().newThread(() -> {
                // Runs off the caller's thread so the blocking connect calls never stall tick;
                // after three failed attempts the status becomes Closed, which stops later ticks
                // from retrying.
                attemptsRemaining = MAX_CONNECTION_ATTEMPTS;
                while (!isConnected() && attemptsRemaining > 0) {
                    attemptConnection();
                    attemptsRemaining--;
                }
                if (!isConnected()) STATUS = DiscordStatus.Closed;
                connectThreadActive = false;
            }).start();
        }

        // Objects.equals relies on RichPresence equality, so an unchanged presence costs no IPC
        // traffic.
        if (isConnected() && !Objects.equals(presence, currentPresence)) {
            ipcClient.sendRichPresence(presence);
            currentPresence = presence;
        }
    }

    /**
     * Builds a presence from the shared fields, with details and state cut by sanitize to under
     * 128 UTF-8 bytes. When showDimension is off, the large image ignores largeImageKey and uses
     * the fixed key and text. When showHead is on and field_1724 is set, the small image has an
     * empty key and instead carries a head image address built from the profile id, with the
     * profile name as its hover text.
     */
    private static RichPresence buildRichPresence() {
        RichPresence.Builder builder = new RichPresence.Builder()
                .setDetails(sanitize(details, 128))
                .setState(sanitize(currentState, 128))
                .setActivityType(ActivityType.Playing)
                .setStatusDisplayType(StatusDisplayType.Name)
                .setStartTimestamp(startTimestamp);

        if (Config.getInstance().getDiscordDisplayOptions().showDimension) {
            builder.setLargeImage(
                    sanitize(largeImageKey, 256),
                    sanitize(largeImageText, 128),
                    ""
            );
        } else {
            builder.setLargeImage(
                    "horizonui",
                    "HorizonUI",
                    ""
            );
        }
        if (Config.getInstance().getDiscordDisplayOptions().showHead && mc.field_1724 != null) {
            String uuid = McCompat.gameProfileId(mc.method_53462()).toString();
            String headUrl = "https://api.mineatar.io/head/" + uuid + "?scale=3";

            builder.setSmallImage(
                    "",
                    sanitize(McCompat.gameProfileName(mc.method_53462()), 128),
                    headUrl
            );
        } else {
            builder.setSmallImage(
                    sanitize(smallImageKey, 256),
                    sanitize(smallImageText, 128),
                    ""
            );
        }

        return builder.build();
    }

    /**
     * Null and one-character inputs both become the empty string, so a single-letter value never
     * reaches the presence; any encoding failure falls through and returns the trimmed original.
     */
    private static String sanitize(String input, int maxBytes) {
        if (input == null || input.length() < 2) return "";
        try {
            byte[] bytes = input.getBytes(StandardCharsets.UTF_8);
            // A value of maxBytes or more UTF-8 bytes is cut to its first maxBytes - 1 bytes, less
            // a character split by the cut. For example, a 200-byte ASCII details string keeps 127 bytes.
            if (bytes.length >= maxBytes) {
                input = StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.IGNORE)
                        .decode(ByteBuffer.wrap(bytes, 0, maxBytes - 1)).toString().trim();
            }
        } catch (Exception ignored) {
        }
        return input.trim();
    }

    private long lastStartTime;
    public boolean UPDATE_TIMESTAMP;
    /**
     * Keeps an earlier lastStartTime unless UPDATE_TIMESTAMP is set or none has been recorded yet,
     * so repeated successful connects do not move it.
     */
    public void postInit() {
        lastStartTime = !this.UPDATE_TIMESTAMP && this.lastStartTime > 0L
                ? this.lastStartTime
                : TimeUtils.toEpochMilli();
    }

    /**
     * The attempt number is derived from the counter the connection loop decrements afterwards:
     * with 3 remaining it logs attempt 1 of 3, with 1 remaining attempt 3 of 3. A missing Discord
     * client returns quietly so the loop can try again, while any other exception is logged in
     * full and sets the status to Closed.
     */
    private void attemptConnection() {
        try {
            int attemptCount = (MAX_CONNECTION_ATTEMPTS - attemptsRemaining) + 1;
            Constants.LOG.info(Constants.TRANSLATOR.translate("horizonui.rpc.connect", attemptCount, MAX_CONNECTION_ATTEMPTS));
            ipcClient.connect();
            postInit();
        } catch (Exception ex) {
            if (ex.getClass() == NoDiscordClientException.class) return;

            Constants.LOG.error(Constants.TRANSLATOR.translate("horizonui.rpc.error.connection", ex.getMessage()));
            Constants.LOG.printStackTrace(ex, "RPC:", Constants.TRANSLATOR.translate("horizonui.log.error.verbose"));
            STATUS = DiscordStatus.Closed;
        }
    }

    private static IPCListener buildListener() {
        return new IPCListener() {
            @Override
            public void onReady(IPCClient client) {
                // A successful handshake is what marks the client Connected, which makes
                // isAvailable true and lets shutdown act.
                STATUS = DiscordStatus.Connected;
                CURRENT_USER = client.getCurrentUser();
                Constants.RPC_LOG.info(
                        Constants.TRANSLATOR.translate("horizonui.rpc.loaded"),
                        CURRENT_USER != null ? CURRENT_USER.getName() : "unknown");
            }

            @Override
            public void onPacketReceived(IPCClient client, Packet packet) {
                try {
                    JsonObject data = packet.getJson();
                    // Only SET_ACTIVITY responses are read, and their data.name, when present, is
                    // kept as CURRENT_TITLE; a packet of any other shape is caught and logged at
                    // debug instead of breaking the IPC callback.
                    if (data.has("cmd") && "SET_ACTIVITY".equals(
                            data.getAsJsonPrimitive("cmd").getAsString())) {
                        JsonObject inner = data.getAsJsonObject("data");
                        if (inner != null && inner.has("name")) {
                            CURRENT_TITLE = inner.getAsJsonPrimitive("name").getAsString();
                        }
                    }
                } catch (Throwable ex) {
                    Constants.LOG.debugError(ex);
                }
            }

            @Override
            public void onPacketSent(IPCClient client, Packet packet) {
            }

            @Override
            public void onActivityJoin(IPCClient client, String secret) {
            }

            @Override
            public void onActivitySpectate(IPCClient client, String secret) {
            }

            @Override
            public void onActivityJoinRequest(IPCClient client, String secret, User user) {
            }

            @Override
            public void onClose(IPCClient client, JsonObject json) {
                // Leaves a Closed status alone, so a pipe closed by shutdown does not re-enable
                // reconnecting; clearing currentPresence makes a later connection resend the
                // presence.
                if (STATUS != DiscordStatus.Closed) {
                    STATUS = DiscordStatus.Disconnected;
                    currentPresence = null;
                    Constants.RPC_LOG.warn("[RPC] Discord IPC connection closed.");
                }
            }

            @Override
            public void onDisconnect(IPCClient client, Throwable t) {
                // Unlike onClose, this also turns a Closed status into Disconnected, which lets
                // the next tick start a new connection thread.
                if (STATUS != DiscordStatus.Disconnected) {
                    STATUS = DiscordStatus.Disconnected;
                    currentPresence = null;
                    Constants.RPC_LOG.warn(
                            Constants.TRANSLATOR.translate("horizonui.rpc.error.ipc"),
                            t != null ? t.getMessage() : "unknown");
                }
            }
        };
    }

    public static boolean isConnected() {
        return ipcClient != null && ipcClient.getStatus() == PipeStatus.CONNECTED;
    }

    // True as long as the client has not been closed for good.
    public static boolean isNotClosed() {
        return STATUS != DiscordStatus.Closed;
    }

    /**
     * False for both Disconnected and Closed, so shutdown acts only after onReady has set another
     * status.
     */
    public static boolean isAvailable() {
        return STATUS != DiscordStatus.Disconnected && isNotClosed();
    }

    /**
     * Derives the shared display fields from game state once per update pass. Its tick counters
     * are decremented at most once per detect call, not per game tick, so a count of 10 lasts 10
     * update passes.
     */
    private static class AutoDetector {
        private int combatTicks = 0;
        private int miningTicks = 0;
        private int buildingTicks = 0;
        private long lastActivityChange = System.currentTimeMillis();
        private class_2338 lastPos = class_2338.field_10980;
        private String lastActivity = "";

        public void detect() {
            try {
                // With no field_1724 or field_1687, the menu branch resets state, names and image
                // to their defaults and restarts the AFK clock. The switch picks details by screen
                // type, sends every unmatched screen to Idle, and returns when there is no screen,
                // leaving details as it was.
                if (mc.field_1724 == null || mc.field_1687 == null) {
                    DiscordRpc.currentState = "HorizonUI v1.0.0";
                    DiscordRpc.worldName = "";
                    DiscordRpc.serverName = "";
                    DiscordRpc.largeImageKey = "horizonui";
                    DiscordRpc.largeImageText = "HorizonUI";
                    lastActivityChange = System.currentTimeMillis();

                    switch (mc.field_1755) {
                        case null -> {
                            return;
                        }
                        case TitleScreen ignored -> details = "In Menu";
                        case class_429 ignored -> details = "Configurating Minecraft";
                        case class_4667 ignored -> details = "Configurating Minecraft";
                        case class_500 ignored -> details = "Searching for servers";
                        case class_526 ignored -> details = "Selecting world";
                        case class_4905 ignored -> details = "Searching realms server";
                        case Constants.ModScreenSupplier ignored ->
                            details = "Configurating Mods";
                        case ConfigScreen ignored -> details = "Configurating HorizonUI";
                        default -> details = "Idle";
                    }
                    return;
                }

                // Uses worldName and serverName as the previous pass left them, since
                // updateWorldInfo runs after this line; any exception in the steps below is
                // swallowed and ends the pass early.
                details = worldName.equalsIgnoreCase("Multiplayer")
                        ? "Playing on " + serverName
                        : "Exploring " + currentDimension;

                updatePlayerInfo();
                updateWorldInfo();
                updateDimension();
                detectActivity();

            } catch (Exception ignored) {
            }
        }

        private void updatePlayerInfo() {
            class_1657 player = mc.field_1724;
            assert player != null;
            // Reads as (no stat enabled) or either of the two field_9220 / field_9219 modes; in
            // those cases state shows only the activity from the previous detectActivity pass,
            // since this runs before detectActivity.
            if (!Config.getInstance().getDiscordDisplayOptions().showHealth
                    && !Config.getInstance().getDiscordDisplayOptions().showArmor
                    && !Config.getInstance().getDiscordDisplayOptions().showLevel
                    || Objects.requireNonNull(mc.field_1761).method_2920() == class_1934.field_9220
                    || mc.field_1761.method_2920() == class_1934.field_9219) {

                if (!DiscordRpc.currentState.equals(this.lastActivity)) {
                    DiscordRpc.currentState = this.lastActivity;
                }
                return;
            }

            String statsText = this.getStatsText(player);
            if (!DiscordRpc.currentState.equals(statsText)) {
                DiscordRpc.currentState = statsText;
            }

        }

        /**
         * Appends each enabled stat to the last activity; for example, with activity Mining,
         * method_6032 at 15.5 and method_6063 at 20, armor 7 and level 3, the text is "Mining | ",
         * the escaped symbol, " 15/20", the second escaped symbol, " 7 | Lv.3". The health values
         * are truncated by the int casts, and zero armor or level is left out.
         */
        private String getStatsText(class_1657 player) {
            String text = this.lastActivity;
            if (Config.getInstance().getDiscordDisplayOptions().showHealth) {
                text += " | \u2764 " + (int) player.method_6032() + "/" + (int) player.method_6063();
            }
            if (Config.getInstance().getDiscordDisplayOptions().showArmor) {
                int armor = player.method_6096();
                if (armor > 0) {
                    text += " \ud83d\udee1 " + armor;
                }
            }

            if (Config.getInstance().getDiscordDisplayOptions().showLevel) {
                int level = player.field_7520;
                if (level > 0) {
                    text += " | Lv." + level;
                }
            }

            return text;
        }

        /**
         * When method_1558 is null and method_1576 is also null, both names keep their earlier
         * values. The player count is appended only above one player, and if method_1562 is null
         * the NullPointerException ends the whole pass through detect's catch.
         */
        private void updateWorldInfo() {
            if (mc.method_1558() != null) {
                class_642 server = mc.method_1558();
                DiscordRpc.worldName = "Multiplayer";
                if (Config.getInstance().getDiscordPrivacySettings().showServerName) {
                    DiscordRpc.serverName = server.field_3752;
                    if (Config.getInstance().getDiscordPrivacySettings().showPlayerCount) {
                        int players = Objects.requireNonNull(mc.method_1562()).method_2880().size();
                        if (players > 1) {
                            DiscordRpc.serverName += " (" + players + " players)";
                        }
                    }
                } else {
                    DiscordRpc.serverName = "Private Server";
                }
            } else if (mc.method_1576() != null) {
                DiscordRpc.worldName = Config.getInstance().getDiscordPrivacySettings().showWorldName
                        ? mc.method_1576().method_27728().method_150() : "Singleplayer";
                DiscordRpc.serverName = "";
            }
        }

        /**
         * Matches substrings of the id path in order: a path containing "nether" wins before "end"
         * is tested, so any other path with "end" in it, such as "the_end", shows as The End.
         */
        private void updateDimension() {
            class_638 world = mc.field_1687;
            assert world != null;
            class_2960 dimId = world.method_27983().method_29177();
            String newDimension = "Overworld";
            String newImage = "overworld";

            if (dimId.method_12832().contains("nether")) {
                newDimension = "The Nether";
                newImage = "nether";
            } else if (dimId.method_12832().contains("end")) {
                newDimension = "The End";
                newImage = "the-end";
            }

            // Set on every pass, since the menu resets the image but not the dimension.
            DiscordRpc.currentDimension = newDimension;
            DiscordRpc.largeImageKey = newImage;
            DiscordRpc.largeImageText = "HorizonUI | " + newDimension;
        }

        /**
         * Chooses one activity label by priority: combat, then the method_6113 case, then an open
         * screen, then the held item while field_6252 is set. Item tests run in order because
         * "pickaxe" also contains "axe". Mining and Building then override everything else while
         * their counters last. Example: swinging a pickaxe sets miningTicks to 10, this pass shows
         * Mining and leaves 9, so Mining holds for 10 passes in all.
         */
        private void detectActivity() {
            class_1657 player = mc.field_1724;
            assert player != null;
            String activity = "Idle";

            if (player.method_6065() != null || player.method_6052() != null) {
                // Set to 20 whenever either method_6065 or method_6052 is non-null; after both
                // clear, the count drops by one per pass and Fighting shows for 19 more passes. A
                // sword swing sets only 10, and since that happens after the check above, it first
                // shows on the next pass.
                combatTicks = 20;
            } else if (combatTicks > 0) {
                combatTicks--;
            }

            if (combatTicks > 0) {
                activity = "Fighting";
            } else if (player.method_6113()) {
                activity = "Sleeping";
            } else if (mc.field_1755 != null) {
                activity = detectScreenActivity();
            } else if (player.field_6252) {
                String item = player.method_6047().method_7909().toString().toLowerCase();
                if (item.contains("pickaxe") || item.contains("shovel")) {
                    miningTicks = 10;
                } else if (item.contains("axe") && !item.contains("pick")) {
                    activity = "Chopping Wood";
                } else if (item.contains("sword")) {
                    combatTicks = 10;
                } else if (item.contains("fishing")) {
                    activity = "Fishing";
                } else if (item.contains("hoe") || item.contains("seeds")) {
                    activity = "Farming";
                } else if (item.contains("block")) {
                    buildingTicks = 10;
                }
            }

            if (miningTicks > 0) {
                activity = "Mining";
                miningTicks--;
            } else if (buildingTicks > 0) {
                activity = "Building";
                buildingTicks--;
            } else if (activity.equals("Idle")) {
                class_2338 pos = player.method_24515();
                // lastPos moves only on an Exploring pass, so slow movement adds up over several
                // passes until the method_10262 value against it passes 4.0. AFK is considered
                // only when the player has stayed within that range and afkTimeout milliseconds
                // have passed since lastActivityChange.
                if (pos.method_10262(lastPos) > 4.0) {
                    activity = "Exploring";
                    lastPos = pos;
                } else if (Config.getInstance().getDiscordPrivacySettings().detectAfk &&
                        System.currentTimeMillis() - lastActivityChange >
                                Config.getInstance().getDiscordPrivacySettings().afkTimeout) {
                    activity = "AFK";
                }
            }

            if (!activity.equals(this.lastActivity)) {
                this.lastActivity = activity;
            }
            // The idle clock restarts on every pass with an activity (and in the menus), so only
            // standing idle in a world counts toward AFK.
            if (!activity.equals("Idle") && !activity.equals("AFK")) this.lastActivityChange = System.currentTimeMillis();

            assert mc.field_1761 != null;
            // In the field_9220 and field_9219 modes state is the bare activity; otherwise the
            // stats text is rebuilt only when the current state no longer starts with the new
            // activity, so stat changes alone wait for updatePlayerInfo at the start of the next
            // pass.
            if (mc.field_1761.method_2920() == class_1934.field_9220 ||
                    mc.field_1761.method_2920() == class_1934.field_9219) {
                DiscordRpc.currentState = activity;
            } else if (!DiscordRpc.currentState.startsWith(activity)) {
                updatePlayerInfo();
            }
        }

        /**
         * Matches the lowercased simple class name of the open screen against keywords in a fixed
         * order, so the first hit wins; for example, a name containing "crafting" yields Crafting.
         * Unmatched screens give Paused when method_25421 is true and Idle otherwise.
         */
        private String detectScreenActivity() {
            assert mc.field_1755 != null;
            String s = mc.field_1755.getClass().getSimpleName().toLowerCase();

            if (s.contains("inventory")) return "Managing Inventory";
            if (s.contains("crafting") || s.contains("workbench")) return "Crafting";
            if (s.contains("enchant")) return "Enchanting";
            if (s.contains("brew")) return "Brewing";
            if (s.contains("furnace")) return "Smelting";
            if (s.contains("chest")) return "Looting";
            if (s.contains("merchant") || s.contains("trade")) return "Trading";
            if (s.contains("anvil")) return "Repairing";
            if (s.contains("beacon")) return "Configuring Beacon";
            if (s.contains("book")) return "Reading";
            if (mc.field_1755.method_25421()) return "Paused";

            return "Idle";
        }
    }
}
