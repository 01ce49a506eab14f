/* Stand-in for the Bukkit API (stubs/). */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public final class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    @Override
    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Returns false for a disabled owner; Bukkit throws CommandException instead.
        return owner.isEnabled() && executor != null && executor.onCommand(sender, this, commandLabel, args);
    }
}
