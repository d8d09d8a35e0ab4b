package org.bridazo.horizonui.utils;

import net.minecraft.class_1657;
import net.minecraft.class_310;
import net.minecraft.class_320;
import net.minecraft.class_425;
import net.minecraft.class_437;

public class GameUtils {
	public static class_310 getMinecraft() {
		return ModUtils.getMinecraft();
	}

	public static class_1657 getPlayer() {
		return WorldUtils.getPlayer(getMinecraft());
	}

	public static class_320 getSession(class_310 client) {
		return client != null ? client.method_1548() : null;
	}

	public static class_320 getSession() {
		return getSession(getMinecraft());
	}

	/**
	 * Unlike getSession, this throws NullPointerException for a null client, because getSession
	 * returns null and is dereferenced.
	 */
	public static String getUsername(class_310 client) {
		return getSession(client).method_1676();
	}

	public static String getUsername() {
		return getUsername(getMinecraft());
	}

	/**
	 * Same null behaviour as getUsername: a null client throws rather than returning null.
	 */
	public static String getUuid(class_310 client) {
		return getSession(client).method_44717().toString();
	}

	public static String getUuid() {
		return getUuid(getMinecraft());
	}

	public static class_437 getCurrentScreen(class_310 client) {
		return client != null ? client.field_1755 : null;
	}

	public static class_437 getCurrentScreen() {
		return getCurrentScreen(getMinecraft());
	}

	public static boolean isFocused(class_310 client) {
		class_437 screen = getCurrentScreen(client);
		// Both branches require an open screen; a player alone is not enough here.
		return screen != null && (screen.method_25399() != null || WorldUtils.getPlayer(client) != null);
	}

	public static boolean isFocused() {
		return isFocused(getMinecraft());
	}

	/**
	 * && binds tighter than ||, so a player alone counts as loaded even with no screen.
	 * method_18506 is reached only when a screen exists, which implies a non-null client.
	 */
	public static boolean isLoaded(class_310 client) {
		// Cargado si hay una pantalla sin el overlay de carga activo, o si ya existe un jugador.
		return getCurrentScreen(client) != null && !(client.method_18506() instanceof class_425) || WorldUtils.getPlayer(client) != null;
	}

	public static boolean isLoaded() {
		return isLoaded(getMinecraft());
	}
}
