// Stand-in for Minecraft 1.21.1's class_702 (ParticleManager): the live particles; a totem emitter.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class class_702 {
    private final List<class_703> particles = new ArrayList<>();
    private final class_734.class_735 totemFactory = new class_734.class_735();
    private final Random random = new Random();

    /** addEmitter(entity, type): a burst of particles around the entity (the game spreads 16 a tick over 3 ticks; 8 at once here). */
    public void method_3051(class_1297 entity, class_2400 type) {
        class_238 box = entity.method_5829();
        for (int i = 0; i < 8; i++) {
            double x = box.field_1323 + random.nextDouble() * (box.field_1320 - box.field_1323);
            double y = box.field_1322 + random.nextDouble() * (box.field_1325 - box.field_1322);
            double z = box.field_1321 + random.nextDouble() * (box.field_1324 - box.field_1321);
            class_703 p = totemFactory.method_3113(type, entity.world, x, y, z,
                    random.nextGaussian() * 0.3, random.nextGaussian() * 0.3 + 0.2, random.nextGaussian() * 0.3);
            if (p != null) particles.add(p);
        }
    }

    /** tick(): ages the particles and drops the dead. */
    public void method_3057() {
        for (class_703 p : particles) p.method_3070();
        particles.removeIf(p -> !p.method_3086());
    }

    /** renderParticles: records each live particle's colour. */
    public void method_3049(class_4184 camera, float tickDelta) {
        for (class_703 p : particles) DrawLog.add(p.describe(camera.method_19326()));
    }
}
