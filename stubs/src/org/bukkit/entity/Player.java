// Stand-in for the server's interface of this name.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getName();

    boolean isOnline();
}
