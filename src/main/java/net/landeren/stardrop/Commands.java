/*
 * Handles the /stardrop command by matching the first argument, case-insensitively, to start,
 * stop, list or reload, and shows the help text for anything else. start and stop look up a drop
 * by name in the plugin's stardropsLoaded list and call its start() or end(null). list formats one
 * line per loaded drop, and reload rereads the config and rebuilds that list through
 * loadStardrops. Every reply is a config message under Messages, with placeholders such as %name%
 * filled in and '&' color codes translated.
 */
package net.landeren.stardrop;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Commands implements CommandExecutor {

    private final StarDrop plugin;

    public Commands(final StarDrop plugin) {
        this.plugin = plugin;
    }

    /**
     * Always returns true, so Bukkit never shows the command's usage text. A missing name, as in a
     * bare "/stardrop start", fails the args.length > 1 test and falls through to the help branch.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // /stardrop start (name)
        if (args.length > 1 && args[0].equalsIgnoreCase("start")) {
            if (sender.hasPermission("stardrop.start")) {
                // Case-insensitive name search where the first match wins, so if keys Alpha and
                // alpha both exist, only the one earlier in the list can be reached.
                StarDropInstance starDropInstance = null;
                for (StarDropInstance instance : plugin.stardropsLoaded)
                    if (instance.getName().equalsIgnoreCase(args[1])) {
                        starDropInstance = instance;
                        break;
                    }

                // For an unknown name, %name% is filled with the argument as typed, since there is
                // no stored name to use.
                if (starDropInstance == null) {
                    String message = plugin.getConfig().getString("Messages.StarDropNotFound");
                    message = message.replace("%name%", args[1]);
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                }

                // Starting a drop that is already running only reports it; start() itself would
                // also return early in that case.
                if (starDropInstance.isRunning()) {
                    String message = plugin.getConfig().getString("Messages.AlreadyRunning");
                    message = message.replace("%name%", starDropInstance.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                } else {
                    // Started is sent to this sender before start() places the block and
                    // broadcasts Messages.Start to everyone.
                    String message = plugin.getConfig().getString("Messages.Started");
                    message = message.replace("%name%", starDropInstance.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    starDropInstance.start();
                }
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.NoPermission")));
                return true;
            }

            return true;
        }
        // /stardrop stop (name)
        else if (args.length > 1 && args[0].equalsIgnoreCase("stop")) {
            if (sender.hasPermission("stardrop.stop")) {
                StarDropInstance starDropInstance = null;
                for (StarDropInstance instance : plugin.stardropsLoaded)
                    if (instance.getName().equalsIgnoreCase(args[1])) {
                        starDropInstance = instance;
                        break;
                    }

                if (starDropInstance == null) {
                    String message = plugin.getConfig().getString("Messages.StarDropNotFound");
                    message = message.replace("%name%", args[1]);
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    return true;
                }

                // Stopping an idle drop only reports it, so end() never runs for a drop that isn't
                // running.
                if (!starDropInstance.isRunning()) {
                    String message = plugin.getConfig().getString("Messages.NotRunning");
                    message = message.replace("%name%", starDropInstance.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                } else {
                    String message = plugin.getConfig().getString("Messages.Stopped");
                    message = message.replace("%name%", starDropInstance.getName());
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                    // A null winner makes end() pay no prizes and broadcast Messages.Stop instead
                    // of Messages.End.
                    starDropInstance.end(null);
                }
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.NoPermission")));
                return true;
            }

            return true;
        }
        // /stardrop list
        else if (args.length > 0 && args[0].equalsIgnoreCase("list")) {
            if (sender.hasPermission("stardrop.list")) {
                // Header, one Info line per drop, then footer: with three drops loaded the sender
                // gets five lines, each sent separately.
                List<String> list = new ArrayList<>();
                list.add(plugin.getConfig().getString("Messages.List.First"));

                for (StarDropInstance instance : plugin.stardropsLoaded) {
                    String message = plugin.getConfig().getString("Messages.List.Info");
                    // loadStardrops builds locations from whole numbers, so these block
                    // coordinates are exactly the configured X, Y and Z.
                    message = message.replace("%x%", String.valueOf(instance.getLocation().getBlockX()));
                    message = message.replace("%y%", String.valueOf(instance.getLocation().getBlockY()));
                    message = message.replace("%z%", String.valueOf(instance.getLocation().getBlockZ()));
                    // getWorld() is null if the configured world wasn't loaded when loadStardrops
                    // ran, so that entry shows the configured world's name.
                    World world = instance.getLocation().getWorld();
                    message = message.replace("%world%", world != null ? world.getName()
                            : plugin.getConfig().getString("StarDrops." + instance.getName() + ".Location.World"));
                    message = message.replace("%name%", instance.getName());
                    message = message.replace("%material%", instance.getMaterial().name());
                    message = message.replace("%minesToWin%", String.valueOf(instance.getMinesToWin()));

                    list.add(message);
                }

                list.add(plugin.getConfig().getString("Messages.List.Last"));

                for (String message : list) {
                    sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
                }
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.NoPermission")));
                return true;
            }

            return true;
        }
        // /stardrop reload
        else if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            if (sender.hasPermission("stardrop.reload")) {
                // The config must be reread first, because loadStardrops and the reply message
                // below both read from it.
                plugin.reloadConfig();
                // loadStardrops clears the list and creates new instances, but a drop that was
                // running at reload time keeps its old instance, which answers block breaks until
                // it ends.
                plugin.loadStardrops();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.Reload")));
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', plugin.getConfig().getString("Messages.NoPermission")));
                return true;
            }

            return true;
        } else { // /stardrop help
            // Help needs no permission and is shown for no arguments, an unknown subcommand, or
            // start/stop without a name.
            for (String message : plugin.getConfig().getStringList("Messages.Help")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
            }
        }
        return true;
    }
}
