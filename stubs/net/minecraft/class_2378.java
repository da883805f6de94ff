// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** Registry: stores entries by id and finds them both ways. */
public interface class_2378<T> {
    static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        ((Simple<V>) registry).add(id, entry);
        return entry;
    }

    /** The entry under an id, or null. */
    T method_10223(class_2960 id);

    /** The id of an entry, or null. */
    class_2960 method_10221(T entry);

    final class Simple<T> implements class_2378<T> {
        private final Map<class_2960, T> byId = new LinkedHashMap<>();
        private final Map<T, class_2960> ids = new IdentityHashMap<>();

        void add(class_2960 id, T entry) {
            T old = byId.put(id, entry);
            if (old != null) ids.remove(old);
            ids.put(entry, id);
        }

        @Override
        public T method_10223(class_2960 id) {
            return byId.get(id);
        }

        @Override
        public class_2960 method_10221(T entry) {
            return ids.get(entry);
        }
    }
}
