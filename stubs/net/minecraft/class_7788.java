// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** BlockLootTableGenerator: remembers which blocks drop themselves. */
public abstract class class_7788 {
    private final List<class_2248> selfDrops = new ArrayList<>();

    /** generate: adds every block's drop. */
    public abstract void method_10379();

    /** addDrop: the block drops its own item. */
    public void method_46025(class_2248 block) {
        selfDrops.add(block);
    }

    /** The blocks given to addDrop, in order. */
    protected List<class_2248> getSelfDrops() {
        return Collections.unmodifiableList(selfDrops);
    }
}
