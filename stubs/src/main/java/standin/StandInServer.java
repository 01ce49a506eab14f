/* Stand-in server (stubs/): loads the plug-in from the plugin.yml on its classpath beside stand-in
 * plug-ins, dispatches commands and events, keeps players and the world, prints every message, and
 * reads console lines (README.md lists them). */
package standin;

import com.archyx.aureliumskills.api.AureliumAPI;
import com.archyx.aureliumskills.skills.Skills;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, ServicesManager, ConsoleCommandSender {
    /** The plug-ins that the code looks up by name; each is left out when named in the setting. */
    private static final List<String> STAND_INS = List.of("Vault", "WorldGuard", "AureliumSkills", "EcoEnchants", "NoOneRods");
    private static final Set<String> PLAYER_ACTIONS = Set.of("fish", "click", "close", "move", "inv");
    private final File folder;
    public final StandInWorld world = new StandInWorld(this);
    public final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> services = new HashMap<>();
    private volatile boolean ticking;

    private record Handler(Listener listener, Method method) {
    }

    /** Starts a server in the folder (plug-in data goes to plugins/NAME) without the named stand-in plug-ins. */
    @SuppressWarnings("unchecked")
    public StandInServer(File folder, Collection<String> without) throws ReflectiveOperationException {
        this.folder = folder;
        Bukkit.setServer(this);
        for (String name : STAND_INS) {
            if (!without.contains(name)) enable(new JavaPlugin() { }, name, List.of());
        }
        if (plugins.containsKey("Vault")) services.put(Economy.class, new StandInEconomy());
        Map<String, Object> yml = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        List<String> commands = new ArrayList<>(((Map<String, Object>) yml.getOrDefault("commands", Map.of())).keySet());
        enable((JavaPlugin) Class.forName((String) yml.get("main")).getConstructor().newInstance(), (String) yml.get("name"), commands);
    }

    private void enable(JavaPlugin plugin, String name, List<String> commands) {
        plugin.init(this, name, new File(folder, "plugins/" + name), commands);
        plugins.put(name, plugin);
        plugin.setEnabled(true);
        print("[server] enabled " + name);
    }

    /** Lets running async tasks finish, then disables the plug-ins. */
    public void stop() throws Exception {
        ticking = false;
        scheduler.awaitAsync();
        new ArrayList<>(plugins.values()).forEach(p -> p.setEnabled(false));
        scheduler.shutdown();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("target/server"), Arrays.asList(System.getProperty("standin.without", "").split(",")));
        server.ticking = true;
        Thread ticker = new Thread(() -> {
            while (server.ticking) {
                server.tick();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "server thread");
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) server.handle(line);
        server.stop();
    }

    public synchronized void tick() {
        scheduler.tick();
        world.setTime(world.getTime() + 1);
        notifyAll();
    }

    /** Lets n ticks pass: in real time while the console runs, else at once. */
    synchronized void waitTicks(int n) throws InterruptedException {
        long target = scheduler.currentTick + n;
        while (scheduler.currentTick < target) {
            if (ticking) wait(); else tick();
        }
    }

    /** One console line: a player's action or command, or a console command. */
    public synchronized void handle(String line) {
        String[] w = line.trim().split("\\s+");
        try {
            if (w.length > 1 && (w[1].startsWith("/") || PLAYER_ACTIONS.contains(w[1]))) {
                StandInPlayer p = (StandInPlayer) getOfflinePlayer(w[0]);
                if (!p.online) print("[server] " + p.getName() + " joins");
                p.online = true;
                switch (w[1]) {
                    case "fish" -> fish(p);
                    case "click" -> click(p, Integer.parseInt(w[2]));
                    case "close" -> p.closeInventory();
                    case "move" -> move(p);
                    case "inv" -> inv(p);
                    default -> dispatchCommand(p, line.trim().substring(w[0].length()).trim().substring(1));
                }
            } else if (!w[0].isEmpty()) {
                dispatchCommand(this, line.trim());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Casts 3 blocks east of the player, waits a second for the bite, then catches a cod. */
    private void fish(StandInPlayer p) throws InterruptedException {
        if (p.getInventory().getItemInMainHand().getType() != Material.FISHING_ROD) {
            print("[" + p.getName() + "] has no fishing rod in hand");
            return;
        }
        StandInHook hook = new StandInHook(p, new Location(world, p.location.getX() + 3, 62.9, p.location.getZ()));
        PlayerFishEvent cast = new PlayerFishEvent(p, null, hook, PlayerFishEvent.State.FISHING);
        callEvent(cast);
        print("[" + p.getName() + "] casts" + (cast.isCancelled() ? ", but the cast is cancelled" : ""));
        if (!cast.isCancelled()) {
            waitTicks(20);
            StandInItem caught = new StandInItem(hook.getLocation(), new ItemStack(Material.COD));
            hook.setHookedEntity(caught);
            PlayerFishEvent bite = new PlayerFishEvent(p, caught, hook, PlayerFishEvent.State.CAUGHT_FISH);
            callEvent(bite);
            if (bite.isCancelled()) {
                print("[" + p.getName() + "] the catch is cancelled");
            } else {
                print("[" + p.getName() + "] catches " + describe(caught.getItemStack()));
                p.getInventory().addItem(caught.getItemStack()).values().forEach(i -> world.dropItem(p.getLocation(), i));
            }
        }
        hook.valid = false;
    }

    /** A click on a raw slot of the open view; what no listener cancels swaps the cursor with the slot. */
    private void click(StandInPlayer p, int rawSlot) {
        InventoryClickEvent event = new InventoryClickEvent(p.getOpenInventory(), rawSlot);
        callEvent(event);
        if (!event.isCancelled()) {
            ItemStack current = event.getCurrentItem();
            event.getClickedInventory().setItem(event.getSlot(), p.getItemOnCursor());
            p.setItemOnCursor(current);
        }
        print("[" + p.getName() + "] clicks slot " + rawSlot + "; cursor: " + describe(p.getItemOnCursor()));
    }

    private void move(StandInPlayer p) {
        PlayerMoveEvent event = new PlayerMoveEvent(p, p.getLocation(), p.getLocation().add(1, 0, 0));
        callEvent(event);
        if (!event.isCancelled()) p.location = event.getTo();
        print("[" + p.getName() + "] stands at x " + p.location.getX());
    }

    private void inv(StandInPlayer p) {
        print("[" + p.getName() + "] inventory:");
        for (int i = 0; i < 36; i++) {
            if (p.getInventory().getItem(i) != null) print("  " + i + ": " + describe(p.getInventory().getItem(i)));
        }
        print("  cursor: " + describe(p.getItemOnCursor()));
        if (services.containsKey(Economy.class)) print("  balance: " + ((Economy) services.get(Economy.class)).getBalance(p));
        if (plugins.containsKey("AureliumSkills")) print("  fishing XP: " + AureliumAPI.getXp(p, Skills.FISHING));
    }

    static String describe(ItemStack item) {
        if (item == null || item.getType().isAir()) return "nothing";
        StandInItemMeta m = (StandInItemMeta) item.getItemMeta();
        StringBuilder s = new StringBuilder(item.getType() + " x" + item.getAmount());
        if (m.hasDisplayName()) s.append(" '").append(m.getDisplayName()).append("'");
        if (m.hasLore()) s.append(" lore=").append(m.getLore());
        if (!m.enchants.isEmpty()) m.enchants.forEach((e, l) -> s.append(" ").append(e.getKey().getKey()).append(":").append(l));
        if (m.getDamage() > 0) s.append(" damage=").append(m.getDamage()).append("/").append(item.getType().getMaxDurability());
        if (!m.getPersistentDataContainer().isEmpty()) s.append(" tags=").append(m.getPersistentDataContainer());
        return s.toString();
    }

    void print(String message) { System.out.println(message.replaceAll("§[0-9a-fk-orxA-FK-ORX]", "")); }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] w = commandLine.trim().split("\\s+");
        switch (w[0]) {
            case "give" -> {
                ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase(Locale.ROOT).replace("MINECRAFT:", "")), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                StandInPlayer target = (StandInPlayer) getOfflinePlayer(w[1]);
                target.getInventory().addItem(item);
                print("[server] gave " + describe(item) + " to " + target.getName());
                return true;
            }
            case "eco" -> {
                OfflinePlayer target = getOfflinePlayer(w[2]);
                print("[server] " + target.getName() + " has " + ((Economy) services.get(Economy.class)).depositPlayer(target, Double.parseDouble(w[3])).balance);
                return true;
            }
            case "time" -> world.setTime(Long.parseLong(w[2]));
            case "weather" -> world.setStorm(w[1].equals("rain"));
            default -> {
                for (JavaPlugin plugin : plugins.values()) {
                    PluginCommand command = plugin.getCommand(w[0]);
                    if (command != null) return command.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
                }
                sender.sendMessage("Unknown command: " + w[0]);
                return false;
            }
        }
        print("[server] time " + world.getTime() + ", " + (world.hasStorm() ? "rain" : "clear"));
        return true;
    }

    public PluginManager getPluginManager() { return this; }
    public StandInScheduler getScheduler() { return scheduler; }
    public ServicesManager getServicesManager() { return this; }
    public ConsoleCommandSender getConsoleSender() { return this; }
    public String getName() { return "CONSOLE"; }
    public void sendMessage(String message) { print("[console] " + message); }
    public Plugin getPlugin(String name) { return plugins.get(name); }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, and the plugin argument is ignored; Bukkit also
        // registers the listener class's own non-public handlers and refuses a plugin that is not
        // enabled.
        for (Method m : listener.getClass().getMethods()) {
            if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
                m.setAccessible(true);
                handlers.add(new Handler(listener, m));
            }
        }
    }

    /** Each handler whose parameter is the event's own class gets it, in the order they were registered. */
    public void callEvent(Event event) {
        // Priority and ignoreCancelled are ignored; Bukkit runs handlers from LOWEST to MONITOR
        // priority and skips ignoreCancelled handlers once the event is cancelled.
        for (Handler h : handlers) {
            if (h.method.getParameterTypes()[0] != event.getClass()) continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (InvocationTargetException | IllegalAccessException e) {
                (e.getCause() != null ? e.getCause() : e).printStackTrace();
            }
        }
    }

    public <T> RegisteredServiceProvider<T> getRegistration(Class<T> service) {
        return services.containsKey(service) ? new RegisteredServiceProvider<>(service, service.cast(services.get(service))) : null;
    }

    public OfflinePlayer getOfflinePlayer(String name) { return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), n -> new StandInPlayer(this, name)); }
    /**
     * An unknown UUID gives null here; Bukkit always returns an OfflinePlayer object.
     */
    public OfflinePlayer getOfflinePlayer(java.util.UUID id) { return players.values().stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null); }

    /**
     * Matches the whole name only, ignoring case; Bukkit's getPlayer(String) also matches an
     * online player whose name starts with the given text.
     */
    public StandInPlayer getPlayer(String name) {
        StandInPlayer p = players.get(name.toLowerCase(Locale.ROOT));
        return p != null && p.online ? p : null;
    }

    public Collection<StandInPlayer> getOnlinePlayers() { return players.values().stream().filter(p -> p.online).toList(); }
    /**
     * Any size is accepted here; Bukkit rejects a chest size that is not a multiple of 9.
     */
    public Inventory createInventory(InventoryHolder owner, int size, String title) { return new StandInInventory(owner, size, title); }

    public int broadcastMessage(String message) {
        // Each online player gets the message, with no permission check; Bukkit sends it only to
        // those with the user broadcast permission.
        getOnlinePlayers().forEach(p -> p.messages.add(message));
        print("[broadcast] " + message);
        return getOnlinePlayers().size();
    }
}
