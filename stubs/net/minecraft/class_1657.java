// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.UUID;

import net.fabricmc.loader.ConsoleHost;

/** PlayerEntity: a name, an inventory, and chat printed by the console host. */
public abstract class class_1657 extends class_1309 {
    private final String name;
    private final class_1661 inventory = new class_1661();

    protected class_1657(class_1937 world, UUID uuid, String name) {
        super(null, world);
        this.name = name;
        method_5826(uuid);
    }

    @Override
    public String method_5820() {
        return name;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_5998(class_1268 hand) {
        return hand == class_1268.field_5808 ? inventory.method_7391() : inventory.offHand;
    }

    /** dropItem: the stack lands at the player's feet. */
    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        ConsoleHost.print("dropped " + class_7923.field_41178.method_10221(stack.method_7909()) + " x" + stack.method_7947());
        return new class_1542(world, stack.method_7972());
    }

    public void method_7353(class_2561 message, boolean overlay) {
        ConsoleHost.chat(name, message);
    }
}
