/*
 * Runs the plugin's lifecycle. On enable it writes the default config if none exists, builds one
 * StarDropInstance per key under StarDrops, and hands /stardrop to Commands. On disable it ends
 * every running drop with no winner. The reload command also calls loadStardrops, and the
 * instances call sendActionBar to show each player's mining progress.
 */
package net.landeren.stardrop;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_8_R3.IChatBaseComponent;
import net.minecraft.server.v1_8_R3.PacketPlayOutChat;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class StarDrop extends JavaPlugin implements Listener {

    public StarDrop plugin;
    public List<StarDropInstance> stardropsLoaded;

    public void onEnable() {
        // plugin must be set before loadStardrops runs, since that method reads the config through
        // it.
        plugin = this;
        stardropsLoaded = new ArrayList<>();
        saveDefaultConfig();
        loadStardrops();

        getCommand("stardrop").setExecutor(new Commands(this));
    }

    public void onDisable() {
        // Ending with no winner sets each placed block back to air and broadcasts the Stop
        // message.
        stardropsLoaded.forEach(starDropInstance -> {
            if (starDropInstance.isRunning())
                starDropInstance.end(null);
        });
    }

    public void loadStardrops() {
        // Dropped instances stop listening; a running one does when it ends.
        stardropsLoaded.stream().filter(starDropInstance -> !starDropInstance.isRunning()).forEach(HandlerList::unregisterAll);
        stardropsLoaded.clear();

        MemorySection config = plugin.getConfig();
        ConfigurationSection starDropConfig = config.getConfigurationSection("StarDrops");

        // getKeys(false) returns only direct children, so each top-level key under StarDrops is
        // one drop, and the key becomes its name.
        for (String key : starDropConfig.getKeys(false)) {
            int x = starDropConfig.getInt(key + ".Location.X");
            int y = starDropConfig.getInt(key + ".Location.Y");
            int z = starDropConfig.getInt(key + ".Location.Z");
            World w = plugin.getServer().getWorld(starDropConfig.getString(key + ".Location.World"));

            Location location = new Location(w, x, y, z);

            // Type is upper-cased before the enum lookup, so "diamond_block" resolves the same as
            // "DIAMOND_BLOCK".
            Material material = Material.getMaterial(starDropConfig.getString(key + ".Type").toUpperCase());
            int minesToWin = starDropConfig.getInt(key + ".MinesToWin");

            StarDropInstance starDrop = new StarDropInstance(plugin, key, location, material, minesToWin);
            stardropsLoaded.add(starDrop);
        }
    }

    public void sendActionBar(Player p, String message) {
        // Wraps the colored text in a JSON chat component; position byte 2 shows it as an action
        // bar above the hotbar rather than as a chat line. The CraftPlayer cast and the packet
        // classes tie this method to the v1_8_R3 server internals.
        IChatBaseComponent icbc = IChatBaseComponent.ChatSerializer.a("{\"text\": \"" + ChatColor.translateAlternateColorCodes('&', message) + "\"}");
        PacketPlayOutChat bar = new PacketPlayOutChat(icbc, (byte) 2);
        ((CraftPlayer) p).getHandle().playerConnection.sendPacket(bar);
    }

    public StarDrop getPlugin() {
        return plugin;
    }
}
