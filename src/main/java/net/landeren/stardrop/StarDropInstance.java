/*
 * Models one configured drop. start() sets the block at its location to the configured material
 * and announces it. While the drop is running, every uncancelled break of that block is cancelled
 * and counted per player, and the first player whose count reaches minesToWin triggers end().
 * end() clears the block and all counts, then either runs random prize commands for an online
 * winner or announces a plain stop. The running flag and the playerMines map are the only state
 * that changes, and end() resets both.
 */
package net.landeren.stardrop;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class StarDropInstance implements Listener {

    private final StarDrop plugin;
    private final String name;
    private final Location location;
    private final Material material;
    private final int minesToWin;

    /**
     * True between start() and end(); onBlockBreak ignores every break while it is false.
     */
    private boolean running;

    /**
     * Per-player break counts for the current run only; end() clears them, so each run starts
     * every player at zero.
     */
    private final HashMap<Player, Integer> playerMines;

    public StarDropInstance(StarDrop plugin, String name, Location location, Material material, int minesToWin) {
        this.plugin = plugin;
        this.name = name;
        this.location = location;
        this.material = material;
        this.minesToWin = minesToWin;

        this.running = false;
        this.playerMines = new HashMap<>();
        // Each instance registers itself as a listener when it is built; once a reload drops it,
        // loadStardrops, or end() for a running one, unregisters it.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void start() {
        if (running)
            return;

        this.running = true;
        // Places the block players will mine; breaking it never removes it, because onBlockBreak
        // cancels each break.
        this.location.getBlock().setType(material);
        String message = plugin.getConfig().getString("Messages.Start");
        message = message.replace("%x%", String.valueOf(this.location.getBlockX()));
        message = message.replace("%y%", String.valueOf(this.location.getBlockY()));
        message = message.replace("%z%", String.valueOf(this.location.getBlockZ()));
        message = message.replace("%world%", this.location.getWorld().getName());
        message = message.replace("%name%", this.name);

        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
    }

    public void end(Player winner) {
        // An instance dropped by a reload while running stops listening, and still ends and
        // pays out.
        if (!plugin.stardropsLoaded.contains(this))
            HandlerList.unregisterAll(this);

        // end() does not check running itself; the stop command and onDisable check it first, and
        // onBlockBreak calls end() only while running.
        this.running = false;
        this.location.getBlock().setType(Material.AIR);
        this.playerMines.clear();

        if (winner != null && winner.isOnline()) {
            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
            List<String> commands = plugin.getConfig().getStringList("StarDrops." + name + ".Prize.Prizes");

            Random r = new Random();
            int prizeAmount = plugin.getConfig().getInt("StarDrops." + name + ".Prize.PrizeAmount");

            // Draws PrizeAmount times with replacement: with PrizeAmount 2 and three commands, the
            // same command can run twice. Each command runs as the console with %player% replaced
            // by the winner's name.
            for (int amount = 0; amount < prizeAmount; amount++) {
                Bukkit.dispatchCommand(console, commands.get(r.nextInt(commands.size())).replace("%player%", winner.getName()));
            }

            String message = plugin.getConfig().getString("Messages.End");
            message = message.replace("%x%", String.valueOf(this.location.getBlockX()));
            message = message.replace("%y%", String.valueOf(this.location.getBlockY()));
            message = message.replace("%z%", String.valueOf(this.location.getBlockZ()));
            message = message.replace("%world%", this.location.getWorld().getName());
            message = message.replace("%winner%", winner.getName());
            message = message.replace("%name%", this.name);

            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
        } else {
            String message = plugin.getConfig().getString("Messages.Stop");
            message = message.replace("%x%", String.valueOf(this.location.getBlockX()));
            message = message.replace("%y%", String.valueOf(this.location.getBlockY()));
            message = message.replace("%z%", String.valueOf(this.location.getBlockZ()));
            message = message.replace("%world%", this.location.getWorld().getName());
            message = message.replace("%name%", this.name);

            Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', message));
        }
    }

    /**
     * HIGHEST priority with ignoreCancelled means this handler runs after lower-priority handlers
     * and skips any break one of them has already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Player player = event.getPlayer();
        // Every loaded instance receives each block break, so this location check picks out breaks
        // of this drop's block only.
        if (running)
            if (event.getBlock().getLocation().equals(this.location)) {
                // Cancelling the break keeps the block in place, so one block can be mined
                // minesToWin times.
                event.setCancelled(true);

                setPlayerMines(player, getPlayerMines(player) + 1);

                String message = plugin.getConfig().getString("Messages.Mine");
                message = message.replace("%mined%", String.valueOf(getPlayerMines(player)));
                message = message.replace("%total%", String.valueOf(this.minesToWin));
                plugin.sendActionBar(player, ChatColor.translateAlternateColorCodes('&', message));

                // With minesToWin 3, a player's third break brings the count to 3 and ends the
                // drop with that player as winner; a configured value of 0 or less ends it on the
                // first break.
                if (getPlayerMines(player) >= this.minesToWin) {
                    end(player);
                }
            }
    }

    /**
     * Returns 0 for players with no break recorded in this run.
     */
    public int getPlayerMines(Player player) {
        if (!playerMines.containsKey(player))
            return 0;

        return playerMines.get(player);
    }

    public void setPlayerMines(Player player, int mines) {
        this.playerMines.put(player, mines);
    }

    public String getName() {
        return name;
    }

    public Location getLocation() {
        return location;
    }

    public Material getMaterial() {
        return material;
    }

    public int getMinesToWin() {
        return minesToWin;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Returns the live map itself, so changes made through it affect the counts directly.
     */
    public HashMap<Player, Integer> getPlayerMines() {
        return playerMines;
    }
}
