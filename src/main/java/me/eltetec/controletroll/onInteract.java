/*
 * Cancels a player's interact event whenever the plug-in's config has an entry at controlled.NAME
 * for that player's exact name; all other interactions pass.
 */
package me.eltetec.controletroll;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * A controlled player's own clicks do nothing.
 */
public class onInteract implements Listener {

    ControleTroll plugin;

    public onInteract(ControleTroll plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent event) {
        if (plugin.getConfig().contains("controlled." + event.getPlayer().getName())) {
            event.setCancelled(true);
        }
    }
}
