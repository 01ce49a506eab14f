/* Stand-in server (stubs/): persistent data kept in a map by key. */
package standin;

import java.util.HashMap;
import java.util.Map;
import org.bukkit.NamespacedKey;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class StandInDataContainer implements PersistentDataContainer {
    final Map<NamespacedKey, Object> values = new HashMap<>();

    public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) { values.put(key, type.getComplexType().cast(value)); }
    public <T, Z> boolean has(NamespacedKey key, PersistentDataType<T, Z> type) { return type.getComplexType().isInstance(values.get(key)); }
    /**
     * A stored value of another type throws ClassCastException here; Bukkit throws
     * IllegalArgumentException.
     */
    public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) { return values.containsKey(key) ? type.getComplexType().cast(values.get(key)) : null; }
    public void remove(NamespacedKey key) { values.remove(key); }
    public boolean isEmpty() { return values.isEmpty(); }

    StandInDataContainer copy() {
        StandInDataContainer copy = new StandInDataContainer();
        copy.values.putAll(values);
        return copy;
    }

    @Override public String toString() { return values.toString(); }
}
