// Stand-in for Fabric Loader, written from SelviRa's calls: the start, which applies every mod's mixins and runs the client.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class Launch {
    private Launch() {}

    public static void main(String[] args) throws Throwable {
        MixinBootstrap.init();
        IMixinTransformer transformer = MixinService.transformerFactory.createTransformer();
        MixinExtrasBootstrap.init();
        for (JsonObject mod : FabricLoader.getInstance().mods()) {
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    // Each entry under "mixins" is read as a plain config name, whereas Fabric
                    // Loader also accepts an entry written as an object naming a config and the
                    // environment it applies to; such an entry makes getAsString throw here.
                    Mixins.addConfiguration(config.getAsString());
                }
            }
        }
        MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);

        ClassLoader loader = new ModClassLoader(transformer);
        Thread.currentThread().setContextClassLoader(loader);
        try {
            Class.forName("net.minecraft.client.Minecraft", true, loader)
                .getMethod("main", String[].class).invoke(null, (Object) args);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** Loads the game and its mods from the class path, each class passed through Mixin. */
    static final class ModClassLoader extends URLClassLoader {
        private static final String[] PARENT_FIRST = {
            "java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.asm.",
            "com.llamalad7.mixinextras.", "net.fabricmc.loader.", "com.google.gson.", "org.slf4j.",
            "it.unimi.dsi.fastutil."
        };
        private final IMixinTransformer transformer;

        ModClassLoader(IMixinTransformer transformer) {
            super(classPath(), Launch.class.getClassLoader());
            this.transformer = transformer;
        }

        private static URL[] classPath() {
            return Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator)).map(path -> {
                try {
                    return new File(path).toURI().toURL();
                } catch (MalformedURLException e) {
                    throw new IllegalArgumentException(path, e);
                }
            }).toArray(URL[]::new);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (String prefix : PARENT_FIRST) {
                if (name.startsWith(prefix)) {
                    return super.loadClass(name, resolve);
                }
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = null;
                    try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                        if (in != null) {
                            bytes = in.readAllBytes();
                        }
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    bytes = transformer.transformClassBytes(name, name, bytes);
                    if (bytes == null) {
                        throw new ClassNotFoundException(name);
                    }
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) {
                    resolveClass(loaded);
                }
                return loaded;
            }
        }
    }
}
