// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    BLUE('9'), DARK_PURPLE('5'), GOLD('6'), GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    public static String stripColor(String input) {
        // Removes § and whatever follows; Bukkit removes only format codes.
        return input.replaceAll("\u00a7.", "");
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
