/*
 * Runs the StarDrop plugin end to end on the stub server: each test loads it into an empty plugins
 * folder, joins the op Steve and takes the block at 0, 64, 0. Commands go through dispatchCommand
 * and mining goes through breakBlock. Assertions read what the stubs record: chat in messages,
 * action-bar text in actionBar, and console lines, where a command the server does not know, such
 * as a prize, is printed as "ran: " plus the line. Expected text comes from message, which reads
 * the config.yml the plugin wrote.
 */
package net.landeren.stardrop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StarDropTest {
    /**
     * JUnit gives each test a new empty directory, so the default config is written afresh and the
     * reload test's edits stay in that test.
     */
    @TempDir
    File plugins;
    Server server;
    StarDrop plugin;
    CraftPlayer steve;
    Block alpha;

    @BeforeEach
    void enable() throws Exception {
        // A new Server also installs itself as Bukkit's static server, replacing the last test's
        // before the plugin loads.
        server = new Server(plugins);
        plugin = (StarDrop) server.loadPlugin();
        // The stub player answers every permission check with its op flag, so Steve passes all of
        // them and a non-op joiner fails all of them.
        steve = server.join("Steve", true);
        alpha = server.getWorld("world").getBlockAt(0, 64, 0);
    }

    /** The configured message as a player sees it, its placeholders filled, those of Alpha last. */
    String message(String key, String... placeholders) {
        String text = plugin.getConfig().getString("Messages." + key);
        // Caller pairs go first, so a %name% passed in, as Gamma is, is filled before Alpha's.
        // Pairs are key then value, so an odd count throws.
        for (String[] pairs : new String[][] {placeholders, {"%name%", "Alpha", "%x%", "0", "%y%", "64", "%z%", "0", "%world%", "world"}})
            for (int i = 0; i < pairs.length; i += 2)
                text = text.replace(pairs[i], pairs[i + 1]);
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    void run(CommandSender sender, String line) {
        server.dispatchCommand(sender, line);
    }

    @Test
    void enableWritesTheDefaultConfigAndLoadsItsDrops() {
        assertTrue(new File(plugins, "StarDrop/config.yml").isFile());
        StarDropInstance drop = plugin.stardropsLoaded.get(0);
        assertEquals(1, plugin.stardropsLoaded.size());
        assertEquals("Alpha", drop.getName());
        assertEquals(alpha.getLocation(), drop.getLocation());
        assertEquals(Material.DIAMOND_ORE, drop.getMaterial());
        assertEquals(5, drop.getMinesToWin());
    }

    @Test
    void startPlacesTheBlockAndBroadcasts() {
        CraftPlayer alex = server.join("Alex", false);
        run(steve, "stardrop start alpha");
        assertEquals(Material.DIAMOND_ORE, alpha.getType());
        assertEquals(Arrays.asList(message("Started"), message("Start")), steve.messages);
        assertEquals(Arrays.asList(message("Start")), alex.messages);
    }

    @Test
    void stopClearsTheBlockWithoutPrize() {
        run(steve, "stardrop start Alpha");
        run(steve, "stardrop stop Alpha");
        assertEquals(Material.AIR, alpha.getType());
        // Entries 0 and 1 came from start, so stop's Stopped and Stop are 2 and 3.
        assertEquals(Arrays.asList(message("Stopped"), message("Stop")), steve.messages.subList(2, 4));
        // No "ran: " line on the console means no prize command was dispatched.
        assertTrue(server.getConsoleSender().messages.stream().noneMatch(line -> line.startsWith("ran: ")));
    }

    @Test
    void listFramesOneInfoLineADrop() {
        run(steve, "stardrop list");
        assertEquals(Arrays.asList(message("List.First"), message("List.Info", "%material%", "DIAMOND_ORE", "%minesToWin%", "5"),
                message("List.Last")), steve.messages);
    }

    @Test
    void reloadRebuildsTheDropsFromTheChangedConfig() throws Exception {
        run(steve, "stardrop start Alpha");
        File config = new File(plugins, "StarDrop/config.yml");
        String text = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        // The drop becomes Beta with a lower-case gold_block, which the reload must still resolve
        // to GOLD_BLOCK.
        Files.write(config.toPath(), text.replace("Alpha", "Beta").replace("DIAMOND_ORE", "gold_block").getBytes(StandardCharsets.UTF_8));
        run(steve, "stardrop reload");
        // The drop started before the reload still counts to 5 here: messages are Started 0, Start
        // 1, Reload 2, then End 3 when Steve wins.
        for (int i = 0; i < 5; i++)
            server.breakBlock(steve, alpha);
        assertEquals(message("End", "%winner%", "Steve"), steve.messages.get(3));
        run(steve, "stardrop start Beta");
        assertEquals(message("Reload"), steve.messages.get(2));
        assertEquals(Material.GOLD_BLOCK, alpha.getType());
        assertEquals(1, plugin.stardropsLoaded.size());
    }

    @Test
    void helpNeedsNoPermission() {
        CraftPlayer alex = server.join("Alex", false);
        run(alex, "stardrop what");
        List<String> help = plugin.getConfig().getStringList("Messages.Help").stream()
                .map(line -> ChatColor.translateAlternateColorCodes('&', line)).collect(Collectors.toList());
        assertEquals(help, alex.messages);
    }

    @Test
    void miningCountsEachPlayerAndTheFirstToMinesToWinWins() {
        CraftPlayer alex = server.join("Alex", false);
        run(steve, "stardrop start Alpha");
        server.breakBlock(alex, alpha);
        for (int i = 0; i < 4; i++)
            server.breakBlock(steve, alpha);
        // Steve is at 4 of 5 and Alex at 1, so no one has won, and the block must stay although
        // breakBlock sets air on any uncancelled break.
        assertEquals(Material.DIAMOND_ORE, alpha.getType());
        // Counts are per player: Alex sees 1 of 5, not the 5 breaks in total.
        assertEquals(Arrays.asList(message("Mine", "%mined%", "1", "%total%", "5")), alex.actionBar);
        server.breakBlock(steve, alpha);
        assertEquals(message("Mine", "%mined%", "5", "%total%", "5"), steve.actionBar.get(4));
        assertEquals(Material.AIR, alpha.getType());
        List<String> console = server.getConsoleSender().messages;
        List<String> prizes = plugin.getConfig().getStringList("StarDrops.Alpha.Prize.Prizes");
        // substring(5) strips the 5 characters of "ran: "; the first prize, with the winner's name
        // put back as %player%, must be a configured entry.
        List<String> ran = console.stream().filter(line -> line.startsWith("ran: ")).collect(Collectors.toList());
        assertEquals(plugin.getConfig().getInt("StarDrops.Alpha.Prize.PrizeAmount"), ran.size());
        assertTrue(prizes.contains(ran.get(0).substring(5).replace("Steve", "%player%")));
        assertEquals(message("End", "%winner%", "Steve"), console.get(console.size() - 1));
        run(steve, "stardrop start Alpha");
        server.breakBlock(steve, alpha);
        // A new start resets counts: Steve's sixth action-bar entry, index 5, is 1 of 5 again.
        assertEquals(message("Mine", "%mined%", "1", "%total%", "5"), steve.actionBar.get(5));
    }

    @Test
    void disableEndsARunningDrop() {
        run(steve, "stardrop start Alpha");
        server.shutdown();
        assertEquals(Material.AIR, alpha.getType());
        assertEquals(message("Stop"), steve.messages.get(steve.messages.size() - 1));
    }

    @Test
    void refusalsAndPlainBreaks() {
        CraftPlayer alex = server.join("Alex", false);
        for (String line : new String[] {"stardrop start Alpha", "stardrop stop Alpha", "stardrop list", "stardrop reload"})
            run(alex, line);
        // All four op-only commands are refused alike and the drop never starts, so the block
        // stays air.
        assertEquals(Collections.nCopies(4, message("NoPermission")), alex.messages);
        assertEquals(Material.AIR, alpha.getType());

        run(steve, "stardrop start Gamma");
        run(steve, "stardrop stop Alpha");
        run(steve, "stardrop start Alpha");
        run(steve, "stardrop start Alpha");
        // Replies run Gamma unknown at 0, Alpha not running at 1, Started and Start at 2 and 3,
        // and AlreadyRunning at 4.
        assertEquals(Arrays.asList(message("StarDropNotFound", "%name%", "Gamma"), message("NotRunning")), steve.messages.subList(0, 2));
        assertEquals(message("AlreadyRunning"), steve.messages.get(4));

        Block beside = server.getWorld("world").getBlockAt(0, 65, 0);
        beside.setType(Material.STONE);
        server.breakBlock(steve, beside);
        assertEquals(Material.AIR, beside.getType());
        run(steve, "stardrop stop Alpha");
        alpha.setType(Material.DIAMOND_ORE);
        server.breakBlock(steve, alpha);
        assertEquals(Material.AIR, alpha.getType());
        // After stop the drop's spot is a plain block: it breaks to air and no mine count is sent.
        assertTrue(steve.actionBar.isEmpty());
    }
}
