// Stand-in for the server's class of this name: an online player, op or not.
package org.bukkit.craftbukkit.v1_8_R3.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.v1_8_R3.EntityPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;

public class CraftPlayer implements Player {
    public final List<String> messages = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    private final String name;
    private final boolean op;
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOnline() {
        return Bukkit.getServer().getPlayer(name) == this;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Server.OUT.println("[" + name + "] " + message);
    }

    /** Permissions default to op, as the plugin's do on a server. */
    @Override
    public boolean hasPermission(String permission) {
        // A non-op lacks even default-true permissions, unlike Bukkit.
        return op;
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
