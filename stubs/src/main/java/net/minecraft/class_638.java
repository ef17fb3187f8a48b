// Stand-in for Minecraft 1.21.1's class_638 (ClientWorld): holds the entities and ticks them.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class class_638 extends class_1937 {
    private final List<class_1297> entities = new ArrayList<>();

    /** addEntity(entity). */
    public void method_18107(class_1297 entity) {
        entities.add(entity);
    }

    /** The entities, in the order they joined. */
    public List<class_1297> method_18112() {
        return Collections.unmodifiableList(entities);
    }

    /** tickEntities(). */
    public void method_18116() {
        for (class_1297 e : new ArrayList<>(entities)) e.method_5773();
    }
}
