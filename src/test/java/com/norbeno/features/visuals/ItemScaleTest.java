/*
 * Checks ItemScale.getScaleForItem by setting its static fields directly. While disabled every
 * item gets 1; when enabled every item gets globalScale. With useCustomScales set, only ids in
 * selectedItems get globalScale and the rest get 1.
 */
package com.norbeno.features.visuals;

import com.norbeno.GameTest;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** ItemScale's rules: which items scale, by item id. */
class ItemScaleTest extends GameTest {

    @Test
    void scaleFollowsModeAndSelectedIds() {
        ItemScale.globalScale = 3f;
        ItemScale.selectedItems.add("minecraft:diamond");
        assertEquals(1f, ItemScale.getScaleForItem("minecraft:diamond"));

        ItemScale.enabled = true;
        assertEquals(3f, ItemScale.getScaleForItem("minecraft:stick"));

        ItemScale.useCustomScales = true;
        assertEquals(3f, ItemScale.getScaleForItem("minecraft:diamond"));
        // An identifier built from namespace and path matches the same entry as the string id.
        assertEquals(3f, ItemScale.getScaleForItem(class_2960.method_60655("minecraft", "diamond")));
        assertEquals(1f, ItemScale.getScaleForItem("minecraft:stick"));
        // Ids are matched as full namespaced strings, so a bare "diamond" gets 1.
        assertEquals(1f, ItemScale.getScaleForItem("diamond"));
    }
}
