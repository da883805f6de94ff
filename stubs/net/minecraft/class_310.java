// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

import org.jetbrains.annotations.Nullable;

/** MinecraftClient: one open screen at a time; queued tasks run when the host says. */
public class class_310 {
    private static class_310 instance;

    @Nullable
    public class_437 field_1755;
    public final class_309 field_1774 = new class_309();
    @Nullable
    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(@Nullable class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, 400, 300);
    }

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued tasks; false when there were none. */
    public boolean runTasks() {
        if (tasks.isEmpty()) return false;
        while (!tasks.isEmpty()) tasks.poll().run();
        return true;
    }
}
