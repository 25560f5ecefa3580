/* Stand-in for Minecraft's in-game GUI: it holds the boss bar overlay. */
package net.minecraft.client.gui;

import net.minecraft.client.gui.components.BossHealthOverlay;

public class Gui {
    private final BossHealthOverlay bossOverlay;

    public Gui(BossHealthOverlay bossOverlay) {
        this.bossOverlay = bossOverlay;
    }

    public BossHealthOverlay getBossOverlay() {
        return bossOverlay;
    }
}
