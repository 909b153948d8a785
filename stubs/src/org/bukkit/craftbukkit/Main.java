// Stand-in for the server's start: loads the plugin, then a short console does the host's part.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.bukkit.Server;

public class Main {
    public static void main(String[] args) throws Exception {
        // args are ignored and the folder is fixed at plugins, whereas CraftBukkit's Main reads
        // options such as the plugins directory.
        Server server = new Server(new File("plugins"));
        server.loadPlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            String[] words = line.trim().split(" ", 3);
            try {
                if (words[0].equals("join")) {
                    server.join(words[1], words.length > 2 && words[2].equals("op"));
                } else if (words[0].equals("as")) {
                    server.dispatchCommand(server.getPlayer(words[1]), words[2]);
                } else if (words[0].equals("break")) {
                    String[] at = line.trim().split(" ");
                    server.breakBlock(server.getPlayer(at[1]), server.getWorld(at[2])
                            .getBlockAt(Integer.parseInt(at[3]), Integer.parseInt(at[4]), Integer.parseInt(at[5])));
                } else if (!words[0].isEmpty()) {
                    server.dispatchCommand(server.getConsoleSender(), line.trim());
                }
            } catch (Exception e) {
                Server.OUT.println("error: " + e);
            }
        }
        server.shutdown();
    }
}
