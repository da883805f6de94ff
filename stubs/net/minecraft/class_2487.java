// Stand-in for the game (Minecraft 1.20.1, intermediary names): written from this mod's calls.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** NbtCompound: typed values by key; a missing or mistyped key reads as the type's empty value. */
public class class_2487 {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    public boolean method_10577(String key) {
        return entries.get(key) instanceof Boolean b && b;
    }

    public long method_10537(String key) {
        return entries.get(key) instanceof Long l ? l : 0L;
    }

    public String method_10558(String key) {
        return entries.get(key) instanceof String s ? s : "";
    }

    public UUID method_25926(String key) {
        // A missing key gives null here, where the game throws an IllegalArgumentException.
        return (UUID) entries.get(key);
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, value);
    }

    public void method_10544(String key, long value) {
        entries.put(key, value);
    }

    public void method_10582(String key, String value) {
        entries.put(key, value);
    }

    public void method_25927(String key, UUID value) {
        entries.put(key, value);
    }

    /** copy */
    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        copy.entries.putAll(entries);
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof class_2487 other && entries.equals(other.entries);
    }

    @Override
    public int hashCode() {
        return Objects.hash(entries);
    }

    @Override
    public String toString() {
        // Prints Java map form such as {a=1}, not the game's SNBT such as {a:1L}.
        return entries.toString();
    }
}
