/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.configuration.file;

import java.util.Map;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {
    protected FileConfiguration(Map<String, Object> map) { super(map); }
}
