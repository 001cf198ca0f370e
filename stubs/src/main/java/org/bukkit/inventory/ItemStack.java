// Stand-in for the Bukkit API.
package org.bukkit.inventory;

public class ItemStack {

    private final String type;
    private final int amount;

    public ItemStack(String type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Override
    public String toString() {
        // Bukkit prints ItemStack{TYPE x N}.
        return type + " x" + amount;
    }
}
