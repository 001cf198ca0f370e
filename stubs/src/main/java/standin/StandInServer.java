// Stand-in for a Minecraft server that runs the Bukkit API: loads the plug-in's jar (or classes
// folder) named by the first argument and plays players from console lines on standard input.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.*;
import org.bukkit.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.*;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, BukkitScheduler {

    record Handler(Object listener, Method method) {
    }

    record Task(long due, Runnable task) implements BukkitTask {
    }

    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long ticks;
    private Map<String, Object> commands;
    private JavaPlugin plugin;

    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) {
            System.out.println("[CONSOLE] " + ChatColor.stripColor(message));
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    public static void main(String[] args) throws Exception {
        new StandInServer().run(new File(args[0]));
    }

    void run(File pluginFile) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        commands = (Map<String, Object>) description.get("commands");
        Bukkit.setServer(this);
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        plugin.onEnable();
        System.out.println("Enabled " + description.get("name") + " v" + description.get("version"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!line.isBlank()) {
                    play(line.trim().split(" +"));
                }
            } catch (Exception e) {
                System.out.println("Error: " + e);
            }
        }
    }

    void play(String[] words) {
        String[] rest = Arrays.copyOfRange(words, Math.min(2, words.length), words.length);
        StandInPlayer player = players.get(words[0]);
        if (words[0].equals("tick")) {
            tick(Integer.parseInt(words[1]));
        } else if (words[1].equals("join")) {
            players.put(words[0], new StandInPlayer(this, words[0], Set.of(rest)));
        } else if (words[0].equals("console")) {
            command(console, words[1].substring(1), rest);
        } else if (player == null) {
            System.out.println("Nobody called " + words[0] + " is online");
        } else if (words[1].startsWith("/")) {
            command(player, words[1].substring(1), rest);
        } else if (words[1].equals("chat")) {
            player.chat(String.join(" ", rest));
        } else if (words[1].equals("move")) {
            Location to = new Location(Double.parseDouble(rest[0]), Double.parseDouble(rest[1]), Double.parseDouble(rest[2]));
            if (fire(new PlayerMoveEvent(player, to), player, "move")) {
                player.teleport(to);
            }
        } else if (words[1].equals("hurt")) {
            if (fire(new EntityDamageEvent(player), player, "hurt")) {
                System.out.println(words[0] + " is hurt");
            }
        } else if (words[1].equals("interact")) {
            if (fire(new PlayerInteractEvent(player), player, "interact")) {
                System.out.println(words[0] + " clicks with " + player.getContents()[0]);
            }
        } else if (words[1].equals("quit")) {
            fire(new PlayerQuitEvent(player), player, "quit");
            players.remove(words[0]);
        } else {
            player.play(words[1], rest);
        }
    }

    void command(CommandSender sender, String label, String[] args) {
        // Matches command names exactly; Bukkit also accepts aliases and any letter case.
        if (!commands.containsKey(label)) {
            sender.sendMessage("Unknown command");
        } else if (!plugin.onCommand(sender, new Command(label) {}, label, args)) {
            // Sends /label where Bukkit sends the command's plugin.yml usage, if it has one.
            sender.sendMessage("/" + label);
        }
    }

    // Calls every @EventHandler whose parameter takes the event; false when one cancelled it.
    boolean fire(Event event, Player player, String what) {
        // Runs handlers in registration order and ignores priority and ignoreCancelled, which
        // Bukkit honours.
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    System.out.println("Error: " + (e.getCause() == null ? e : e.getCause()));
                }
            }
        }
        if (event.isCancelled()) {
            System.out.println(player.getName() + ": " + what + " cancelled");
        }
        return !event.isCancelled();
    }

    void tick(int count) {
        for (int i = 0; i < count; i++) {
            ticks++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.due() <= ticks) {
                    tasks.remove(task);
                    task.task().run();
                }
            }
        }
    }

    public Player getPlayer(String name) {
        if (players.containsKey(name)) {
            return players.get(name);
        }
        // Takes the first prefix match in join order; Bukkit picks the match with the shortest
        // name.
        for (StandInPlayer player : players.values()) {
            if (player.getName().toLowerCase().startsWith(name.toLowerCase())) {
                return player;
            }
        }
        return null;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public BukkitScheduler getScheduler() {
        return this;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        // Finds public methods only; Bukkit also finds non-public handlers declared on the
        // listener class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        Task task = new Task(ticks + delay, runnable);
        tasks.add(task);
        return task;
    }

    void chat(Player speaker, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(speaker, message);
        if (fire(event, speaker, "chat")) {
            for (Player player : getOnlinePlayers()) {
                player.sendMessage("<" + speaker.getName() + "> " + event.getMessage());
            }
        }
    }
}
