// Stand-in for Bukkit's HumanEntity: a named human.
package org.bukkit.entity;

public interface HumanEntity {
    String getName();
}
