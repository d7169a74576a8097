// Stand-in for a Bukkit server: loads the plug-ins in plugins/, then takes console lines until "stop".
package org.bukkit;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    final CommandSender console = new User("CONSOLE", true);
    private final PluginManager pluginManager = new PluginManager();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    public Server() {
        Bukkit.server = this;
    }
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        File folder = new File("plugins");
        for (File jar : folder.listFiles((dir, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()), folder);
        }
        Scanner input = new Scanner(System.in);
        while (server.command(input.hasNextLine() ? input.nextLine() : "stop")) ;
    }
    public PluginManager getPluginManager() {
        return pluginManager;
    }
    public void load(ClassLoader loader, File folder) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getConstructor().newInstance();
        plugin.init(this, description, new File(folder, description.getName()));
        plugins.add(plugin);
        // Goes straight to onEnable, with no onLoad call before it as Bukkit makes.
        plugin.onEnable();
    }
    public boolean command(String line) {
        String[] words = line.split(" ", 2);
        switch (words[0]) {
            case "stop" -> {
                plugins.forEach(JavaPlugin::onDisable);
                return false;
            }
            case "join" -> pluginManager.callEvent(new PlayerJoinEvent(new User(words[1], false)));
            case "as" -> dispatch(new User(words[1].split(" ", 2)[0], false), words[1].split(" ", 2)[1]);
            case "tab" -> {
                TabCompleteEvent event = new TabCompleteEvent(words[1]);
                pluginManager.callEvent(event);
                System.out.println(event.getCompletions());
            }
            case "ping" -> {
                ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server", 20);
                pluginManager.callEvent(event);
                System.out.println(event.getMotd() + " (" + event.getMaxPlayers() + " max players)");
            }
            default -> dispatch(console, line);
        }
        return true;
    }
    private void dispatch(CommandSender sender, String line) {
        String[] words = line.split(" ");
        for (JavaPlugin plugin : plugins) {
            if (plugin.getDescription().getCommands().containsKey(words[0])) {
                // The result of onCommand is ignored here, whereas Bukkit sends the command's
                // usage text when it is false. Names also match exactly, with none of Bukkit's
                // aliases or lower-casing.
                plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
                return;
            }
        }
        System.out.println("Unknown command: " + words[0]);
    }
    /** The console, which holds every permission, or a player, who holds none. */
    private record User(String getName, boolean op) implements Player {
        public boolean hasPermission(String name) {
            return op;
        }
        public void sendMessage(String message) {
            System.out.println(op ? message : "[" + getName + "] " + message);
        }
    }
}
