/*
 * Checks each damage event against the plug-in's config, keyed by the player's exact name, and
 * cancels it when controllers.NAME.controlling is present.
 */
package me.eltetec.controletroll;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

/**
 * A player who is controlling someone takes no damage.
 */
public class onHurt implements Listener {

    ControleTroll plugin;

    public onHurt(ControleTroll plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onPlayerHurt(EntityDamageEvent event) {
        // Non-player entities are skipped before the cast below, so their damage is never touched.
        if (event.getEntity() instanceof Player) {
            if (plugin.getConfig().contains("controllers." + ((Player) event.getEntity()).getName() + ".controlling")) {
                event.setCancelled(true);
            }
        }
    }
}
