// Stand-in for Fabric Loader's mixin setup: a java agent applying the mixin configs named by fabric.mod.json.
package net.fabricmc.loader.impl;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation instrumentation) {
		// sponge-mixin's own service list names launchers that are absent here.
		System.setProperty("mixin.service", AgentMixinService.class.getName());
		MixinBootstrap.init();
		// The side is always CLIENT, whereas Fabric Loader sets it from the environment it
		// launches in.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (JsonObject mod : FabricLoaderImpl.readModFiles(ClassLoader.getSystemClassLoader())) {
			if (!mod.has("mixins")) continue;
			for (JsonElement config : mod.getAsJsonArray("mixins")) {
				Mixins.addConfiguration(config.getAsString());
			}
		}
		AgentMixinService service = (AgentMixinService) MixinService.getService();
		service.gotoPhase(MixinEnvironment.Phase.INIT);
		service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = service.createTransformer();
		instrumentation.addTransformer(new Transformer(transformer));
	}

	private static final class Transformer implements ClassFileTransformer {
		private final IMixinTransformer transformer;
		// Classes loaded while a class is being transformed are Mixin's own helpers: pass them through.
		private final ThreadLocal<Boolean> busy = ThreadLocal.withInitial(() -> false);

		Transformer(IMixinTransformer transformer) {
			this.transformer = transformer;
		}

		@Override
		public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
				ProtectionDomain domain, byte[] bytes) {
			if (loader == null || className == null || redefined != null || busy.get() || skipped(className)) {
				return null;
			}
			busy.set(true);
			try {
				String name = className.replace('/', '.');
				byte[] result = transformer.transformClassBytes(name, name, bytes);
				return result == bytes ? null : result;
			} catch (Throwable t) {
				// The JVM drops exceptions thrown here silently.
				System.err.println("[mixin] failed to transform " + className);
				t.printStackTrace();
				return null;
			} finally {
				busy.set(false);
			}
		}

		private static boolean skipped(String className) {
			return className.startsWith("java/") || className.startsWith("javax/") || className.startsWith("jdk/")
					|| className.startsWith("sun/") || className.startsWith("com/sun/")
					|| className.startsWith("org/spongepowered/") || className.startsWith("org/objectweb/asm/")
					|| className.startsWith("com/google/gson/");
		}
	}
}
