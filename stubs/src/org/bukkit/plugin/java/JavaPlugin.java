// Stand-in for the server's class of this name: the base of a plugin, its data folder and config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.MemorySection;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private Server server;
    private File configFile;
    private Map<String, Command> commands;
    private MemorySection config;

    /** Called by the server that loads the plugin, before onEnable. */
    public final void init(Server server, File dataFolder, Map<String, Command> commands) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
        this.commands = commands;
    }

    public Server getServer() {
        return server;
    }

    public Command getCommand(String name) {
        // Unlike Bukkit, the name is not lower-cased before lookup, so a mixed-case name finds
        // nothing.
        return commands.get(name);
    }

    public void saveDefaultConfig() {
        if (configFile.exists())
            return;
        configFile.getParentFile().mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public MemorySection getConfig() {
        if (config == null)
            reloadConfig();
        return config;
    }

    public void reloadConfig() {
        Map<String, Object> values = null;
        if (configFile.exists())
            try (Reader in = Files.newBufferedReader(configFile.toPath(), StandardCharsets.UTF_8)) {
                values = new Yaml().load(in);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        // The jar's config.yml is not set as defaults, so keys missing from the file read as null,
        // unlike Bukkit.
        config = new MemorySection(values == null ? new LinkedHashMap<>() : values);
    }

    public void onEnable() {
    }

    public void onDisable() {
    }
}
