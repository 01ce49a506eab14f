/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
    public YamlConfiguration() { super(new LinkedHashMap<>()); }

    /** Reads the file with snakeyaml; a missing or unreadable file gives an empty configuration. */
    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration config = new YamlConfiguration();
        try (Reader in = new FileReader(file, StandardCharsets.UTF_8)) {
            Map<String, Object> root = new Yaml().load(in);
            if (root != null) config.map.putAll(root);
        } catch (IOException e) {
            return config;
        }
        return config;
    }
}
