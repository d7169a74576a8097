/*
 * Runs a Bukkit plugin that rewrites the server-list MOTD and player cap, greets joining players
 * and answers a /motd reload command, using config values read at the moment each event fires.
 * onEnable must run first: it stores the static instance that the command and event handlers reach
 * through getInstance, registers this class as its own listener and writes the default config.
 * Because the handlers reread the config on each call, a reload through the command applies to the
 * next ping or join without registering anything again. checkEquals and getCommandArg back the
 * command and tab-completion checks.
 */
package vb.$simplemotd;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.permissions.Permissible;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginMain extends JavaPlugin implements Listener {
    /**
     * Set in onEnable and read through getInstance; it stays null until then.
     */
    private static PluginMain instance;
    @Override
    public void onEnable() {
        // Assigned before anything else so the getInstance calls later in this method already
        // return this plugin.
        PluginMain.instance = this;
        this.getDataFolder().mkdir();
        this.getServer().getPluginManager().registerEvents(this, this);
        // Writes the bundled config.yml into the data folder only when none exists, so the get
        // calls below find their keys.
        this.saveDefaultConfig();
        try {
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6SimpleMotd&7] &ePlugin Enabled!"));
            // The (boolean) cast unboxes the stored value, so check-updates must hold a YAML
            // boolean; translateAlternateColorCodes leaves this key unchanged because it contains
            // no & characters.
            if ((boolean)PluginMain.getInstance().getConfig().get(ChatColor.translateAlternateColorCodes('&', "check-updates"))) {
                // Compares the installed version with the latest one published on Spigot
                Bukkit.getScheduler().runTaskAsynchronously(PluginMain.getInstance(), () -> {
                    // Runs off the main server thread so a slow network read does not hold up
                    // startup; the first whitespace-delimited token of the response is taken as
                    // the published version.
                    try (InputStream inputStream = new URL("https://api.spigotmc.org/legacy/update.php?resource=91631").openStream(); Scanner scanner = new Scanner(inputStream)) {
                        if (scanner.hasNext()) {
                            String newVer = scanner.next();
                            // Any case-insensitive mismatch is reported as an update, e.g.
                            // installed 1.2 and fetched 1.3 logs the update banner, while 1.2
                            // against 1.2 logs that there is none.
                            if (PluginMain.getInstance().getDescription().getVersion().equalsIgnoreCase(newVer))
                                PluginMain.getInstance().getLogger().info("There is not a new update available.");
                            else
                                PluginMain.getInstance().getLogger().info("§4►§c►► §eThere is a new update available: " + newVer + " §c◄◄§4◄\n" +
                                        "§3►§b►► §9Download on https://www.spigotmc.org/resources/91631/updates" +
                                        " §b◄◄§3◄§r");
                        }
                    } catch (IOException exception) {
                        // A network failure only logs a line and the plugin keeps running.
                        PluginMain.getInstance().getLogger().info("Cannot look for updates: " + exception.getMessage());
                    }
                });
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
    @Override
    public void onDisable() {
        try {
            Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&7[&6SimpleMotd&7] &ePlugin Disabled!"));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] commandArgs) {
        if (command.getName().equalsIgnoreCase("motd")) {
            try {
                // Access needs either the node named by the config key permission or the literal *
                // permission; a sender with neither gets the no-permission text and nothing else
                // runs.
                if (!(commandSender.hasPermission(String.valueOf(PluginMain.getInstance().getConfig().get(ChatColor.translateAlternateColorCodes('&', "permission")))))
                        && !(commandSender.hasPermission(ChatColor.translateAlternateColorCodes('&', "*")))) {
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get(ChatColor.translateAlternateColorCodes('&', "no-permission")))));
                }
                else if (!(checkEquals(PluginMain.getCommandArg(commandArgs, 0), ChatColor.translateAlternateColorCodes('&', "reload")))
                        && !(checkEquals(PluginMain.getCommandArg(commandArgs, 0), null))) {
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get(ChatColor.translateAlternateColorCodes('&', "invalid-usage")))));
                }
                else if ((checkEquals(PluginMain.getCommandArg(commandArgs, 0), ChatColor.translateAlternateColorCodes('&', "reload")))) {
                    // reloadConfig rereads the file from disk, and since the listeners fetch
                    // values per event the new MOTD and join text apply at once.
                    PluginMain.getInstance().reloadConfig();
                    commandSender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get(ChatColor.translateAlternateColorCodes('&', "reload-plugin")))));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Returning true in every case keeps Bukkit from printing the command's usage string.
        return true;
    }
    public static void procedure(String procedure, List procedureArgs) throws Exception {

    }
    public static Object function(String function, List functionArgs) throws Exception {
        return null;
    }
    /**
     * Builds a new list from obj: array elements are read by reflection, so primitive arrays come
     * back boxed; a Collection is copied whole, an Iterator is drained of its remaining elements,
     * and anything else becomes a one-element list. obj must be non-null because getClass is
     * called first.
     */
    public static List createList(Object obj) {
        List list = new ArrayList();
        if (obj.getClass().isArray()) {
            int length = Array.getLength(obj);
            for (int i = 0; i < length; i++) {
                list.add(Array.get(obj, i));
            }
            return list;
        }
        if (obj instanceof Collection) {
            list.addAll((Collection)obj);
        } else if (obj instanceof Iterator) {
            ((Iterator)obj).forEachRemaining(list::add);
        } else {
            list.add(obj);
        }
        return list;
    }
    /**
     * Copies the jar resource at /path to the same relative path under the data folder, creating
     * parent directories, only when the target is missing so an existing file is left as it is; IO
     * errors are printed and swallowed.
     */
    public static void createResourceFile(String path) {
        Path file = PluginMain.getInstance().getDataFolder().toPath().resolve(path);
        if (Files.notExists(file)) {
            try (InputStream inputStream = PluginMain.class.getResourceAsStream("/" + path)) {
                Files.createDirectories(file.getParent());
                Files.copy(inputStream, file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public static PluginMain getInstance() {
        return instance;
    }
    @EventHandler(priority = EventPriority.NORMAL)
    public void onServerListPing(ServerListPingEvent event) throws Exception {
        // Each toggle and value is fetched on every ping, so the latest loaded config decides the
        // response.
        if ((boolean)PluginMain.getInstance().getConfig().get(ChatColor.translateAlternateColorCodes('&', "Server-MOTD.Enabled"))) {
            event.setMotd(ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get(ChatColor.translateAlternateColorCodes('&', "Server-MOTD.motd")))));
        }
        if ((boolean)PluginMain.getInstance().getConfig().get(ChatColor.translateAlternateColorCodes('&', "Server-MAXPLAYERS.Enabled"))) {
            // The value is turned into a string and parsed as a double before truncating to int,
            // so 20 and 20.7 in the config both yield 20.
            event.setMaxPlayers((int)Double.parseDouble(String.valueOf(PluginMain.getInstance().getConfig().get(ChatColor.translateAlternateColorCodes('&', "Server-MAXPLAYERS.max-p")))));
        }
    }
    @EventHandler(priority = EventPriority.NORMAL)
    public void onPlayerJoin(PlayerJoinEvent event) throws Exception {
        if ((boolean)PluginMain.getInstance().getConfig().get(ChatColor.translateAlternateColorCodes('&', "JoinGame-MOTD.Enabled"))) {
            // Colour codes are translated first, then each %player% is replaced with the joining
            // player's name, e.g. &aWelcome %player% for Steve becomes a green Welcome Steve.
            event.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(PluginMain.getInstance().getConfig().get(ChatColor.translateAlternateColorCodes('&', "JoinGame-MOTD.Message")))).replaceAll(ChatColor.translateAlternateColorCodes('&', "%player%"), event.getPlayer().getName()));
        }
    }
    @EventHandler(priority = EventPriority.NORMAL)
    public void onTabComplete(TabCompleteEvent event) throws Exception {
        // Matches only the exact buffer /motd plus one space, so suggestions appear just before
        // the first argument is typed; the fixed list is not filtered against a partly typed word.
        if (checkEquals(event.getBuffer(), ChatColor.translateAlternateColorCodes('&', "/motd "))) {
            event.setCompletions(new ArrayList<>(Arrays.asList(ChatColor.translateAlternateColorCodes('&', "reload"), ChatColor.translateAlternateColorCodes('&', "help"))));
        }
    }

    /**
     * Returns null instead of throwing when i is past the end, e.g. empty args with i 0.
     */
    public static String getCommandArg(String[] args, int i) {
        return args.length > i ? args[i] : null;
    }
    /**
     * Two Numbers compare by double value, so Integer 5 equals Double 5.0; other objects use
     * equals, and a null on either side gives false, even when both are null.
     */
    public static boolean checkEquals(Object o1, Object o2) {
        if (o1 != null && o2 != null) {
            if (o1 instanceof Number && o2 instanceof Number) {
                return ((Number) o1).doubleValue() == ((Number) o2).doubleValue();
            } else {
                return o1.equals(o2);
            }
        }
        return false;
    }
}
