// Stand-in for the server's enum of this name: block types, a few of them.
package org.bukkit;

public enum Material {
    AIR, STONE, DIAMOND_ORE, GOLD_BLOCK;

    public static Material getMaterial(String name) {
        try {
            // A null name throws here; Bukkit returns null.
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
