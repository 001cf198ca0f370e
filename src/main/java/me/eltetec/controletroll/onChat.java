/*
 * When the speaker has a controllers.NAME.controlling entry in the plug-in's config, the player
 * named at controllers.NAME.person is looked up, the speaker's own message is cancelled and the
 * same text is sent as that player's chat.
 */
package me.eltetec.controletroll;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Makes the controlled player say what their controller types, in place of the controller.
 */
public class onChat implements Listener {

    ControleTroll plugin;

    public onChat(ControleTroll plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        String name = event.getPlayer().getName();

        if (plugin.getConfig().contains("controllers." + name + ".controlling")) {
            Player victim = plugin.getServer().getPlayer(plugin.getConfig().getString("controllers." + name + ".person"));
            event.setCancelled(true);
            victim.chat(event.getMessage());
        }
    }
}
