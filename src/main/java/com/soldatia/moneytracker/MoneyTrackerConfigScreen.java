/*
 * Builds a settings screen of buttons in a 240-pixel-wide column centred on the screen, most of
 * them toggles bound to fields of the shared MoneyTrackerClient.CONFIG. Pressing a toggle flips
 * its field, writes the whole config to disk at once, and relabels only that button with the new
 * ON/OFF state. The remaining buttons open the HUD edit screen with this screen as its parent,
 * reset the live session, or return to the screen that opened this one.
 */
package com.soldatia.moneytracker;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class MoneyTrackerConfigScreen extends Screen {
    private final Screen parent;

    public MoneyTrackerConfigScreen(Screen parent) {
        super(Component.literal("Money Tracker Settings"));
        this.parent = parent;
    }

    @Override
    protected void init() {
        // c is the shared instance, so a toggle is seen at once by any code reading CONFIG, with
        // no reload.
        MoneyTrackerConfig c = MoneyTrackerClient.CONFIG;
        int x = this.width / 2;
        int y = 18;
        // half is 116 so that two half-width buttons and the 8 px gap between them fill the 240 px
        // row exactly (116 + 8 + 116).
        int half = 116;
        int full = 240;

        add(btn(x - full / 2, y, full, 20, "HUD Edit Mode", b -> {
            // Passing this as the parent lets the edit screen come back here, and the labels are
            // rebuilt from the config whenever init runs.
            if (minecraft != null) minecraft.setScreen(new MoneyTrackerHudEditScreen(this));
        }));
        // The first step is 26 to leave extra space under the edit button; later rows step 24, a
        // 20 px button plus a 4 px gap.
        y += 26;

        add(btn(x - full / 2, y, half, 20, "HUD: " + on(c.hudEnabled), b -> {
            c.hudEnabled = !c.hudEnabled;
            save(b, "HUD: " + on(c.hudEnabled));
        }));
        add(btn(x - full / 2 + half + 8, y, half, 20, "Recents: " + on(c.recentsEnabled), b -> {
            c.recentsEnabled = !c.recentsEnabled;
            save(b, "Recents: " + on(c.recentsEnabled));
        }));
        y += 24;

        add(btn(x - full / 2, y, half, 20, "Realm: " + on(c.showRealm), b -> {
            c.showRealm = !c.showRealm;
            save(b, "Realm: " + on(c.showRealm));
        }));
        add(btn(x - full / 2 + half + 8, y, half, 20, "Balance delta: " + on(c.showBalanceDelta), b -> {
            c.showBalanceDelta = !c.showBalanceDelta;
            save(b, "Balance delta: " + on(c.showBalanceDelta));
        }));
        y += 24;

        add(btn(x - full / 2, y, full, 20, "Rate tracker: " + on(c.showIncomeOverTime), b -> {
            c.showIncomeOverTime = !c.showIncomeOverTime;
            save(b, "Rate tracker: " + on(c.showIncomeOverTime));
        }));
        y += 24;

        // Three 76 px buttons with two 6 px gaps fill the row: 76 * 3 + 12 = 240.
        int smallW = 76;
        add(btn(x - full / 2, y, smallW, 20, "15m: " + on(c.showRate15), b -> {
            c.showRate15 = !c.showRate15;
            save(b, "15m: " + on(c.showRate15));
        }));
        add(btn(x - full / 2 + smallW + 6, y, smallW, 20, "30m: " + on(c.showRate30), b -> {
            c.showRate30 = !c.showRate30;
            save(b, "30m: " + on(c.showRate30));
        }));
        add(btn(x - full / 2 + (smallW + 6) * 2, y, smallW, 20, "60m: " + on(c.showRate60), b -> {
            c.showRate60 = !c.showRate60;
            save(b, "60m: " + on(c.showRate60));
        }));
        y += 24;

        add(btn(x - full / 2, y, half, 20, "Auto-hide $0 jobs: " + on(c.autoHideZeroJobs), b -> {
            c.autoHideZeroJobs = !c.autoHideZeroJobs;
            save(b, "Auto-hide $0 jobs: " + on(c.autoHideZeroJobs));
        }));
        // The step is 28, not 24, to leave extra space before the job grid.
        y += 28;

        // Job toggles in two columns.
        // Even indexes go in the left column and odd indexes in the right. Nine jobs make five
        // rows, 24 px apart.
        for (int i = 0; i < MoneyTrackerConfig.JOBS.length; i++) {
            String job = MoneyTrackerConfig.JOBS[i];
            int col = i % 2;
            int row = i / 2;
            int bx = x - full / 2 + col * (half + 8);
            int by = y + row * 24;
            // job is a new local on each pass, so each lambda flips its own entry in the map.
            add(btn(bx, by, half, 20, job + ": " + on(c.showJob.get(job)), b -> {
                c.showJob.put(job, !c.showJob.get(job));
                save(b, job + ": " + on(c.showJob.get(job)));
            }));
        }
        // Five rows at 24 px take 120 px, plus 4 px of extra space before the final row.
        y += 124;

        // This does not call save or relabel anything; it only acts on the live session.
        add(btn(x - full / 2, y, half, 20, "Reset Session", b -> MoneyTrackerClient.live().resetSession()));
        add(btn(x - full / 2 + half + 8, y, half, 20, "Done", b -> onClose()));
    }

    private static Button btn(int x, int y, int w, int h, String label, Button.OnPress action) {
        return Button.builder(Component.literal(label), action)
                .bounds(x, y, w, h)
                .build();
    }

    /**
     * CONFIG.save() catches its own errors, so the label changes even when the write to disk
     * failed.
     */
    private static void save(Button button, String label) {
        MoneyTrackerClient.CONFIG.save();
        button.setMessage(Component.literal(label));
    }

    private void add(Button button) {
        this.addRenderableWidget(button);
    }

    private static String on(boolean v) {
        return v ? "ON" : "OFF";
    }

    @Override
    public void onClose() {
        if (minecraft != null) minecraft.setScreen(parent);
    }
}
