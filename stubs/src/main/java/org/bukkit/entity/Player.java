// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public interface Player extends Entity, CommandSender {

    void hidePlayer(Player player);

    void showPlayer(Player player);

    PlayerInventory getInventory();

    boolean addPotionEffect(PotionEffect effect);

    void chat(String msg);
}
