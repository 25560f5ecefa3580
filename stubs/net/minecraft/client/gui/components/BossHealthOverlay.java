/* Stand-in for Minecraft's boss bar overlay: the boss bars on screen, by id. */
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class BossHealthOverlay {
    private final Map<UUID, LerpingBossEvent> events = new LinkedHashMap<>();

    /** A boss bar appears, as when the server sends one. */
    public void add(LerpingBossEvent event) {
        events.put(event.getId(), event);
    }

    /** Removes every boss bar. */
    public void reset() {
        events.clear();
    }
}
