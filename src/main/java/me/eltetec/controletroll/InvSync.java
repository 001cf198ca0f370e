package me.eltetec.controletroll;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Gives every controlled player the items and armor of their controller, then runs again 20 ticks
 * later for as long as any pairing is left.
 */
public class InvSync extends BukkitRunnable {

    ControleTroll plugin;

    public InvSync(ControleTroll plugin) {
        this.plugin = plugin;
    }

    public void run() {
        boolean controlling = false;

        for (Player victim : plugin.getServer().getOnlinePlayers()) {
            if (plugin.getConfig().contains("controlled." + victim.getName())) {
                Player s = plugin.getServer().getPlayer(plugin.getConfig().getString("controlled." + victim.getName()));

                victim.getInventory().setContents(s.getInventory().getContents());
                victim.getInventory().setArmorContents(s.getInventory().getArmorContents());
                controlling = true;
            }
        }

        if (controlling) {
            new InvSync(plugin).runTaskLater(plugin, 20);
        }
    }
}
