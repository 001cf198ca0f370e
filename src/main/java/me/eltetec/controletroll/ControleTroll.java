/*
 * Lets a permitted player take over another online player: the controller is hidden from everyone,
 * moved onto the target and given the target's inventory and armor, while their own items are
 * stored through INVAPI. The pairing lives in the plugin config under controlled.<target> and
 * controllers.<controller>. onEnable wipes it, onCommand fills it on start, and parar or the
 * inline tc stop branch clears it. Two command names, ct with Portuguese text and tc with English
 * text, run the same steps under separate permission nodes but share that config. A pairing
 * started with one can therefore be stopped with the other. Five listeners are registered at
 * enable, each constructed with this plugin instance.
 */
package me.eltetec.controletroll;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Main plugin class; it answers the ct and tc commands and owns the INVAPI store that saves and
 * gives back each controller's own items.
 */
public class ControleTroll extends JavaPlugin {

    /**
     * Created in onEnable and used by both start paths and both stop paths; entries are keyed by
     * player name, so the same name must be used to store and later restore.
     */
    INVAPI api;

    @Override
    public void onEnable() {
        // Removing both sections on each enable drops any pairing left in the config from before,
        // and saveConfig writes that empty state to disk at once.
        getConfig().set("controllers", null);
        getConfig().set("controlled", null);
        saveConfig();

        // All five listeners are constructed with this plugin instance before api is assigned at
        // the end of onEnable.
        getServer().getPluginManager().registerEvents(new onMove(this), this);
        getServer().getPluginManager().registerEvents(new onChat(this), this);
        getServer().getPluginManager().registerEvents(new onLogout(this), this);
        getServer().getPluginManager().registerEvents(new onHurt(this), this);
        getServer().getPluginManager().registerEvents(new onInteract(this), this);

        api = new INVAPI();
    }

    /**
     * Non-player senders only get an error message, because every action below casts sender to
     * Player.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("ct")) {
            if (sender instanceof Player) {
                // Zero or three or more arguments print help; the later checks for two and one
                // argument are separate ifs, but the counts exclude each other, so exactly one of
                // the three paths runs.
                if (args.length == 0 || args.length > 2) {
                    sender.sendMessage(ChatColor.YELLOW + "==========[ ControleTroll Ajuda v0.0.3]==========");
                    sender.sendMessage(ChatColor.BLUE + "/ct controlar <jogador>" + ChatColor.GREEN + " Comeca a Controlar <jogador>.");
                    sender.sendMessage(ChatColor.BLUE + "/ct parar" + ChatColor.GREEN + " para de controlar.");
                    sender.sendMessage("");
                    sender.sendMessage(ChatColor.DARK_PURPLE + "Criado por ExampleDev");
                    sender.sendMessage(ChatColor.YELLOW + "==========[ ControleTroll Ajuda v0.0.3]==========");
                }

                if (args.length == 2) {
                    if (args[0].equalsIgnoreCase("controlar")) {
                        if (sender.hasPermission("ct.controlar")) {
                            String name = sender.getName();

                            // Checks the whole controllers.<name> section, so a player with any
                            // stored key there is refused a second target.
                            if (!getConfig().contains("controllers." + name)) {
                                // Bukkit's getPlayer(String) can also match a partial name, which
                                // is why the config keys below use victim.getName() instead of
                                // args[1].
                                Player victim = getServer().getPlayer(args[1]);

                                if (victim != null) {
                                    // A target that already has a controlled.<name> entry is
                                    // refused, so each target has at most one controller.
                                    if (!getConfig().contains("controlled." + victim.getName())) {
                                        // Holders of ct.naodeixar are exempt from being taken over
                                        // by the ct command.
                                        if (!victim.hasPermission("ct.naodeixar")) {
                                            Player s = (Player) sender;

                                            // Order of steps: the target stops seeing s, s moves
                                            // to the target's location, then s stops seeing the
                                            // target; the loop then hides s from every online
                                            // player, including the target and s itself.
                                            victim.hidePlayer(s);
                                            s.teleport(victim);
                                            s.hidePlayer(victim);

                                            for (Player pon : getServer().getOnlinePlayers()) {
                                                pon.hidePlayer(s);
                                            }

                                            // Three keys make up a pairing: with controller P1 on
                                            // target P2 the config gets controlled.P2 = P1,
                                            // controllers.P1.person = P2 and
                                            // controllers.P1.controlling = true; the stop check
                                            // looks for the controlling key and parar reads
                                            // person.
                                            getConfig().set("controlled." + victim.getName(), sender.getName());
                                            getConfig().set("controllers." + sender.getName() + ".person", victim.getName());
                                            getConfig().set("controllers." + name + ".controlling", true);
                                            saveConfig();

                                            // The controller's own items must be stored before the
                                            // next two lines overwrite the inventory, or they
                                            // would be lost; parar restores them under the same
                                            // name.
                                            api.storePlayerInventory(s.getName());
                                            api.storePlayerArmor(s.getName());

                                            // Sets the controller's inventory and armor to the
                                            // target's contents as they are right now.
                                            s.getInventory().setContents(victim.getInventory().getContents());
                                            s.getInventory().setArmorContents(victim.getInventory().getArmorContents());

                                            // InvSync is scheduled once, 20 ticks later, which is
                                            // one second at the normal 20 ticks per second.
                                            new InvSync(this).runTaskLater(this, 20);

                                            s.sendMessage(ChatColor.GOLD + "[ControleTroll] " + ChatColor.BLUE + "Modo de controle habilitado.");
                                            s.sendMessage(ChatColor.GOLD + "[ControleTroll] " + ChatColor.BLUE + "voce comecou a controlar " + ChatColor.GREEN + victim.getName());
                                            s.sendMessage(ChatColor.GOLD + "[ControleTroll] " + ChatColor.BLUE + "voce agora controla os movimentos e chat de " + victim.getName());

                                        } else {
                                            sender.sendMessage(ChatColor.GOLD + "[ControleTroll]" + ChatColor.RED + " Voce nao pode controlar esse jogador!");
                                        }
                                    } else {
                                        sender.sendMessage(ChatColor.GOLD + "[ControleTroll]" + ChatColor.RED + " Esse jogador ja esta sendo controlado!");
                                    }
                                } else {
                                    sender.sendMessage(ChatColor.GOLD + "[ControleTroll]" + ChatColor.RED + " Jogador nao encontrado!");
                                }
                            } else {
                                sender.sendMessage(ChatColor.GOLD + "[ControleTroll]" + ChatColor.RED + " Voce ja esta controlando alguem!");

                            }
                        } else {
                            sender.sendMessage(ChatColor.GOLD + "[ControleTroll]" + ChatColor.RED + " Voce nao tem permissao!");
                        }
                    } else {
                        // Two arguments whose first word is not controlar only get this error.
                        sender.sendMessage(ChatColor.GOLD + "[ControleTroll]" + ChatColor.RED + " Uso de comando errado!");
                    }
                }

                if (args.length == 1) {
                    if (args[0].equalsIgnoreCase("parar")) {
                        if (sender.hasPermission("ct.parar")) {
                            String name = sender.getName();

                            // Only the controlling key is checked here, while starting checks the
                            // whole controllers section.
                            if (getConfig().contains("controllers." + name + ".controlling")) {
                                // The cast is safe to perform because the instanceof check above
                                // already confirmed a Player sender.
                                parar((Player) sender);
                            } else {
                                sender.sendMessage(ChatColor.GOLD + "[ControleTroll]" + ChatColor.RED + " Voce nao esta controlando ninguem!");
                            }
                        } else {
                            sender.sendMessage(ChatColor.GOLD + "[ControleTroll]" + ChatColor.RED + " Voce nao tem permissao!");
                        }
                    } else {
                        // A single argument other than parar only gets this error.
                        sender.sendMessage(ChatColor.GOLD + "[ControleTroll]" + ChatColor.RED + " Uso de ecommando errado!");
                    }
                }
            }
            else {
                sender.sendMessage(ChatColor.GOLD + "[ControleTroll]" + ChatColor.RED + " Esses comandos so sao usados por players!");
            }
            // Returning true for every ct command keeps Bukkit from also printing the usage text
            // declared for the command.
            return true;
        }

            ///// HERE THE COMMANDS OA ENGLISH START //////

            if (cmd.getName().equalsIgnoreCase("tc")) {
                // Mirrors the ct branch with English messages and the tc.control, tc.dontlet and
                // tc.stop nodes; the config keys are the same, so a pairing made through either
                // command blocks the other.
                if (sender instanceof Player) {
                    if (args.length == 0 || args.length > 2) {
                        sender.sendMessage(ChatColor.YELLOW + "==========[ TrollControl Help v0.0.3]==========");
                        sender.sendMessage(ChatColor.BLUE + "/tc control <player>" + ChatColor.GREEN + " Start Controlling <jogador>.");
                        sender.sendMessage(ChatColor.BLUE + "/tc stop" + ChatColor.GREEN + " Stop Controlling a Player.");
                        sender.sendMessage("");
                        sender.sendMessage(ChatColor.DARK_PURPLE + "Created by ExampleDev");
                        sender.sendMessage(ChatColor.YELLOW + "==========[ TrollControl Help v0.0.3]==========");
                    }

                    if (args.length == 2) {
                        if (args[0].equalsIgnoreCase("control")) {
                            if (sender.hasPermission("tc.control")) {
                                String name = sender.getName();

                                // Same check as the ct branch: any existing controllers.<name>
                                // section refuses a new target.
                                if (!getConfig().contains("controllers." + name)) {
                                    Player victim = getServer().getPlayer(args[1]);

                                    if (victim != null) {
                                        if (!getConfig().contains("controlled." + victim.getName())) {
                                            if (!victim.hasPermission("tc.dontlet")) {
                                                Player s = (Player) sender;

                                                victim.hidePlayer(s);
                                                s.teleport(victim);
                                                s.hidePlayer(victim);

                                                for (Player pon : getServer().getOnlinePlayers()) {
                                                    pon.hidePlayer(s);
                                                }

                                                getConfig().set("controlled." + victim.getName(), sender.getName());
                                                getConfig().set("controllers." + sender.getName() + ".person", victim.getName());
                                                getConfig().set("controllers." + name + ".controlling", true);
                                                // The pairing is saved before the inventory swap,
                                                // matching the order of the ct branch.
                                                saveConfig();

                                                api.storePlayerInventory(s.getName());
                                                api.storePlayerArmor(s.getName());

                                                s.getInventory().setContents(victim.getInventory().getContents());
                                                s.getInventory().setArmorContents(victim.getInventory().getArmorContents());

                                                // Same one-second delayed InvSync run as in the ct
                                                // branch.
                                                new InvSync(this).runTaskLater(this, 20);

                                                s.sendMessage(ChatColor.GOLD + "[TrollControl] " + ChatColor.BLUE + "Control mode activacted.");
                                                s.sendMessage(ChatColor.GOLD + "[TrollControl] " + ChatColor.BLUE + "You started controlling " + ChatColor.GREEN + victim.getName());
                                                s.sendMessage(ChatColor.GOLD + "[TrollControl] " + ChatColor.BLUE + "You now control Movements and chat of " + victim.getName());

                                            } else {
                                                sender.sendMessage(ChatColor.GOLD + "[TrollControl]" + ChatColor.RED + " You cant Control This player!");
                                            }
                                        } else {
                                            sender.sendMessage(ChatColor.GOLD + "[TrollControl]" + ChatColor.RED + " This player is arealdy being controlled!");
                                        }
                                    } else {
                                        sender.sendMessage(ChatColor.GOLD + "[TrollControl]" + ChatColor.RED + " Player dont found!");
                                    }
                                } else {
                                    sender.sendMessage(ChatColor.GOLD + "[TrollControl]" + ChatColor.RED + " you already are controlling a player!");

                                }
                            } else {
                                sender.sendMessage(ChatColor.GOLD + "[TrollControl]" + ChatColor.RED + " You dont have permission!");
                            }
                        } else {
                            sender.sendMessage(ChatColor.GOLD + "[TrollControl]" + ChatColor.RED + " Wrong usage of command!");
                        }
                    }

                    if (args.length == 1) {
                        if (args[0].equalsIgnoreCase("stop")) {
                            if (sender.hasPermission("tc.stop")) {
                                String name = sender.getName();

                                // Stops inline with the same steps as parar, differing only in the
                                // English message it sends.
                                if (getConfig().contains("controllers." + name + ".controlling")) {

                                    // The person key must be read here, before the controllers
                                    // entry is deleted below.
                                    Player victim = getServer().getPlayer(getConfig().getString("controllers." + name + ".person"));
                                    Player s = (Player) sender;

                                    getConfig().set("controlled." + victim.getName(), null);
                                    // Nulling the controllers.<name> section removes both person
                                    // and controlling, so the player can start a new control
                                    // afterwards.
                                    getConfig().set("controllers." + name, null);
                                    saveConfig();

                                    victim.showPlayer(s);
                                    // Invisibility lasts 200 ticks, ten seconds at 20 ticks per
                                    // second, with amplifier 1, which is level II.
                                    s.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 200, 1));
                                    s.showPlayer(victim);

                                    for (Player pon : getServer().getOnlinePlayers()) {
                                        pon.showPlayer(s);
                                    }

                                    // Replaces the target's contents given at start with the
                                    // controller's own stored items and armor.
                                    api.restorePlayerInventory(s.getName());
                                    api.restorePlayerArmor(s.getName());

                                    sender.sendMessage(ChatColor.GOLD + "[TrollControl]" + ChatColor.RED + " You is not controlling a person more");
                                    return true;

                                } else {
                                    sender.sendMessage(ChatColor.GOLD + "[TrollControl]" + ChatColor.RED + " You is dont controlling anyone!");

                                }
                            } else {
                                sender.sendMessage(ChatColor.GOLD + "[TrollControl]" + ChatColor.RED + " You dont have permission!");
                            }
                        } else {
                            sender.sendMessage(ChatColor.GOLD + "[TrollControl]" + ChatColor.RED + " Wrong usage of command!");
                        }
                    }
                } else {
                    // Non-player senders of tc only get this message.
                    sender.sendMessage(ChatColor.GOLD + "[TrollControl]" + ChatColor.RED + " This command is only for players!");
                }
            // Reached for every "tc" command, whether or not it did anything.
            return true;
        }
        // Any command name other than "ct" and "tc" returns false to Bukkit.
        return false;

    }

    /**
     * Ends the control that s started with "controlar": clears the pairing, shows s again and gives
     * back their own items and armor. onLogout calls it too, when either player of a pairing leaves.
     */
    public void parar(Player s) {
        // The name keys both the config entries and the INVAPI store.
        String name = s.getName();

        // Uses the stored exact name. onLogout ends the pairing while both players are still
        // online, so getPlayer finds the victim.
        Player victim = getServer().getPlayer(getConfig().getString("controllers." + name + ".person"));

        // Setting the target's controlled entry to null frees that target for another controller.
        getConfig().set("controlled." + victim.getName(), null);
        getConfig().set("controllers." + name, null);
        saveConfig();

        // Visibility is undone in the reverse of the start: the target sees s again and s sees the
        // target, while s gets invisibility for 200 ticks at amplifier 1 even though hiding is
        // lifted.
        victim.showPlayer(s);
        s.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 200, 1));
        s.showPlayer(victim);

        // Shows s to every online player, including the target and s itself, matching the loop
        // that hid s at start.
        for (Player pon : getServer().getOnlinePlayers()) {
            pon.showPlayer(s);
        }

        // Restoring by the same name used when storing gives back the controller's own items and
        // armor in place of the target's.
        api.restorePlayerInventory(s.getName());
        api.restorePlayerArmor(s.getName());

        // This message is always Portuguese, because only the ct stop path calls parar; the tc
        // stop path sends its own English text.
        s.sendMessage(ChatColor.GOLD + "[ControleTroll]" + ChatColor.RED + " Voce nao esta mais controlando alguem");
    }
}
