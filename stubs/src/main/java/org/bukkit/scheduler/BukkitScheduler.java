// Stand-in for Bukkit's scheduler: only asynchronous tasks, each on a thread of its own.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    public void runTaskAsynchronously(JavaPlugin plugin, Runnable task) {
        new Thread(task).start();
    }
}
