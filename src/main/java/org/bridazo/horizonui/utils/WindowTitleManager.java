/*
 * Builds a window title from the open screen or, when no screen is open, from the current session,
 * and hands it to setTitle. updateTitle, updateInGameTitle and forceUpdate all read the shared
 * class_310 instance and route their result to setTitle. setTitle keeps the last applied string in
 * currentTitle and skips the window call when nothing changed. getWorldName keeps lastKnownWorld
 * across calls as a fallback name.
 */
package org.bridazo.horizonui.utils;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3928;
import net.minecraft.class_418;
import net.minecraft.class_429;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_465;
import net.minecraft.class_481;
import net.minecraft.class_490;
import net.minecraft.class_500;
import net.minecraft.class_526;
import net.minecraft.class_638;

import org.bridazo.horizonui.core.gui.screens.TitleScreen;

public class WindowTitleManager {

    private static final String BASE_TITLE = "HorizonUI";
    /**
     * Starts equal to BASE_TITLE, so a first update that resolves to the bare base title never
     * reaches the window call.
     */
    private static String currentTitle = BASE_TITLE;
    /**
     * Holds the last non-empty world name read; it stays empty until one read succeeds, so earlier
     * singleplayer titles carry no parentheses.
     */
    private static String lastKnownWorld = "";
    /**
     * Only read and written through isMultiplayer and setIsMultiplayer; the title logic decides
     * singleplayer versus multiplayer from method_1542 instead.
     */
    private static boolean isMultiplayer = false;

    public static void updateTitle(class_437 screen) {
        class_310 mc = class_310.method_1551();

        String newTitle = BASE_TITLE;

        // A null screen means no screen is open; the session title is used only when field_1687 is
        // set, otherwise the base title stays.
        if (screen == null) {
            if (mc.field_1687 != null) {
                newTitle = getInGameTitle(mc);
            }
        } else {
            newTitle = getScreenTitle(screen);
        }

        setTitle(newTitle);
    }

    public static void updateInGameTitle() {
        class_310 mc = class_310.method_1551();

        // Does nothing while a screen is open (field_1755 non-null), so a screen's title is not
        // overwritten by the session title.
        if (mc.field_1687 != null && mc.field_1755 == null) {
            String newTitle = getInGameTitle(mc);
            setTitle(newTitle);
        }
    }

    public static void forceUpdate() {
        class_310 mc = class_310.method_1551();
        updateTitle(mc.field_1755);
    }

    public static void reset() {
        setTitle(BASE_TITLE);
    }

    private static String getInGameTitle(class_310 mc) {
        class_638 level = mc.field_1687;

        if (level == null) {
            return BASE_TITLE;
        }

        // Negating method_1542 picks the branch; an empty name drops the parentheses, e.g. world
        // "Alpha" gives "HorizonUI - Singleplayer (Alpha)" and an empty name gives "HorizonUI -
        // Singleplayer".
        boolean isCurrentlyMultiplayer = !mc.method_1542();

        if (isCurrentlyMultiplayer) {
            String serverName = getServerName(mc);
            return BASE_TITLE + " - Multiplayer" + (serverName.isEmpty() ? "" : " (" + serverName + ")");
        } else {
            String worldName = getWorldName(mc);
            return BASE_TITLE + " - Singleplayer" + (worldName.isEmpty() ? "" : " (" + worldName + ")");
        }
    }

    private static String getScreenTitle(class_437 screen) {
        // Checks run in order and the first match wins, so a screen matching several listed types
        // gets the earliest label.
        if (screen instanceof class_442 || screen instanceof TitleScreen) {
            return BASE_TITLE + " - Main Menu";
        } else if (screen instanceof class_526) {
            return BASE_TITLE + " - Select World";
        } else if (screen instanceof class_500) {
            return BASE_TITLE + " - Multiplayer";
        } else if (screen instanceof class_429) {
            return BASE_TITLE + " - Options";
        } else if (screen instanceof class_490) {
            return BASE_TITLE + " - Inventory";
        } else if (screen instanceof class_481) {
            return BASE_TITLE + " - Creative Inventory";
        } else if (screen instanceof class_465<?> handledScreen) {
            String containerTitle = getContainerTitle(handledScreen);
            return BASE_TITLE + " - " + containerTitle;
        } else if (screen instanceof class_433) {
            return BASE_TITLE + " - Paused";
        } else if (screen instanceof class_418) {
            return BASE_TITLE + " - You Died!";
        } else if (screen instanceof class_3928) {
            return BASE_TITLE + " - Loading...";
        }

        if (!screen.method_25440().getString().isEmpty()) {
            String screenTitle = screen.method_25440().getString();

            // A title that already contains the base text is returned untouched so the base is not
            // doubled; otherwise "Crafting" becomes "HorizonUI - Crafting".
            if (screenTitle.contains(BASE_TITLE)) {
                return screenTitle;
            }
            return BASE_TITLE + " - " + screenTitle;
        }

        return BASE_TITLE;
    }

    private static String getContainerTitle(class_465<?> screen) {
        class_2561 title = screen.method_25440();
        return title.getString();
    }

    private static String getWorldName(class_310 mc) {
        try {
            // Any Exception from this lookup, or an empty name, makes the method return
            // lastKnownWorld.
            assert mc.method_1576() != null;
            String levelName = mc.method_1576().method_27728().method_150();
            if (!levelName.isEmpty()) {
                lastKnownWorld = levelName;
                return levelName;
            }
        } catch (Exception ignored) {
        }

        return lastKnownWorld;
    }

    private static String getServerName(class_310 mc) {
        try {
            // Returns an empty string when there is no entry or a lookup throws, which makes
            // getInGameTitle omit the parentheses.
            if (mc.method_1558() == null) {
                return "";
            }

            String name = mc.method_1558().field_3752;

            if (!name.isEmpty()) {
                return name;
            }

            // Fall back to the server address when the entry has no name
            String ip = mc.method_1558().field_3761;

            if (ip.isEmpty()) {
                return "";
            }

            return ip;

        } catch (Exception e) {
            return "";
        }
    }

    private static void setTitle(String title) {
        // Comparing with currentTitle leaves the window untouched on repeated identical calls; a
        // null title is ignored.
        if (title == null || title.equals(currentTitle)) {
            return;
        }

        currentTitle = title;

        class_310 mc = class_310.method_1551();
        mc.method_22683().method_24286(title);
    }

    public static String getCurrentTitle() {
        return currentTitle;
    }

    public static String getBaseTitle() {
        return BASE_TITLE;
    }

    public static boolean isMultiplayer() {
        return isMultiplayer;
    }

    public static void setIsMultiplayer(boolean isMultiplayer) {
        WindowTitleManager.isMultiplayer = isMultiplayer;
    }
}
