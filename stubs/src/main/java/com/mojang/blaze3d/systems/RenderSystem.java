// Stand-in for the Minecraft 1.21.10 client: the render system (only which thread renders).
package com.mojang.blaze3d.systems;

public final class RenderSystem {
	private static volatile Thread renderThread;

	private RenderSystem() {
	}

	/** Makes the calling thread the render thread (the client does this when it is created). */
	public static void initRenderThread() {
		renderThread = Thread.currentThread();
	}

	public static boolean isOnRenderThread() {
		return Thread.currentThread() == renderThread;
	}
}
