// Stand-in for the Minecraft server that loads StarDrop: worlds, players, the console, plugins and their commands.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public static final PrintWriter OUT = new PrintWriter(new OutputStreamWriter(System.out, StandardCharsets.UTF_8), true);

    private final File pluginsFolder;
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, CraftPlayer> players = new LinkedHashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        worlds.put("world", new World("world"));
        Bukkit.setServer(this);
    }

    @SuppressWarnings("unchecked")
    public JavaPlugin loadPlugin() throws Exception {
        Map<String, Object> description;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Command> declared = new HashMap<>();
        Map<String, Object> declaredCommands = (Map<String, Object>) description.get("commands");
        // Only command names are registered; plugin.yml aliases and permissions are ignored,
        // whereas Bukkit registers aliases and refuses senders lacking a declared permission.
        if (declaredCommands != null)
            for (String label : declaredCommands.keySet())
                declared.put(label.toLowerCase(), new Command());
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")), declared);
        commands.putAll(declared);
        plugins.add(plugin);
        plugin.onEnable();
        return plugin;
    }

    public void shutdown() {
        plugins.forEach(JavaPlugin::onDisable);
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    public CraftPlayer join(String name, boolean op) {
        CraftPlayer player = new CraftPlayer(name, op);
        players.put(name, player);
        return player;
    }

    public CraftPlayer getPlayer(String name) {
        return players.get(name);
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void broadcastMessage(String message) {
        console.sendMessage(message);
        players.values().forEach(player -> player.sendMessage(message));
    }

    /** Runs a plugin command; the stand-in has no vanilla commands, so any other line is only printed. */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        Command command = commands.get(words[0].toLowerCase());
        // Returning true here differs from Bukkit, which answers an unknown command with an error
        // to the sender and returns false.
        if (command == null) {
            console.sendMessage("ran: " + commandLine);
            return true;
        }
        return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void breakBlock(Player player, Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, player);
        pluginManager.callEvent(event);
        if (!event.isCancelled())
            block.setType(Material.AIR);
    }
}
