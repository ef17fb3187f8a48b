// Stand-in for the part of Fabric Loader that applies mixins: a Java agent that boots the real Sponge Mixin,
// adds the mixin configs named by every fabric.mod.json on the class path and weaves each net/minecraft/ class
// as it loads, with the mixin packages' own inner classes (Mixin opens those up for the woven code). A mixin that
// fails to apply stops the program, as it does in the game.
package net.fabricmc.loader.launch;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.List;

public final class MixinAgent {
    private MixinAgent() {}

    public static void premain(String args, Instrumentation inst) throws ReflectiveOperationException {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        List<String> woven = new ArrayList<>(List.of("net/minecraft/"));
        for (String config : Mods.read("mixins")) {
            Mixins.addConfiguration(config);
            woven.add(Mods.readResource(config, "package").get(0).replace('.', '/') + "/");
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        IMixinTransformer transformer = MixinService.factory.createTransformer();
        MixinEnvironment.getCurrentEnvironment().setActiveTransformer(transformer);
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (name == null || woven.stream().noneMatch(name::startsWith)) return null;
                try {
                    String dotted = name.replace('/', '.');
                    return transformer.transformClassBytes(dotted, dotted, bytes);
                } catch (Throwable t) {
                    // The JVM would ignore a transformer's failure and load the class unwoven.
                    System.err.println("Mixin failed on " + name);
                    t.printStackTrace();
                    System.err.flush();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
