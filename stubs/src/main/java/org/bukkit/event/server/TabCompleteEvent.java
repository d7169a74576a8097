// Stand-in for Bukkit's TabCompleteEvent: completions asked for a typed buffer.
package org.bukkit.event.server;

import java.util.*;

/**
 * Unlike Bukkit's, this event has no sender and cannot be cancelled.
 */
public class TabCompleteEvent {
    private final String buffer;
    private List<String> completions = new ArrayList<>();
    public TabCompleteEvent(String buffer) {
        this.buffer = buffer;
    }
    public String getBuffer() {
        return buffer;
    }
    public List<String> getCompletions() {
        return completions;
    }
    public void setCompletions(List<String> completions) {
        this.completions = completions;
    }
}
