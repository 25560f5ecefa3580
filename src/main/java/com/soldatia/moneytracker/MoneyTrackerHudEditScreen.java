/*
 * Full-screen editor where the player drags the two money panels and cycles their look with
 * buttons. Every change goes straight into the shared config object: each button press saves and
 * relabels itself, a drag moves a panel on every mouse motion and saves on release, and closing
 * saves once more before returning to the previous screen. Drawing puts down a backdrop, the
 * buttons and help text, then the live preview panels and outlines from MoneyTrackerHud. The same
 * bounds methods decide which panel a click grabs.
 */
package com.soldatia.moneytracker;

import java.util.Locale;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/** Custom editor. Drag the actual HUD/recents panels and tune scales/styles with buttons. */
public final class MoneyTrackerHudEditScreen extends Screen {
    /**
     * The screen restored by onClose.
     */
    private final Screen parent;
    /**
     * At most one drag flag is true at a time. They also mark which panel is outlined as selected.
     */
    private boolean dragMain = false;
    private boolean dragRecents = false;
    /**
     * Cursor position minus the panel's top-left at press time, so the panel keeps its grip point
     * instead of jumping to the cursor.
     */
    private double dragOffsetX;
    private double dragOffsetY;
    /**
     * Set in init just below the last button row. Rendering uses it for the help text and the
     * bottom of the backdrop.
     */
    private int helpY;

    public MoneyTrackerHudEditScreen(Screen parent) {
        super(Component.literal("Money Tracker HUD Editor"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        MoneyTrackerConfig c = MoneyTrackerClient.CONFIG;
        int cx = this.width / 2;
        int y = 8;
        int bw = 118;
        int gap = 8;
        int row = 24;

        add(btn(cx - bw - gap / 2, y, bw, 20, "Resolution: " + resolutionLabel(c.resolutionScalePercent), b -> { c.resolutionScalePercent = nextResolutionScale(c.resolutionScalePercent); save(b, "Resolution: " + resolutionLabel(c.resolutionScalePercent)); }));
        add(btn(cx + gap / 2, y, bw, 20, "HUD scale: " + fmt(c.scale), b -> { c.scale = nextScale(c.scale); save(b, "HUD scale: " + fmt(c.scale)); }));
        y += row;
        add(btn(cx - bw - gap / 2, y, bw, 20, "Font: " + fmt(c.fontScale), b -> { c.fontScale = nextScale(c.fontScale); save(b, "Font: " + fmt(c.fontScale)); }));
        add(btn(cx + gap / 2, y, bw, 20, "Recents scale: " + fmt(c.recentsScale), b -> { c.recentsScale = nextScale(c.recentsScale); save(b, "Recents scale: " + fmt(c.recentsScale)); }));
        y += row;
        add(btn(cx - bw - gap / 2, y, bw, 20, "Background: " + on(c.backgroundEnabled), b -> { c.backgroundEnabled = !c.backgroundEnabled; save(b, "Background: " + on(c.backgroundEnabled)); }));
        add(btn(cx + gap / 2, y, bw, 20, "Opacity: " + c.backgroundOpacity, b -> { c.backgroundOpacity = nextOpacity(c.backgroundOpacity); save(b, "Opacity: " + c.backgroundOpacity); }));
        y += row;
        add(btn(cx - bw - gap / 2, y, bw, 20, "Border: " + on(c.borderEnabled), b -> { c.borderEnabled = !c.borderEnabled; save(b, "Border: " + on(c.borderEnabled)); }));
        // Steps by 2 and wraps past 12 back to 2. From 12: 14 > 12 → 2. From 3: 5, 7, 9, 11, then
        // 13 wraps to 2.
        add(btn(cx + gap / 2, y, bw, 20, "Padding: " + c.padding, b -> { c.padding = nextInt(c.padding, 2, 12, 2); save(b, "Padding: " + c.padding); }));
        y += row;
        add(btn(cx - bw - gap / 2, y, bw, 20, "Line spacing: " + c.lineSpacing, b -> { c.lineSpacing = nextInt(c.lineSpacing, 9, 17, 1); save(b, "Line spacing: " + c.lineSpacing); }));
        // Saves without relabelling, since the label shows no value. The preview reads the new
        // positions on the next frame.
        add(btn(cx + gap / 2, y, bw, 20, "Reset positions", b -> { c.hudX = 10; c.hudY = 10; c.recentsX = 10; c.recentsY = 190; c.save(); }));
        y += row;
        add(btn(cx + gap / 2, y, bw, 20, "Done", b -> onClose()));
        helpY = y + 26;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor ctx, int mouseX, int mouseY, float delta) {
        int cx = this.width / 2;
        int panelBottom = helpY + 16;
        // Translucent backdrop behind the editor buttons and help text.
        ctx.fill(cx - 130, 4, cx + 130, panelBottom, 0xAA101014);
        super.extractRenderState(ctx, mouseX, mouseY, delta);
        String help = "Drag the HUD or Recents panel to move it";
        ctx.text(this.font, help, cx - this.font.width(help) / 2, helpY, 0xFFFFFFFF, true);
        MoneyTrackerHud.renderPreview(ctx);
        MoneyTrackerHud.renderEditorOverlay(ctx, dragMain, dragRecents);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // Only the left button starts a drag. Recents is tested first, so where the panels overlap
        // the recents panel is grabbed. Clicks outside both fall through to the buttons.
        if (click.button() == 0) {
            double mx = click.x();
            double my = click.y();
            int[] rb = MoneyTrackerHud.recentsBounds();
            if (rb != null && inside(mx, my, rb)) {
                dragRecents = true; dragMain = false;
                dragOffsetX = mx - MoneyTrackerClient.CONFIG.recentsX;
                dragOffsetY = my - MoneyTrackerClient.CONFIG.recentsY;
                return true;
            }
            int[] hb = MoneyTrackerHud.mainBounds();
            if (hb != null && inside(mx, my, hb)) {
                dragMain = true; dragRecents = false;
                dragOffsetX = mx - MoneyTrackerClient.CONFIG.hudX;
                dragOffsetY = my - MoneyTrackerClient.CONFIG.hudY;
                return true;
            }
        }
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean mouseDragged(MouseButtonEvent click, double dx, double dy) {
        double mx = click.x();
        double my = click.y();
        MoneyTrackerConfig c = MoneyTrackerClient.CONFIG;
        if (dragMain) {
            // Only the top-left corner is clamped, to [0, width − 20]. On a 480-wide screen x tops
            // out at 460, and the panel may run past the right edge.
            c.hudX = clamp((int)Math.round(mx - dragOffsetX), 0, Math.max(0, this.width - 20));
            c.hudY = clamp((int)Math.round(my - dragOffsetY), 0, Math.max(0, this.height - 20));
            return true;
        }
        if (dragRecents) {
            c.recentsX = clamp((int)Math.round(mx - dragOffsetX), 0, Math.max(0, this.width - 20));
            c.recentsY = clamp((int)Math.round(my - dragOffsetY), 0, Math.max(0, this.height - 20));
            return true;
        }
        return super.mouseDragged(click, dx, dy);
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        // Saves once at the end of a drag rather than on every motion event.
        if (dragMain || dragRecents) {
            dragMain = false; dragRecents = false;
            MoneyTrackerClient.CONFIG.save();
            return true;
        }
        return super.mouseReleased(click);
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running under the editor, so the preview shows live values.
        return false;
    }

    @Override
    public void onClose() {
        MoneyTrackerClient.CONFIG.save();
        if (this.minecraft != null) this.minecraft.setScreen(parent);
    }

    private void add(Button b) { this.addRenderableWidget(b); }
    private static String on(boolean v) { return v ? "ON" : "OFF"; }
    private static String fmt(float v) { return String.format(Locale.US, "%.2f", v); }
    private static String resolutionLabel(int percent) { return percent <= 0 ? "Auto" : percent + "%"; }

    /**
     * Cycles Auto → 100 → 90 → 80 → 70 → 60 → Auto. Any other value, e.g. 75, jumps back to Auto.
     */
    private static int nextResolutionScale(int percent) {
        if (percent <= 0) return 100;
        if (percent == 100) return 90;
        if (percent == 90) return 80;
        if (percent == 80) return 70;
        if (percent == 70) return 60;
        return 0;
    }
    /**
     * Edges count as inside.
     */
    private static boolean inside(double x, double y, int[] b) { return x >= b[0] && x <= b[2] && y >= b[1] && y <= b[3]; }
    private static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

    /**
     * Moves up to the next step: 0.75, 1.0, 1.25, 1.5, 2.0. Anything at or above 2.0 wraps to 0.5.
     * An in-between value such as 1.1 goes to 1.25.
     */
    private static float nextScale(float v) {
        if (v < 0.75f) return 0.75f;
        if (v < 1.0f) return 1.0f;
        if (v < 1.25f) return 1.25f;
        if (v < 1.5f) return 1.5f;
        if (v < 2.0f) return 2.0f;
        return 0.5f;
    }
    private static int nextOpacity(int v) {
        // After 255 it wraps to 0, which makes the background fully transparent while it stays
        // enabled.
        return v < 64 ? 64 : v < 96 ? 96 : v < 128 ? 128 : v < 160 ? 160 : v < 192 ? 192 : v < 224 ? 224 : v < 255 ? 255 : 0;
    }
    /**
     * Wraps to min only when the next step would exceed max, so max itself stays reachable.
     */
    private static int nextInt(int v, int min, int max, int step) { int n = v + step; return n > max ? min : n; }
    private static void save(Button b, String text) { MoneyTrackerClient.CONFIG.save(); b.setMessage(Component.literal(text)); }
    private static Button btn(int x, int y, int w, int h, String s, Button.OnPress p) { return Button.builder(Component.literal(s), p).bounds(x, y, w, h).build(); }
}
