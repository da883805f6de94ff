/*
 * Registers the teller entity type in the entity registry under the mod's teller id. It uses
 * Fabric's entity type builder with the TellerEntity constructor, a size of 0.6 by 1.95, and a
 * tracking range of 10 chunks.
 */
package cn.lanvovik.bank_mod_1784034252.entity;

import cn.lanvovik.bank_mod_1784034252.ExampleMod;

import net.fabricmc.fabric.api.object.builder.v1.entity.FabricEntityTypeBuilder;
import net.minecraft.class_1299;
import net.minecraft.class_1311;
import net.minecraft.class_2378;
import net.minecraft.class_4048;
import net.minecraft.class_7923;

public class ModEntities {

    public static final class_1299<TellerEntity> TELLER = class_2378.method_10230(
            class_7923.field_41177,
            ExampleMod.id("teller"),
            FabricEntityTypeBuilder.create(class_1311.field_6294, TellerEntity::new)
                    .dimensions(class_4048.method_18384(0.6f, 1.95f))
                    .trackRangeChunks(10)
                    .build()
    );

    /**
     * The body is empty; calling it triggers class initialization, which runs the static
     * registration of TELLER, so the type is in the registry only once this class has been
     * touched.
     */
    public static void init() {}
}
