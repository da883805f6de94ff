/*
 * Client-only renderer that draws each teller entity with a villager-shaped model built from the
 * game's villager model layer, a 0.5 shadow radius, and the vanilla villager texture.
 */
package cn.lanvovik.bank_mod_1784034252.client.renderer;

import cn.lanvovik.bank_mod_1784034252.entity.TellerEntity;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_620;
import net.minecraft.class_927;

@Environment(EnvType.CLIENT)
public class TellerRenderer extends class_927<TellerEntity, class_620<TellerEntity>> {
    /**
     * Built once and shared by every teller, so all tellers look the same whatever their state.
     */
    private static final class_2960 TEXTURE = new class_2960("minecraft", "textures/entity/villager/villager.png");

    public TellerRenderer(class_5617.class_5618 context) {
        // The model is baked from the villager layer of the context's model loader, so the teller
        // uses the villager's geometry rather than a custom mesh.
        super(context, new class_620<>(context.method_32167(class_5602.field_27675)), 0.5f);
    }

    @Override
    public class_2960 method_3931(TellerEntity entity) {
        return TEXTURE;
    }
}
