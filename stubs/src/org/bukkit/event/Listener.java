// Stand-in for the server's interface of this name: a class whose @EventHandler methods take events.
package org.bukkit.event;

public interface Listener {
}
