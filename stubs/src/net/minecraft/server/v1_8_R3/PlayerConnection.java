// Stand-in for the server's class of this name: delivers packets to one player.
package net.minecraft.server.v1_8_R3;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;

public class PlayerConnection {
    private final CraftPlayer player;

    public PlayerConnection(CraftPlayer player) {
        this.player = player;
    }

    public void sendPacket(PacketPlayOutChat packet) {
        if (packet.type != 2) {
            player.sendMessage(packet.component.text);
            return;
        }
        player.actionBar.add(packet.component.text);
        // The server only sends the packet and prints nothing.
        Server.OUT.println("[" + player.getName() + " action bar] " + packet.component.text);
    }
}
