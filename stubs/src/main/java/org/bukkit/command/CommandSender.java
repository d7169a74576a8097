// Stand-in for Bukkit's CommandSender: whoever runs a command or is sent a message.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

public interface CommandSender extends Permissible {
    void sendMessage(String message);
}
