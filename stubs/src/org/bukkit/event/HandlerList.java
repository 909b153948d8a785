// Stand-in for the server's class of this name: takes a listener's handlers off the server.
package org.bukkit.event;

import org.bukkit.Bukkit;

public class HandlerList {
    public static void unregisterAll(Listener listener) {
        Bukkit.getServer().getPluginManager().handlers.removeIf(handler -> handler.getKey() == listener);
    }
}
