/*
 * On every move, both sides of a pairing are looked up in the plug-in's config: a controller's
 * move teleports the player named at controllers.NAME.person to the same destination, and a move
 * by anyone listed under controlled is cancelled.
 */
package me.eltetec.controletroll;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

/**
 * Takes the controlled player wherever their controller moves, and keeps them from moving alone.
 */
public class onMove implements Listener {

    ControleTroll plugin;

    public onMove(ControleTroll plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerMove(PlayerMoveEvent event) {
        String name = event.getPlayer().getName();

        if (plugin.getConfig().contains("controllers." + name + ".controlling")) {
            Player victim = plugin.getServer().getPlayer(plugin.getConfig().getString("controllers." + name + ".person"));
            victim.teleport(event.getTo());
        }

        if (plugin.getConfig().contains("controlled." + name)) {
            event.setCancelled(true);
        }
    }
}
