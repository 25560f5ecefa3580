/*
 * Builds and draws two text panels over the game view: a money summary and a list of recent
 * transactions. Both panels read the shared config and the live tracker state on every call.
 * render draws them in play and stands aside while the editor screen is open. renderPreview,
 * mainBounds, recentsBounds and renderEditorOverlay serve that editor, and they pad the recents
 * list with sample rows so it always has something to drag. Rows are built first as text and
 * colour pairs, then drawPanel and bounds measure them with the same arithmetic, so the editor's
 * hit-boxes match what is drawn.
 */
package com.soldatia.moneytracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;

import org.joml.Matrix3x2fStack;

public final class MoneyTrackerHud {

    /**
     * Per-frame in-game draw. When the editor is open it returns early, because the editor draws
     * its own preview through renderPreview and the panels would otherwise be painted twice.
     */
    public static void render(GuiGraphicsExtractor ctx, DeltaTracker tick) {
        MoneyTrackerConfig c = MoneyTrackerClient.CONFIG;
        MoneyTrackerClient m = MoneyTrackerClient.live();
        // Returning here hides both panels, so the recents panel never appears while the main HUD
        // is off.
        if (!c.hudEnabled) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.font == null) return;
        if (mc.screen instanceof MoneyTrackerHudEditScreen) return;

        float resolutionScale = resolutionScale(mc, c);
        List<Line> lines = mainLines(c, m);
        // The main panel's scale is the product of three factors, e.g. resolution 0.8 × HUD scale
        // 1.25 × font 1.0 = 1.0.
        drawPanel(ctx, mc, c.hudX, c.hudY, lines, resolutionScale * c.scale * c.fontScale, c);

        if (c.recentsEnabled) {
            int green = MoneyTrackerConfig.color(c.gainColor, 0xFF55FF55);
            int red = MoneyTrackerConfig.color(c.lossColor, 0xFFFF5555);
            int white = MoneyTrackerConfig.color(c.normalColor, 0xFFFFFFFF);
            List<Line> ls = recentLines(m, c, green, red, white);
            // In play an empty recents list draws nothing. The editor path below never gets an
            // empty list.
            if (!ls.isEmpty()) drawPanel(ctx, mc, c.recentsX, c.recentsY, ls, resolutionScale * c.fontScale * c.recentsScale, c);
        }
    }

    /**
     * Editor draw. Both panels still require hudEnabled. Recents uses editorRecentLines, so it is
     * drawn even when no transactions exist yet.
     */
    public static void renderPreview(GuiGraphicsExtractor ctx) {
        MoneyTrackerConfig c = MoneyTrackerClient.CONFIG;
        MoneyTrackerClient m = MoneyTrackerClient.live();
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.font == null) return;

        float resolutionScale = resolutionScale(mc, c);
        if (c.hudEnabled) drawPanel(ctx, mc, c.hudX, c.hudY, mainLines(c, m), resolutionScale * c.scale * c.fontScale, c);
        if (c.hudEnabled && c.recentsEnabled) {
            int green = MoneyTrackerConfig.color(c.gainColor, 0xFF55FF55);
            int red = MoneyTrackerConfig.color(c.lossColor, 0xFFFF5555);
            int white = MoneyTrackerConfig.color(c.normalColor, 0xFFFFFFFF);
            List<Line> ls = editorRecentLines(m, c, green, red, white);
            drawPanel(ctx, mc, c.recentsX, c.recentsY, ls, resolutionScale * c.fontScale * c.recentsScale, c);
        }
    }

    /**
     * Screen rectangle {x1, y1, x2, y2} of the main panel as renderPreview draws it, or null when
     * hidden. The editor uses it for click hit-testing and outlines.
     */
    public static int[] mainBounds() {
        MoneyTrackerConfig c = MoneyTrackerClient.CONFIG;
        MoneyTrackerClient m = MoneyTrackerClient.live();
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.font == null || !c.hudEnabled) return null;
        return bounds(mc, c.hudX, c.hudY, mainLines(c, m), resolutionScale(mc, c) * c.scale * c.fontScale, c);
    }

    /**
     * Built from editorRecentLines, so the rectangle matches the padded preview rather than the
     * possibly empty in-game list.
     */
    public static int[] recentsBounds() {
        MoneyTrackerConfig c = MoneyTrackerClient.CONFIG;
        MoneyTrackerClient m = MoneyTrackerClient.live();
        Minecraft mc = Minecraft.getInstance();
        if (mc == null || mc.font == null || !c.hudEnabled || !c.recentsEnabled) return null;
        int green = MoneyTrackerConfig.color(c.gainColor, 0xFF55FF55);
        int red = MoneyTrackerConfig.color(c.lossColor, 0xFFFF5555);
        int white = MoneyTrackerConfig.color(c.normalColor, 0xFFFFFFFF);
        List<Line> ls = editorRecentLines(m, c, green, red, white);
        return bounds(mc, c.recentsX, c.recentsY, ls, resolutionScale(mc, c) * c.fontScale * c.recentsScale, c);
    }

    /**
     * The panel being dragged gets a yellow outline and the other a grey one. A hidden panel (null
     * bounds) gets none.
     */
    public static void renderEditorOverlay(GuiGraphicsExtractor ctx, boolean mainSelected, boolean recentsSelected) {
        int[] h = mainBounds();
        int[] r = recentsBounds();
        if (h != null) outline(ctx, h, mainSelected ? 0xFFFFFF55 : 0xFFAAAAAA);
        if (r != null) outline(ctx, r, recentsSelected ? 0xFFFFFF55 : 0xFFAAAAAA);
    }

    /**
     * Rows come out in a fixed order, each gated by its show flag. The shop, pay and other rows
     * appear only when one of their totals is positive.
     */
    private static List<Line> mainLines(MoneyTrackerConfig c, MoneyTrackerClient m) {
        ArrayList<Line> lines = new ArrayList<>();
        int white = MoneyTrackerConfig.color(c.normalColor, 0xFFFFFFFF);
        int green = MoneyTrackerConfig.color(c.gainColor, 0xFF55FF55);
        int red = MoneyTrackerConfig.color(c.lossColor, 0xFFFF5555);
        int neutral = MoneyTrackerConfig.color(c.neutralColor, 0xFFFFFFFF);

        if (c.showRealm) lines.add(new Line(m.activeRealm(), white));
        if (c.showSessionTime) lines.add(new Line("Session  " + dur(m.sessionMillis()), white));

        if (c.showBalance && m.balance() != null) {
            String s = "Balance  " + MoneyTrackerClient.fmt(m.balance());
            Double d = m.balanceDelta();
            // A negative delta gets its minus sign from fmt, so only "+" is added by hand, and
            // only for non-negative values.
            if (c.showBalanceDelta && d != null) s += " (" + (d >= 0 ? "+" : "") + MoneyTrackerClient.fmt(d) + ")";
            lines.add(new Line(s, white));
        }

        if (c.showIncome) lines.add(new Line("Income   +" + MoneyTrackerClient.fmt(m.totalIncome()), green));
        if (c.showSpent) lines.add(new Line("Spent    -" + MoneyTrackerClient.fmt(m.totalSpent()), red));

        if (c.showNet) {
            double v = m.net();
            // A net of exactly zero counts as a gain: it is shown with "+" and in green.
            lines.add(new Line("Net      " + (v >= 0 ? "+" : "") + MoneyTrackerClient.fmt(v), v >= 0 ? green : red));
        }

        if (c.showIncomeOverTime) {
            if (c.showRate15) lines.add(new Line("(" + MoneyTrackerClient.fmt(m.projectedIncome(15)) + "/15m)", green));
            if (c.showRate30) lines.add(new Line("(" + MoneyTrackerClient.fmt(m.projectedIncome(30)) + "/30m)", green));
            if (c.showRate60) lines.add(new Line("(" + MoneyTrackerClient.fmt(m.projectedIncome(60)) + "/60m)", green));
        }

        if (c.showShop && (m.shopIncome() > 0 || m.shopSpent() > 0)) {
            String s = "Shop     ";
            if (m.shopIncome() > 0) s += "+" + MoneyTrackerClient.fmt(m.shopIncome());
            if (m.shopIncome() > 0 && m.shopSpent() > 0) s += " / ";
            if (m.shopSpent() > 0) s += "-" + MoneyTrackerClient.fmt(m.shopSpent());
            // Green when there is only income, red when there is only spending, white when there
            // are both.
            lines.add(new Line(s, m.shopIncome() > 0 && m.shopSpent() == 0 ? green : m.shopSpent() > 0 && m.shopIncome() == 0 ? red : white));
        }

        if (c.showPay && (m.payIn() > 0 || m.payOut() > 0)) {
            lines.add(new Line("Pay      +" + MoneyTrackerClient.fmt(m.payIn()) + " / -" + MoneyTrackerClient.fmt(m.payOut()), white));
        }
        if (c.showOther && (m.otherIncome() > 0 || m.otherSpent() > 0)) {
            lines.add(new Line("Other    +" + MoneyTrackerClient.fmt(m.otherIncome()) + " / -" + MoneyTrackerClient.fmt(m.otherSpent()), white));
        }

        // Jobs are listed in JOBS order. A job missing from showJob counts as shown. A zero-income
        // job that is not auto-hidden is drawn in the neutral colour.
        for (String j : MoneyTrackerConfig.JOBS) {
            double v = m.jobIncome().getOrDefault(j, 0.0);
            if (!c.showJob.getOrDefault(j, true)) continue;
            if (c.autoHideZeroJobs && v == 0) continue;
            lines.add(new Line(j + "  +" + MoneyTrackerClient.fmt(v), v > 0 ? green : neutral));
        }
        return lines;
    }

    /**
     * Keeps the newest entries at the end of the list. With 8 recents and recentCount 5, start = 3
     * and indices 3..7 are shown. A recentCount of 0 or less still shows one row.
     */
    private static List<Line> recentLines(MoneyTrackerClient m, MoneyTrackerConfig c, int green, int red, int white) {
        ArrayList<Line> ls = new ArrayList<>();
        // Copying into an ArrayList gives the loop indexed get(i) access.
        List<MoneyTrackerClient.Recent> a = new ArrayList<>(m.recents());
        int start = Math.max(0, a.size() - Math.max(1, c.recentCount));
        for (int i = start; i < a.size(); i++) {
            MoneyTrackerClient.Recent r = a.get(i);
            // A zero amount prints no number, leaving just "Type: " plus any detail.
            String amt = r.amount() == 0 ? "" : (r.amount() > 0 ? "+" : "") + fmtRecent(r.amount());
            String text = r.type() + ": " + amt;
            // Detail text is appended only for non-job types. The space is added only when an
            // amount precedes it.
            if (!isJobType(r.type()) && r.detail() != null && !r.detail().isBlank()) text += (amt.isEmpty() ? "" : " ") + r.detail();
            ls.add(new Line(text, r.amount() > 0 ? green : r.amount() < 0 ? red : white));
        }
        return ls;
    }

    private static List<Line> editorRecentLines(MoneyTrackerClient m, MoneyTrackerConfig c, int green, int red, int white) {
        List<Line> ls = recentLines(m, c, green, red, white);
        // Tops the real rows up to recentCount by cycling the sample rows. With 2 real entries and
        // recentCount 5, the Miner, Pay and Shop samples follow the two real rows.
        int target = Math.max(1, c.recentCount);
        String[] sample = {"Miner: +$12.34", "Pay: -$1.00", "Shop: -$9.90", "Other: +$5.00", "Smither: +$3.21"};
        int i = 0;
        while (ls.size() < target) {
            String text = sample[i % sample.length];
            // Each sample's colour follows the sign marker in its text, using the same palette as
            // real rows.
            int color = text.contains("-$") ? red : text.contains("+$") ? green : white;
            ls.add(new Line(text, color));
            i++;
        }
        return ls;
    }

    /**
     * A positive percent is a fixed scale with a floor of 0.25, so 10 gives 0.25 and 90 gives 0.9.
     * Zero or a negative value selects auto mode.
     */
    private static float resolutionScale(Minecraft mc, MoneyTrackerConfig c) {
        if (c.resolutionScalePercent > 0) return Math.max(0.25f, c.resolutionScalePercent / 100.0f);
        if (mc == null || mc.getWindow() == null) return 1.0f;

        // Auto mode shrinks the panels on small GUI sizes, keeping the scale between 0.6 and 1.0.
        int width = Math.max(1, mc.getWindow().getGuiScaledWidth());
        int height = Math.max(1, mc.getWindow().getGuiScaledHeight());
        float widthFit = width / 696.0f;
        float heightFit = height / 344.0f;
        // Example: a 427×240 GUI gives 427/696 ≈ 0.613 and 240/344 ≈ 0.698. The smaller value,
        // 0.613, wins and sits inside the clamp.
        return Math.max(0.60f, Math.min(1.0f, Math.min(widthFit, heightFit)));
    }

    /**
     * Measures the widest row and sizes the box in unscaled units. It then translates to (x, y)
     * before scaling, so the position stays in screen pixels while size and text scale. Push and
     * pop keep the transform from leaking into later drawing.
     */
    private static void drawPanel(GuiGraphicsExtractor ctx, Minecraft mc, int x, int y, List<Line> ls, float scale, MoneyTrackerConfig c) {
        if (ls.isEmpty()) return;
        int max = 0;
        for (Line l : ls) max = Math.max(max, mc.font.width(l.text));
        int pad = Math.max(0, c.padding);
        // Row spacing is never below 9, whatever the config holds.
        int line = Math.max(9, c.lineSpacing);
        int w = max + pad * 2;
        // Example: 3 rows, spacing 10, padding 4 gives 30 + 8 − 2 = 36 units tall. bounds must use
        // this same formula.
        int h = ls.size() * line + pad * 2 - 2;

        Matrix3x2fStack ms = ctx.pose();
        ms.pushMatrix();
        ms.translate(x, y);
        ms.scale(scale, scale);

        if (c.backgroundEnabled) {
            // The clamped opacity replaces the colour's alpha byte. Opacity 128 with the default
            // 0xFF101014 gives 0x80101014.
            int bg = (Math.max(0, Math.min(255, c.backgroundOpacity)) << 24) | (MoneyTrackerConfig.color(c.backgroundColor, 0xFF101014) & 0x00FFFFFF);
            ctx.fill(0, 0, w, h, bg);
        }
        if (c.borderEnabled) {
            int bc = MoneyTrackerConfig.color(c.borderColor, 0xFFFFFFFF);
            // Four one-unit strips along the inner edges of the box: top, bottom, left and right.
            ctx.fill(0, 0, w, 1, bc);
            ctx.fill(0, h - 1, w, h, bc);
            ctx.fill(0, 0, 1, h, bc);
            ctx.fill(w - 1, 0, w, h, bc);
        }

        int yy = pad;
        for (Line l : ls) {
            // Rows are drawn with a shadow and advance by the clamped spacing from the top
            // padding.
            ctx.text(mc.font, l.text, pad, yy, l.color, true);
            yy += line;
        }
        ms.popMatrix();
    }

    /**
     * Repeats drawPanel's size arithmetic, then converts to screen pixels, rounding up with a
     * minimum of 1. A width of 100 at scale 0.75 and x = 10 gives x2 = 85. Any change to
     * drawPanel's sizing must be mirrored here.
     */
    private static int[] bounds(Minecraft mc, int x, int y, List<Line> ls, float scale, MoneyTrackerConfig c) {
        if (ls == null || ls.isEmpty()) return null;
        int max = 0;
        for (Line l : ls) max = Math.max(max, mc.font.width(l.text));
        int pad = Math.max(0, c.padding);
        int line = Math.max(9, c.lineSpacing);
        int w = max + pad * 2;
        int h = ls.size() * line + pad * 2 - 2;
        return new int[]{x, y, x + Math.max(1, (int)Math.ceil(w * scale)), y + Math.max(1, (int)Math.ceil(h * scale))};
    }

    private static void outline(GuiGraphicsExtractor ctx, int[] b, int color) {
        // The outline sits 2 pixels outside the bounds, so it does not cover the panel's own
        // border.
        int x1 = b[0] - 2, y1 = b[1] - 2, x2 = b[2] + 2, y2 = b[3] + 2;
        ctx.fill(x1, y1, x2, y1 + 1, color);
        ctx.fill(x1, y2 - 1, x2, y2, color);
        ctx.fill(x1, y1, x1 + 1, y2, color);
        ctx.fill(x2 - 1, y1, x2, y2, color);
    }

    /**
     * Exact, case-sensitive match against the configured job names.
     */
    private static boolean isJobType(String t) {
        for (String j : MoneyTrackerConfig.JOBS) if (j.equals(t)) return true;
        return false;
    }

    private static String fmtRecent(double v) {
        // The same money text as the main panel: -1234.5 becomes "-$1,234.50".
        return MoneyTrackerClient.fmt(v);
    }

    /**
     * Example: 3,725,000 ms → 3725 s → "01:02:05". Hours keep counting past 24.
     */
    private static String dur(long ms) {
        long s = ms / 1000;
        long h = s / 3600;
        long m = (s % 3600) / 60;
        long sec = s % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", h, m, sec);
    }

    /**
     * One panel row: its text and its ARGB colour.
     */
    private record Line(String text, int color) {}
}
