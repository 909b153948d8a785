// Stand-in for the server's console sender: it has every permission and prints what it receives.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
    public final List<String> messages = new ArrayList<>();

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        Server.OUT.println(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
