// Stand-in for Bukkit's Permissible: what holds permissions.
package org.bukkit.permissions;

public interface Permissible {
    boolean hasPermission(String name);
}
