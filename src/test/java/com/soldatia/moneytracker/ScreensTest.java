/*
 * Drives the settings and HUD-edit screens through the example host, pressing buttons found by
 * label in the rendered frame. Checks both the live config and the file Host.saved reads back. One
 * host serves the class, and each test starts with no screen open.
 */
package com.soldatia.moneytracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldatia.moneytracker.example.ExampleHost;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScreensTest {
    static ExampleHost host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start();
    }

    @BeforeEach
    void noScreenOpen() {
        // The tracker and config are shared across tests; only the screen is cleared, so each test
        // opens modmenu afresh.
        Minecraft.getInstance().setScreen(null);
    }

    @Test
    void settingsToggleFlipsSavesAndRelabels() {
        host.command("modmenu");
        Host.press(host, "Realm: ON");
        assertFalse(MoneyTrackerClient.CONFIG.showRealm);
        assertFalse(Host.saved().showRealm);
        String frame = host.command("render");
        // With Realm off the HUD no longer draws the realm name "Singleplayer".
        assertTrue(frame.contains("button \"Realm: OFF\"") && !frame.contains("Singleplayer"), frame);
        // Pressed again so Realm is back on for the other tests.
        Host.press(host, "Realm: OFF");
        Host.press(host, "Done");
        assertNull(Minecraft.getInstance().screen);
    }

    @Test
    void resetSessionEmptiesTheTracker() {
        host.command("message You sold 2 Apples for $4");
        host.command("modmenu");
        Host.press(host, "Reset Session");
        assertEquals(0, MoneyTrackerClient.live().totalIncome());
        assertTrue(MoneyTrackerClient.live().recents().isEmpty());
        Host.press(host, "Done");
    }

    @Test
    void hudEditorCyclesDragsAndSaves() {
        host.command("modmenu");
        Host.press(host, "HUD Edit Mode");
        assertInstanceOf(MoneyTrackerHudEditScreen.class, Minecraft.getInstance().screen);
        // One press moves padding from 5 to 7 and writes it to the file at once.
        Host.press(host, "Padding: 5");
        assertEquals(7, Host.saved().padding);
        assertTrue(host.command("render").contains("button \"Padding: 7\""));

        // Click at 12,12 and drag by 40,20: the saved x stays 10 during the drag and becomes 50,30
        // only on release.
        host.command("click 12 12");
        host.command("drag 52 32");
        assertEquals(10, Host.saved().hudX);
        host.command("release 52 32");
        assertEquals(50, Host.saved().hudX);
        assertEquals(30, Host.saved().hudY);

        // A drag left unreleased is saved when Done is pressed (52 to 62 gives x 60), and Done
        // returns to the settings screen.
        host.command("click 52 32");
        host.command("drag 62 32");
        Host.press(host, "Done");
        assertEquals(60, Host.saved().hudX);
        assertInstanceOf(MoneyTrackerConfigScreen.class, Minecraft.getInstance().screen);
    }
}
