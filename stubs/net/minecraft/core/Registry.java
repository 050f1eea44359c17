// Stand-in for Minecraft, written from SelviRa's calls.
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Ids and the things they name, both ways. */
public class Registry<T> {
    private final Map<Identifier, T> byId = new HashMap<>();
    private final Map<T, Identifier> byValue = new IdentityHashMap<>();

    public T register(String path, T value) {
        Identifier id = Identifier.fromNamespaceAndPath("minecraft", path);
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public Identifier getKey(T value) {
        return byValue.get(value);
    }

    /** Null for an unknown id. */
    public T getValue(Identifier id) {
        return byId.get(id);
    }
}
