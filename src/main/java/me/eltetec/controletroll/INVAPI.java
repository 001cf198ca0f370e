package me.eltetec.controletroll;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps a copy of a player's inventory and armor, keyed by player name, and puts it back on them.
 */
public class INVAPI {

    HashMap<String, ItemStack[]> inventories = new HashMap<String, ItemStack[]>();
    HashMap<String, ItemStack[]> armors = new HashMap<String, ItemStack[]>();

    public void storePlayerInventory(String name) {
        inventories.put(name, Bukkit.getPlayer(name).getInventory().getContents());
    }

    public void storePlayerArmor(String name) {
        armors.put(name, Bukkit.getPlayer(name).getInventory().getArmorContents());
    }

    public void restorePlayerInventory(String name) {
        Bukkit.getPlayer(name).getInventory().setContents(inventories.remove(name));
    }

    public void restorePlayerArmor(String name) {
        Bukkit.getPlayer(name).getInventory().setArmorContents(armors.remove(name));
    }
}
