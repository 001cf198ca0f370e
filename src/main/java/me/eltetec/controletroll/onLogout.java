package me.eltetec.controletroll;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Ends the control as "parar" does when either player of a pairing leaves, so nobody is left stuck.
 */
public class onLogout implements Listener {

    ControleTroll plugin;

    public onLogout(ControleTroll plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        String name = event.getPlayer().getName();

        if (plugin.getConfig().contains("controllers." + name + ".controlling")) {
            plugin.parar(event.getPlayer());
        }

        if (plugin.getConfig().contains("controlled." + name)) {
            plugin.parar(plugin.getServer().getPlayer(plugin.getConfig().getString("controlled." + name)));
        }
    }
}
