// Stand-in for Bukkit's Command: a command that a plugin.yml declares.
package org.bukkit.command;

public record Command(String getName) {
}
