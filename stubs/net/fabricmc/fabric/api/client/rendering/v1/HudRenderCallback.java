/* Stand-in for Fabric API's HUD render callback, called once a frame. */
package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;

public interface HudRenderCallback {
    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (ctx, tick) -> {
        for (HudRenderCallback l : listeners) l.onHudRender(ctx, tick);
    });

    void onHudRender(GuiGraphicsExtractor ctx, DeltaTracker tick);
}
