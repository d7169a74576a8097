// Stand-in for Bukkit's static access to the running server.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    static Server server;
    public static CommandSender getConsoleSender() {
        return server.console;
    }
    public static BukkitScheduler getScheduler() {
        return new BukkitScheduler();
    }
}
