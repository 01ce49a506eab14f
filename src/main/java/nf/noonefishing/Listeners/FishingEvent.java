/*
 * Replaces a fishing catch with a custom fish from the configured pool, and lets a player put bait
 * on a rod from the inventory. On a catch, the handler checks the database opt-out flag and the
 * anti-AFK timer, checks that the water is open, and may leave the vanilla drop alone. It then
 * filters NooneFishing.droplist by biome, region, difficulty, time, weather and height, and draws
 * a fish by rarity chance plus any bait bonus. It rebuilds the hooked item with tags, lore and
 * damage, saves statistics asynchronously and fires NoOneFishingEvent. The static pl field is set
 * by the constructor and read by the static helpers, so a listener must be built before setNBT or
 * getPrice runs.
 */
package nf.noonefishing.Listeners;

import com.archyx.aureliumskills.api.AureliumAPI;
import com.archyx.aureliumskills.skills.Skills;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;
import com.willfp.ecoenchants.enchantments.EcoEnchants;

import de.slikey.effectlib.effect.TraceEffect;
import de.slikey.exp4j.ExpressionBuilder;

import dev.dbassett.skullcreator.SkullCreator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import nf.noonefishing.API.NoOneFishingEvent;
import nf.noonefishing.Classes.Fish;
import nf.noonefishing.DataBase.DataBase;
import nf.noonefishing.NooneFishing;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;

public class FishingEvent implements Listener {
    /**
     * Plugin instance kept in a static field, so the static helpers setNBT and getPrice can read
     * the config; it stays null until the constructor has run once.
     */
    private static NooneFishing pl;
    public FishingEvent(NooneFishing plugin) {
        pl = plugin;
    }
    /**
     * Material-name fragments matched by substring in checkBreakable, so "AXE" also matches every
     * *_PICKAXE as well as *_AXE.
     */
    private static final List<String> tools = Arrays.asList("FISHING_ROD", "SHOVEL", "TRIDENT", "AXE", "BOW", "HOE", "SHEARS", "HELMET", "CHESTPLATE", "LEGGINGS", "BOOTS", "SHIELD", "CROSSBOW", "ELYTRA", "FLINT_AND_STEEL");
    @EventHandler
    public void FishEvent(PlayerFishEvent event) {
        if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
            try {
                // A stored flag of 1 for this player makes the plugin leave the catch entirely to
                // vanilla; a database error is printed and handling goes on as if no flag were
                // set.
                if (DataBase.wldbhasPlayer(event.getPlayer()) && DataBase.wldbGetBoolean(event.getPlayer()) == 1) {
                    return;
                }
            } catch (SQLException throwables) {
                throwables.printStackTrace();
            }
        }
        // Runs only when anti-AFK is on and the player has a recorded last action; players with no
        // record are never checked.
        if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH && pl.getConfig().getBoolean("settings.antiafk") && AntiAFKEvents.PlayerActions.get(event.getPlayer()) != null) {
            // seconds since midnight, compared with the player's last recorded action
            Date now = new Date(System.currentTimeMillis());
            int seconds = (now.getMinutes() + now.getHours()*60)*60 + now.getSeconds();
            // The recorded action time is read in the same seconds-since-midnight unit, so the
            // player gets 300 seconds (five minutes) after it before the action below fires.
            int graceEnd = AntiAFKEvents.PlayerActions.get(event.getPlayer()) + 300;
            if (seconds > graceEnd)   {
                event.getPlayer().sendMessage(pl.gcprefix("settings.antiafkmsg"));
                // A type matching none of the three cases sends the message only, then falls
                // through to the normal catch below.
                switch (pl.getConfig().getString("settings.antiafk-action.type")) {
                    case "summon":
                        Location loc = event.getHook().getLocation();
                        // The configured mob name must be an EntityType constant, since valueOf
                        // looks up the exact enum name; the mob is spawned at the hook and pulled
                        // toward the player.
                        Entity ent = loc.getWorld().spawnEntity(loc, EntityType.valueOf(pl.getConfig().getString("settings.antiafk-action.mob")));
                        event.getHook().setHookedEntity(ent);
                        event.getHook().pullHookedEntity();
                        // The vanilla catch is turned into a dead bush and hooked again, so the
                        // player gets no real loot.
                        Item item = (Item) event.getCaught();
                        item.setItemStack(new ItemStack(Material.DEAD_BUSH));
                        event.getHook().setHookedEntity(item);
                        return;
                    case "cancel":
                        event.setCancelled(true);
                        return;
                    case "console":
                        // Dispatching a console command must happen on the main thread, so it is
                        // queued with callSyncMethod; %player% is replaced with the fisher's name
                        // first.
                        Bukkit.getScheduler().callSyncMethod(pl, () -> Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), pl.getConfig().getString("settings.antiafk-action.command").replace("%player%", event.getPlayer().getName())));
                        Item caughtItem = (Item) event.getCaught();
                        caughtItem.setItemStack(new ItemStack(Material.DEAD_BUSH));
                        event.getHook().setHookedEntity(caughtItem);
                        return;
                }
            }
        }
        // A new effect is built on every fish event of any state; it is started only for a baited
        // rod while casting and cancelled at the end of a custom catch.
        TraceEffect ae = new TraceEffect(NooneFishing.effectManager);
        ItemStack rod  = event.getPlayer().getInventory().getItemInMainHand();
        // Bait particles are shown only while the line is being cast (FISHING state) and only when
        // the config switch is on.
        if (rod.hasItemMeta() && event.getState() == PlayerFishEvent.State.FISHING && pl.getConfig().getBoolean("settings.baitparticles")) {
            // Particles need the bait type tag on the rod; rods with no bait get no trail.
            if (rod.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-type"), PersistentDataType.STRING)) {
                ae.setEntity(event.getHook());
                // Starts after 40 ticks, runs until cancelled, and ends when the hook or target
                // entity disappears.
                ae.setStartTime(40);
                ae.disappearWithOriginEntity = true;
                ae.disappearWithTargetEntity = true;
                ae.infinite();
                ae.asynchronous = true;
                if (event.getPlayer().getInventory().getItemInMainHand().getType().name().equals("FISHING_ROD")) {
                    // Divine keeps the effect's default colour; each lower rarity sets its own
                    // colour, and an unknown type starts no effect.
                    if (rod.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-type"), PersistentDataType.STRING).equals("divine")) {
                        ae.particle = Particle.REDSTONE;
                        ae.start();
                    } else if (rod.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-type"), PersistentDataType.STRING).equals("legendary")) {
                        ae.particle = Particle.REDSTONE;
                        ae.color = Color.ORANGE;
                        ae.start();
                    } else if (rod.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-type"), PersistentDataType.STRING).equals("mythical")) {
                        ae.particle = Particle.REDSTONE;
                        ae.color = Color.PURPLE;
                        ae.start();
                    } else if (rod.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-type"), PersistentDataType.STRING).equals("rare")) {
                        ae.particle = Particle.REDSTONE;
                        ae.color = Color.BLUE;
                        ae.start();
                    } else if (rod.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-type"), PersistentDataType.STRING).equals("uncommon")) {
                        ae.particle = Particle.REDSTONE;
                        ae.color = Color.SILVER;
                        ae.start();
                    } else if (rod.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-type"), PersistentDataType.STRING).equals("common")) {
                        ae.particle = Particle.REDSTONE;
                        ae.color = Color.GRAY;
                        ae.start();
                    }
                }
            }
        }
        if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH) {
            if (pl.getConfig().getBoolean("settings.use-custom-check-open-water")) {
                // The cuboid around the hook block has the configured radii; getBlocks scans only
                // the hook's layer and the layers below it.
                List<Block> block = getBlocks(event.getHook().getLocation().getBlock(),
                        pl.getConfig().getInt("settings.custom-check-open-water.Xradius"),
                        pl.getConfig().getInt("settings.custom-check-open-water.Yradius"),
                        pl.getConfig().getInt("settings.custom-check-open-water.Zradius"));
                if (block.stream().anyMatch(x -> x.getBlockData().getMaterial().name() != "WATER")) {
                    // The three placeholders are filled with the configured radii, so the message
                    // shows the size of the area checked.
                    event.getPlayer().sendMessage(pl.gcprefix("msg.check-open-water-msg").replace("%1r%", pl.getConfig().getString("settings.custom-check-open-water.Xradius")).replace("%2r%", pl.getConfig().getString("settings.custom-check-open-water.Yradius")).replace("%3r%", pl.getConfig().getString("settings.custom-check-open-water.Zradius")));
                    event.setCancelled(true);
                    return;
                }
            }
            // The built-in open-water test of the hook; the message then shows a fixed 5×4×5 area
            // in place of configured radii.
            if (pl.getConfig().getBoolean("settings.check-open-water")) {
                if (!event.getHook().isInOpenWater()) {
                    if (pl.getConfig().getBoolean("settings.check-ow-message")) {
                        event.getPlayer().sendMessage(pl.gcprefix("msg.check-open-water-msg").replace("%1r%", String.valueOf(5)).replace("%2r%", String.valueOf(4)).replace("%3r%", String.valueOf(5)));
                    }
                    event.setCancelled(true);
                    return;
                }
            }
            // Zero bonus and an empty bait type mean no bait; they are set from the rod further
            // down.
            int addchance = 0;
            String addchancetype = "";
            if (pl.getConfig().getBoolean("settings.vanilla-drop")) {
                // During a competition with vanilla drops turned off for competitions, this branch
                // does nothing, so a custom fish is always drawn.
                if (!pl.getConfig().getBoolean("competition.vanilla-drop-on-competition") && NooneFishing.CompetitionStarted) {
                } else {
                    // Random() returns 0 to 99, so a chance of 30 keeps the vanilla catch when the
                    // roll is 0 to 29, which is 30% of catches.
                    if (pl.getConfig().getInt("settings.vanilla-drop-chance") > Random()) {
                        return;
                    }
                }
            }
            // The biome enum name is matched against each fish's biome list, where "all" or "ALL"
            // accepts every biome.
            String biome = event.getHook().getLocation().getBlock().getBiome().toString();
            List<Fish> somefish = NooneFishing.droplist.stream().filter(x -> x.biome.contains(biome) || x.biome.contains("all") || x.biome.contains("ALL")).collect(Collectors.toList());
            if (!somefish.isEmpty()) {
                List<Fish> removedfish = new ArrayList<>();
                for (Fish f : somefish) {
                    // A fish with a region list is kept only if the hook stands in a WorldGuard
                    // region whose id appears in that list, or in no region when the list holds
                    // "__global__".
                    if (!f.getRegions().isEmpty() && !inRegions(event.getHook().getLocation(), f.getRegions())) {
                        removedfish.add(f);
                        continue;
                    }
                    // Difficulty is compared case-insensitively against the world's difficulty
                    // enum name, such as "normal" or "hard".
                    if (f.getCheckDifficulty() && !event.getPlayer().getWorld().getDifficulty().name().toLowerCase(Locale.ROOT).equals(f.getDifficulty().toLowerCase(Locale.ROOT))) {
                        removedfish.add(f);
                        continue;
                    }
                    if (f.getCheckTime()) {
                        if (f.getTime().toLowerCase(Locale.ROOT).equals("day")) {
                            // World time modulo 24000 gives the tick of the current day. Day fish
                            // are dropped from 13000 to 23000, night fish at or below 13000 and at
                            // or above 23000. For example, tick 18000 drops day fish and keeps
                            // night fish.
                            long time = event.getPlayer().getWorld().getTime() % 24000;
                            if (time >= 13000 && time <= 23000) {
                                removedfish.add(f);
                                continue;
                            }
                        }
                        if (f.getTime().toLowerCase(Locale.ROOT).equals("night")) {
                            long time = event.getPlayer().getWorld().getTime() % 24000;
                            if (time <= 13000 || time >= 23000) {
                                removedfish.add(f);
                                continue;
                            }
                        }
                    }
                    if (f.getCheckWeather()) {
                        // "rain" fish need a storm and "sun" fish need clear weather; any other
                        // weather value passes.
                        if (f.getWeather().toLowerCase(Locale.ROOT).equals("rain") && !event.getPlayer().getWorld().hasStorm()) {
                            removedfish.add(f);
                            continue;
                        }
                        if (f.getWeather().toLowerCase(Locale.ROOT).equals("sun") && event.getPlayer().getWorld().hasStorm()) {
                            removedfish.add(f);
                            continue;
                        }
                    }
                    // The hook's Y must lie within minY and maxY, both ends included.
                    if (f.getCheckYPos() && (event.getHook().getLocation().getY() < f.getMinY() || event.getHook().getLocation().getY() > f.getMaxY()))  {
                        removedfish.add(f);
                    }
                }
                // Removal happens after the loop, because removing from somefish inside its own
                // for-each would throw ConcurrentModificationException.
                for (Fish f : removedfish) {
                    somefish.remove(f);
                }
            }
            if (somefish.isEmpty()) {
                event.getPlayer().sendMessage(pl.gcprefix("msg.fishnotfind"));
                event.setCancelled(true);
                return;
            }
            if (event.getPlayer().getInventory().getItemInMainHand().getType().name().equals("FISHING_ROD")) {
                // The bonus and type are read only when the type tag exists; the chance tag is
                // unboxed to int, so the rod must carry it alongside the type.
                if (rod.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-type"), PersistentDataType.STRING)) {
                    addchance = rod.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-chance"), PersistentDataType.INTEGER);
                    addchancetype = rod.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-type"), PersistentDataType.STRING);

                }
            }
            // randomBetween is inclusive at both ends, so randomBetween(0, size - 1) can return any
            // valid index.
            Fish selectedFish = somefish.get(randomBetween(0, somefish.size() - 1));
            // Copies are made effectively final, so the lambdas below can use them.
            String finalAddchancetype = addchancetype;
            // A fish of the bait's rarity, used to name the fish in the bait-failed message; when
            // the pool has none, it falls back to the first draw.
            Fish baitRarityFish = somefish.stream().filter(x -> x.rarity.equals(finalAddchancetype)).findAny().orElse(selectedFish);
            int finalAddchance = addchance;
            // If no rarity in the pool has a chance above 0, checkChance accepts no draw, so the
            // catch is cancelled like an empty pool.
            if (somefish.stream().noneMatch(x -> pl.getConfig().getInt("chance." + x.rarity.toLowerCase(Locale.ROOT)) + (x.rarity.equals(finalAddchancetype) ? finalAddchance : 0) > 0)) {
                event.getPlayer().sendMessage(pl.gcprefix("msg.fishnotfind"));
                event.setCancelled(true);
                return;
            }
            // Rejection sampling picks a fish uniformly and keeps it with its rarity chance. For
            // example, rare chance 10 plus a rare bait of 15 gives 25 > Random(), so 25% per draw.
            // The check above makes sure at least one rarity can pass, so the loop ends.
            while (!checkChance(selectedFish, addchance, addchancetype)) {
                selectedFish = somefish.get(randomBetween(0,  somefish.size() - 1));
            }
            int count = 0;
            // A bait charge is used whenever the pool holds a fish of the bait's rarity, whether
            // or not that rarity was caught.
            if (somefish.stream().filter(x -> x.rarity.equals(finalAddchancetype.toLowerCase(Locale.ROOT))).collect(Collectors.toList()).size() > 0) {
                count = rod.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-count"), PersistentDataType.INTEGER);
                ItemMeta meta = rod.getItemMeta();
                meta.getPersistentDataContainer().set(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-count"), PersistentDataType.INTEGER, count - 1);
                int bindex = 0;
                List<String> lore = rod.getItemMeta().getLore();
                for (int i = 0; i < lore.size(); i++) {
                    // Finds the last lore line that contains the configured bait text; if none
                    // matches, index 0 is edited.
                    if (lore.get(i).toLowerCase(Locale.ROOT).contains(pl.gc("baitmenu.loreaddition"))) {
                        bindex = i;
                    }
                }
                // Every occurrence of the old count in that line is replaced, for example "Bait:
                // 3" becomes "Bait: 2".
                lore.set(bindex, lore.get(bindex).replace(String.valueOf(count), String.valueOf(count - 1)));
                // When the last charge is used, all three bait tags and the bait lore line are
                // removed, so the rod counts as unbaited.
                if (count <= 1) {
                    meta.getPersistentDataContainer().remove(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-chance"));
                    meta.getPersistentDataContainer().remove(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-count"));
                    meta.getPersistentDataContainer().remove(new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-bait-type"));
                    lore.remove(bindex);
                }
                meta.setLore(lore);
                // The meta is written back to the main-hand stack, so the change shows on the rod
                // the player holds.
                event.getPlayer().getInventory().getItemInMainHand().setItemMeta(meta);
            }
            // The bait type is compared case-sensitively with the fish rarity here, while the
            // charge check above lower-cases the type.
            if (selectedFish.rarity.equals(addchancetype)) {
                event.getPlayer().sendMessage(pl.gcprefix("msg.baitwork").replace("%name%", pl.hexcolor(selectedFish.getItemname())));
            } else if (somefish.stream().filter(x -> x.rarity.equals(finalAddchancetype.toLowerCase(Locale.ROOT))).collect(Collectors.toList()).size() > 0) {
                event.getPlayer().sendMessage(pl.gcprefix("msg.baitnotwork").replace("%name%", pl.hexcolor(baitRarityFish.getItemname())));
            }
            Item item = (Item) event.getCaught();
            // The hooked Item entity's stack is edited in place, and its enchantments are cleared
            // before the fish's own are added.
            ItemStack itemStack = item.getItemStack();
            for (Map.Entry<Enchantment, Integer> e : itemStack.getEnchantments().entrySet()) {
                itemStack.removeEnchantment(e.getKey());
            }
            if (!selectedFish.enchants.isEmpty()) {
                // The stack is a wooden pickaxe while enchantments are added; its type is set to
                // the fish material further down.
                itemStack.setType(Material.WOODEN_PICKAXE);
                for (int i = 0; i < selectedFish.enchants.size(); i++) {
                    // Each enchant entry has the form "name:level", for example "sharpness:3"; the
                    // name is lower-cased and looked up in the minecraft namespace.
                    String[] temp = selectedFish.enchants.get(i).split(":");
                    Enchantment enchantment = getEnchatByString(temp[0].toLowerCase(Locale.ROOT));
                    itemStack.addUnsafeEnchantment(enchantment, Integer.parseInt(temp[1]));
                }
            }
            if (selectedFish.shiny) {
                // A shiny fish made of a material that cannot take damage gets Unbreaking 1, which
                // gives it the enchant glint.
                if (!checkBreakable(Material.getMaterial(selectedFish.material.toUpperCase(Locale.ROOT)))) {
                    itemStack.setType(Material.WOODEN_PICKAXE);
                    itemStack.addUnsafeEnchantment(Enchantment.DURABILITY, 1);
                }
            }
            if (selectedFish.texture != null) {
                // With a texture, the stack is replaced by a new head item built from the Base64
                // value, and later steps act on that head.
                itemStack = SkullCreator.itemFromBase64(selectedFish.texture);
            } else {
                itemStack.setType(Material.getMaterial(selectedFish.material.toUpperCase(Locale.ROOT)));
            }
            // Tools, armour and similar items get random durability damage through randomBreak.
            if (checkBreakable(Material.getMaterial(selectedFish.material.toUpperCase(Locale.ROOT)))) {
                itemStack = randomBreak(itemStack);
            }
            // Weight is drawn by RandomWeight, so it can reach up to one unit above the configured
            // maximum.
            Float weight = (float) RandomWeight(selectedFish.maxweight, selectedFish.minweight);
            // setNBT writes the fish tags into the stack's meta, so the meta fetched next already
            // holds them.
            setNBT(itemStack, weight, selectedFish.rarity.toLowerCase(Locale.ROOT), selectedFish.itemname, selectedFish.getPrice(), selectedFish.CustomCompetitionPoint, selectedFish.getCCP(), rod, event.getPlayer());
            final ItemMeta meta = itemStack.getItemMeta();
            if (selectedFish.hideenchants) {
                meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            }
            itemStack.setAmount(1);
            meta.setDisplayName(pl.hexcolor(selectedFish.itemname));
            List<String> lore = new ArrayList<>(selectedFish.itemlore);
            Calendar cal = Calendar.getInstance();
            // The configured hour offset is added to the server's local time before the catch time
            // is formatted.
            if (pl.getConfig().getBoolean("settings.timezone.usetimezone")) cal.add(Calendar.HOUR, pl.getConfig().getInt("settings.timezone.UTC"));
            Date date = cal.getTime();
            // Catch time is printed as hours:minutes followed by day.month.year.
            Format formatter = new SimpleDateFormat("HH:mm dd.MM.yyyy", Locale.getDefault());
            // An unknown rarity leaves the %rarity% placeholder empty.
            String rarity = "";
            if (selectedFish.rarity.toLowerCase(Locale.ROOT).equals("common")) {
                rarity = pl.gc("rarity.common");
            } else if (selectedFish.rarity.toLowerCase(Locale.ROOT).equals("uncommon")) {
                rarity = pl.gc("rarity.uncommon");
            } else if (selectedFish.rarity.toLowerCase(Locale.ROOT).equals("rare")) {
                rarity = pl.gc("rarity.rare");
            } else if (selectedFish.rarity.toLowerCase(Locale.ROOT).equals("mythical")) {
                rarity = pl.gc("rarity.mythical");
            } else if (selectedFish.rarity.toLowerCase(Locale.ROOT).equals("legendary")) {
                rarity = pl.gc("rarity.legendary");
            } else if (selectedFish.rarity.toLowerCase(Locale.ROOT).equals("divine")) {
                rarity = pl.gc("rarity.divine");
            }
            for (int j = 0; j < lore.size(); j++) {
                // Weight is shown rounded to one decimal, for example 2.46 becomes 2.5, while the
                // stored tag keeps the full float.
                lore.set(j, pl.hexcolor(lore.get(j).replace("%weight%", String.valueOf(round(weight, 1))).replace("%catcher_name%", event.getPlayer().getName()).replace("%catch_time%", formatter.format(date)).replace("%rarity%", rarity)));
            }
            if (selectedFish.glow) {
                // Glowing is set on the dropped Item entity, not stored in the item stack.
                item.setGlowing(true);
            }
            // A final copy, because the anonymous runnable below cannot read the reassigned
            // selectedFish.
            Fish finalSelectedFish = selectedFish;
            // While a competition runs, a catch outside the blacklisted worlds (and, with the
            // WorldGuard hook, inside its regions) scores the fish's own points, or else 1.
            boolean scores = NooneFishing.CompetitionStarted
                    && !pl.getConfig().getStringList("competition.worldblacklist").contains(event.getPlayer().getWorld().getName())
                    && (!pl.getConfig().getBoolean("competition.WorldGuardHook.enable")
                    || inRegions(event.getHook().getLocation(), pl.getConfig().getStringList("competition.WorldGuardHook.regions")));
            // Fish with custom competition points score their own value; all others score 1.
            int points = selectedFish.CustomCompetitionPoint ? selectedFish.getCCP() : 1;
            // Statistics and points are written off the main thread, so database latency does not
            // stall the server tick.
            new BukkitRunnable() {
                @Override
                public void run() {
                    try {
                        if (scores) {
                            DataBase.cdbaddPoints(event.getPlayer(), points);
                        }
                        // A known player gets their catch count updated, and their weight replaced
                        // when checkWeight approves it; an unknown player is added with this fish
                        // and weight.
                        if (DataBase.hasPlayer(event.getPlayer())) {
                            DataBase.updateCount(event.getPlayer(), finalSelectedFish);
                            if (DataBase.checkWeight(event.getPlayer(), weight)) {
                                DataBase.updateWeight(event.getPlayer(), weight);
                            }
                        } else {
                            DataBase.add(event.getPlayer(), finalSelectedFish, weight);
                        }
                    } catch (SQLException throwables) {
                        throwables.printStackTrace();
                    }
                }
            }.runTaskAsynchronously(pl);
            // Meta and lore are applied only after every tag and placeholder is set, because
            // setItemMeta stores the meta's state at that moment.
            meta.setCustomModelData(selectedFish.CustomModelData);
            meta.setLore(lore);
            itemStack.setItemMeta(meta);
            item.setItemStack(itemStack);
            ae.cancel();
            // Other plugins get the finished fish stack, the player, the caught entity, the hook
            // and the state through NoOneFishingEvent.
            Bukkit.getPluginManager().callEvent(new NoOneFishingEvent(event.getPlayer(), event.getCaught(), event.getHook(), event.getState(), item.getItemStack()));
            // The rebuilt item is hooked again, so it is pulled to the player as the catch.
            event.getHook().setHookedEntity(item);
        }
    }
    /**
     * True when the location stands in a WorldGuard region whose id is in the list, or stands in
     * no region and the list holds "__global__".
     */
    private static boolean inRegions(Location l, List<String> regions) {
        // The Bukkit location is adapted to a WorldEdit location, so WorldGuard can query the
        // regions there.
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        com.sk89q.worldedit.util.Location loc = BukkitAdapter.adapt(l);
        RegionQuery query = container.createQuery();
        ApplicableRegionSet set = query.getApplicableRegions(loc);
        for (ProtectedRegion region : set) {
            if (regions.contains(region.getId())) {
                return true;
            }
        }
        // "__global__" stands for places outside every defined region; it matches only when the
        // query found no region.
        return set.size() == 0 && regions.contains("__global__");
    }
    /**
     * Puts a bait on a rod: clicking a fishing rod with a bait on the cursor copies the three bait
     * tags to the rod, adds or replaces the rod's lore line of baitmenu.loreaddition and the
     * charges, and uses up one bait in place of the click.
     */
    @EventHandler
    public void BaitEvent(InventoryClickEvent event) {
        ItemStack bait = event.getCursor();
        ItemStack rod = event.getCurrentItem();
        // Only a click on a fishing rod with a cursor item that has meta can apply bait.
        if (rod == null || rod.getType() != Material.FISHING_ROD || bait == null || !bait.hasItemMeta()) {
            return;
        }
        PersistentDataContainer tags = bait.getItemMeta().getPersistentDataContainer();
        NamespacedKey type = new NamespacedKey(pl, "nf-bait-type");
        NamespacedKey count = new NamespacedKey(pl, "nf-bait-count");
        NamespacedKey chance = new NamespacedKey(pl, "nf-bait-chance");
        // Only cursor items carrying the bait type tag count as bait; other items are left to
        // normal clicking.
        if (!tags.has(type, PersistentDataType.STRING)) {
            return;
        }
        ItemMeta meta = rod.getItemMeta();
        // The bait's type, charges and chance overwrite any bait already on the rod, so a rod
        // holds one bait at a time.
        meta.getPersistentDataContainer().set(type, PersistentDataType.STRING, tags.get(type, PersistentDataType.STRING));
        meta.getPersistentDataContainer().set(count, PersistentDataType.INTEGER, tags.get(count, PersistentDataType.INTEGER));
        meta.getPersistentDataContainer().set(chance, PersistentDataType.INTEGER, tags.get(chance, PersistentDataType.INTEGER));
        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
        // Any older bait lore line is removed first, so the rod shows one bait line with the new
        // charge count.
        lore.removeIf(line -> line.toLowerCase(Locale.ROOT).contains(pl.gc("baitmenu.loreaddition")));
        lore.add(pl.gc("baitmenu.loreaddition") + tags.get(count, PersistentDataType.INTEGER));
        meta.setLore(lore);
        rod.setItemMeta(meta);
        // One bait is used up per application, and the reduced stack goes back on the cursor.
        bait.setAmount(bait.getAmount() - 1);
        event.getWhoClicked().setItemOnCursor(bait);
        // Cancelling the click stops the rod and the cursor item from swapping places.
        event.setCancelled(true);
    }
    private static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        // Building from Double.toString rounds the printed decimal, so round(2.45, 1) gives 2.5
        // with HALF_UP.
        BigDecimal bd = new BigDecimal(Double.toString(value));
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }
    public static int Random() {
        // Whole number from 0 to 99, so a chance of 100 or more always passes a "chance >
        // Random()" test and 0 or less never does.
        return (int) (Math.random() * 100);
    }
    public static double RandomWeight(double max, double min) {
        // Uniform on min ≤ w < max + 1, for example min 2 and max 5 give weights from 2 up to, but
        // not including, 6.
        return Math.random() * (max - min + 1) + min;
    }
    /**
     * Uniform integer from min to max inclusive. For example, randomBetween(0, 3) returns 0, 1, 2
     * or 3.
     */
    public static int randomBetween(double min, double max) {
        // The inner cast truncates the scaled random value, so each integer from min to max has
        // the same chance.
        return (int) ((int) (Math.random() * ((max - min) + 1)) + min);
    }
    public Boolean checkChance(Fish fish, int addchance, String adchancerarity) {
        // The base chance comes from the "chance.<rarity>" config key with the rarity lower-cased;
        // a missing key reads as 0.
        int chance = pl.getConfig().getInt("chance." + fish.rarity.toLowerCase(Locale.ROOT));
        // The bait bonus applies only when the fish rarity equals the bait type exactly, case
        // included. For example, common 60 gets no bonus from a rare bait.
        if (fish.rarity.equals(adchancerarity)){
            chance = chance + addchance;
        }
        if (chance > Random()) {
            return true;
        } else {
            return false;
        }
    }
    public static ItemStack setNBT(ItemStack fish, Float weight, String rarity, String name, double Price, boolean CustomPoints, int CCP, ItemStack rod, Player player) {
        // Keys are made in the NoOneFishing namespace, so getPrice and other readers find these
        // tags under the same names.
        NamespacedKey nbtweight = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-fish-weight");
        NamespacedKey nbtrarity = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-fish-rarity");
        NamespacedKey nbtname = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-fish-name");
        NamespacedKey nbtprice = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-fish-price");
        NamespacedKey nbtccp = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-fish-ccp");
        NamespacedKey nbtnrp = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-fish-nrp");
        ItemMeta itemMeta = fish.getItemMeta();
        // The custom points tag is written only for fish that use custom competition points.
        if (CustomPoints) {
            itemMeta.getPersistentDataContainer().set(nbtccp, PersistentDataType.INTEGER, CCP);
        }
        itemMeta.getPersistentDataContainer().set(nbtweight, PersistentDataType.FLOAT, weight);
        itemMeta.getPersistentDataContainer().set(nbtrarity, PersistentDataType.STRING, rarity);
        itemMeta.getPersistentDataContainer().set(nbtname, PersistentDataType.STRING, name);
        itemMeta.getPersistentDataContainer().set(nbtprice, PersistentDataType.DOUBLE, Price);
        if (Bukkit.getPluginManager().getPlugin("AureliumSkills") != null) {
            // Placeholders in the XP formula are replaced with the price, the weight and the
            // "raritymod.<rarity>" value. For example, "{price}*{raritymod}" with price 10 and mod
            // 1.5 gives 15 XP, since the result is truncated to an int.
            String formula = pl.getConfig().getString("hooks.AureliumSkills.fishingxpformula").replace("{price}", String.valueOf(Price)).replace("{weight}", String.valueOf(weight)).replace("{raritymod}", String.valueOf((float) pl.getConfig().getDouble("raritymod." + rarity)));
            int xp = (int) new ExpressionBuilder(formula).build().evaluate();
            AureliumAPI.addXp(player, Skills.FISHING, xp);
        }
        if (Bukkit.getPluginManager().getPlugin("NoOneRods") != null) {
            if (Bukkit.getPluginManager().getPlugin("NoOneRods").isEnabled()) {
                // Checks bonus slots 0 to 9 on the rod; the first COMPETITIONBOOST bonus found
                // writes the nrp tag with value 0 and ends the scan.
                for (int i = 0; i < 10; i++) {
                    NamespacedKey nbtbonustype = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneRods"), "nr-bonus" + i + "-type");
                    if (rod.getItemMeta() != null) {
                        if (rod.getItemMeta().getPersistentDataContainer().has(nbtbonustype, PersistentDataType.STRING)) {
                            if (rod.getItemMeta().getPersistentDataContainer().get(nbtbonustype, PersistentDataType.STRING).equals("COMPETITIONBOOST")) {
                                itemMeta.getPersistentDataContainer().set(nbtnrp, PersistentDataType.INTEGER, 0);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // The same stack that was passed in is returned, after its meta has been replaced.
        fish.setItemMeta(itemMeta);
        return fish;
    }
    public static double getPrice(ItemStack fish) {
        try {
            double price  = 0;
            NamespacedKey nbtprice = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-fish-price");
            NamespacedKey nbtweight = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-fish-weight");
            NamespacedKey nbtrarity = new NamespacedKey(Bukkit.getPluginManager().getPlugin("NoOneFishing"), "nf-fish-rarity");
            if (fish == null || !fish.hasItemMeta()) {
                return price;
            }
            ItemMeta itemMeta = fish.getItemMeta();
            PersistentDataContainer container = itemMeta.getPersistentDataContainer();
            // A stack with no persistent data is worth 0; otherwise the weight, rarity and base
            // price tags feed the price formula.
            if (!container.isEmpty()) {
                Float weight = container.get(nbtweight, PersistentDataType.FLOAT);
                String rarity = container.get(nbtrarity, PersistentDataType.STRING);
                Double pr = container.get(nbtprice, PersistentDataType.DOUBLE);
                // An unknown rarity keeps a modifier of 1.
                float raritymod = 1;
                if (rarity.toLowerCase(Locale.ROOT).equals("common")) {
                    raritymod = (float) pl.getConfig().getDouble("raritymod.common");
                } else if (rarity.toLowerCase(Locale.ROOT).equals("uncommon")) {
                    raritymod = (float) pl.getConfig().getDouble("raritymod.uncommon");
                } else if (rarity.toLowerCase(Locale.ROOT).equals("rare")) {
                    raritymod = (float) pl.getConfig().getDouble("raritymod.rare");
                } else if (rarity.toLowerCase(Locale.ROOT).equals("mythical")) {
                    raritymod = (float) pl.getConfig().getDouble("raritymod.mythical");
                } else if (rarity.toLowerCase(Locale.ROOT).equals("legendary")) {
                    raritymod = (float) pl.getConfig().getDouble("raritymod.legendary");
                } else if (rarity.toLowerCase(Locale.ROOT).equals("divine")) {
                    raritymod = (float) pl.getConfig().getDouble("raritymod.divine");
                }
                String formula = pl.getConfig().getString("settings.priceformula").replace("{price}", String.valueOf(pr)).replace("{weight}", String.valueOf(weight)).replace("{raritymod}", String.valueOf(raritymod));
                // The formula is evaluated with exp4j after the placeholders are replaced; for
                // example, "{price}*{weight}" with price 5.0 and weight 2.0 gives 10.0.
                price = new ExpressionBuilder(formula).build().evaluate();
                // A fish with a base price of 0 always sells for 0, whatever the formula gives.
                if (pr == 0) price = 0;
                return price;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
    private static boolean checkBreakable(Material material) {
        for (String s : tools) {
            if (material.toString().contains(s)) {
                return true;
            }
        }
        return false;
    }
    public ItemStack randomBreak(ItemStack item) {
        // The item's meta must be Damageable, which holds for the tool and armour materials
        // checkBreakable accepts.
        Damageable nonDamaged = (Damageable) item.getItemMeta();
        int min = nonDamaged.getDamage();
        int max = item.getType().getMaxDurability();
        // New damage is uniform from the current damage up to the full durability, both included;
        // for example, 0 and 64 give 0 to 64.
        nonDamaged.setDamage((int) (Math.random() * (max - min + 1) + min));
        item.setItemMeta(nonDamaged);
        return item;
    }

    public static List<Block> getBlocks(Block start, int Xradius, int Yradius, int Zradius) {
        // A negative radius gives an empty list, and the open-water check then passes.
        if (Xradius < 0 || Yradius < 0 || Zradius < 0) {
            return new ArrayList<Block>(0);
        }
        // The capacity is only a sizing hint and holds more than the list will contain.
        int iterations = (Xradius * 2) + (Yradius * 2) + (Zradius * 2) + 1;
        List<Block> blocks = new ArrayList<Block>(iterations * iterations * iterations);

        for (int x = -Xradius; x <= Xradius; x++) {
            // Y runs only from -Yradius to 0, so layers above the hook are not scanned. For radii
            // 2, 1, 2 that is 5 × 2 × 5 = 50 blocks.
            for (int y = -Yradius; y <= 0; y++) {
                for (int z = -Zradius; z <= Zradius; z++) {
                    blocks.add(start.getRelative(x, y, z));
                }
            }
        }

        return blocks;
    }
    public static Enchantment getEnchatByString(String s) {
        Enchantment enchantment;
        // With EcoEnchants installed, its registry is tried first under the minecraft namespace,
        // then Bukkit's; when neither knows the name, the result is null.
        if (Bukkit.getPluginManager().getPlugin("EcoEnchants") != null) {
            NamespacedKey key = NamespacedKey.minecraft(s);
            enchantment = EcoEnchants.getByKey(key);
            if (enchantment == null) {
                enchantment = Enchantment.getByKey(NamespacedKey.minecraft(s));
            }
        } else {
            enchantment = Enchantment.getByKey(NamespacedKey.minecraft(s));
        }
        return enchantment;
    }
}
