// Stand-in for a Minecraft server's player, who also serves as their own inventory.
package standin;

import java.util.*;
import org.bukkit.*;
import org.bukkit.entity.*;
import org.bukkit.inventory.*;
import org.bukkit.potion.PotionEffect;

class StandInPlayer implements Player, PlayerInventory {

    private final StandInServer server;
    private final String name;
    private final Set<String> permissions;
    private final Set<String> hidden = new TreeSet<>();
    private final List<PotionEffect> effects = new ArrayList<>();
    private Location location = new Location(0, 0, 0);
    private ItemStack[] contents = new ItemStack[36];
    private ItemStack[] armor = new ItemStack[4];

    StandInPlayer(StandInServer server, String name, Set<String> permissions) {
        this.server = server;
        this.name = name;
        this.permissions = permissions;
    }

    // give, wear and look, from the console line "NAME what ARG ...".
    void play(String what, String[] args) {
        if (what.equals("give")) {
            put(contents, new ItemStack(args[0], Integer.parseInt(args[1])));
        } else if (what.equals("wear")) {
            put(armor, new ItemStack(args[0], 1));
        } else if (what.equals("look")) {
            System.out.println(name + " at " + location + " holds " + items(contents) + " wears " + items(armor) + " effects " + effects + " cannot see " + hidden);
        }
    }

    private static void put(ItemStack[] slots, ItemStack item) {
        List<ItemStack> list = Arrays.asList(slots);
        list.set(list.indexOf(null), item);
    }

    private static List<ItemStack> items(ItemStack[] slots) {
        return Arrays.stream(slots).filter(Objects::nonNull).toList();
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + ChatColor.stripColor(message));
    }

    public void chat(String msg) {
        server.chat(this, msg);
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Sets the location without firing any event; Bukkit's teleport fires PlayerTeleportEvent,
     * which is a PlayerMoveEvent.
     */
    public boolean teleport(Location location) {
        this.location = location;
        return true;
    }

    public boolean teleport(Entity destination) {
        return teleport(destination.getLocation());
    }

    public void hidePlayer(Player player) {
        hidden.add(player.getName());
    }

    public void showPlayer(Player player) {
        hidden.remove(player.getName());
    }

    public boolean addPotionEffect(PotionEffect effect) {
        return effects.add(effect);
    }

    public PlayerInventory getInventory() {
        return this;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    public void setContents(ItemStack[] items) {
        // Pads or cuts the array to 36 slots; Bukkit rejects arrays longer than the inventory.
        contents = Arrays.copyOf(items, 36);
    }

    public ItemStack[] getArmorContents() {
        return armor.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armor = Arrays.copyOf(items, 4);
    }
}
