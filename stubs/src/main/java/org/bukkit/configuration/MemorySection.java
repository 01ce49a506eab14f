/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A section over nested maps; paths are split at dots. Missing or mistyped values give the API's defaults. */
public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map;

    protected MemorySection(Map<String, Object> map) { this.map = map; }

    /**
     * deep is ignored, so only this section's own keys are listed, where Bukkit with deep true
     * also lists nested paths.
     */
    public Set<String> getKeys(boolean deep) { return new LinkedHashSet<>(map.keySet()); }

    public Object get(String path) {
        Object o = map;
        for (String p : path.split("\\.")) {
            if (!(o instanceof Map<?, ?> m)) return null;
            o = m.get(p);
        }
        return o;
    }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] p = path.split("\\.");
        Map<String, Object> m = map;
        for (int i = 0; i < p.length - 1; i++) m = (Map<String, Object>) m.computeIfAbsent(p[i], k -> new LinkedHashMap<>());
        m.put(p[p.length - 1], value);
    }

    public String getString(String path) {
        Object o = get(path);
        return o == null || o instanceof Map ? null : String.valueOf(o);
    }

    public int getInt(String path) { return get(path) instanceof Number n ? n.intValue() : 0; }
    public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
    public boolean getBoolean(String path) { return get(path) instanceof Boolean b && b; }

    public List<String> getStringList(String path) {
        List<String> list = new ArrayList<>();
        // Every element becomes text, nested maps too; Bukkit keeps only strings and primitive
        // wrappers.
        if (get(path) instanceof List<?> l) l.forEach(o -> list.add(String.valueOf(o)));
        return list;
    }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof Map<?, ?> m ? new MemorySection((Map<String, Object>) m) : null;
    }
}
