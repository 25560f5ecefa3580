/*
 * Checks that starting from fabric.mod.json writes a default settings file and draws the HUD, and
 * that settings survive a save and a load. Also covers the fallbacks for number text that does not
 * parse and the color parser's rules.
 */
package com.soldatia.moneytracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import com.soldatia.moneytracker.example.ExampleHost;

import org.junit.jupiter.api.Test;

class StartAndSettingsTest {
    @Test
    void startsFromModJsonWritingTheDefaultsAndDrawsTheHud() throws Exception {
        ExampleHost host = Host.start();
        String file = Files.readString(MoneyTrackerClient.CONFIG.file);
        // Default values on disk: HUD at x 10, gain color 55FF55, and Miner shown.
        assertTrue(file.contains("hud.x=10") && file.contains("color.gain=55FF55") && file.contains("job.Miner.show=true"), file);
        String frame = host.command("render");
        // The HUD background fill starts at the default position 10,10.
        assertTrue(frame.contains("fill \"\" 10,10"), frame);
        // No server has been joined, so the realm shows Singleplayer; income starts at +$0.00.
        assertTrue(frame.contains("text \"Singleplayer\"") && frame.contains("text \"Income   +$0.00\""), frame);
    }

    @Test
    void everyKindOfSettingIsReadBackUnderItsOwnKey() {
        MoneyTrackerConfig c = new MoneyTrackerConfig();
        c.showNet = false;
        c.recentsY = 222;
        c.fontScale = 1.25f;
        c.lossColor = "#AA0000";
        c.showJob.put("Miner", false);
        c.save();
        MoneyTrackerConfig d = Host.saved();
        assertFalse(d.showNet);
        assertEquals(222, d.recentsY);
        assertEquals(1.25f, d.fontScale);
        assertEquals("#AA0000", d.lossColor);
        assertFalse(d.showJob.get("Miner"));
        // Hunter was never set, so it keeps its default of true.
        assertTrue(d.showJob.get("Hunter"));
    }

    @Test
    void textThatIsNoNumberReadsAsTheFallback() throws Exception {
        MoneyTrackerConfig c = new MoneyTrackerConfig();
        c.save();
        // Number text that does not parse, for padding and scale, loads as the defaults 5 and 1.0.
        Files.writeString(c.file, Files.readString(c.file).replace("hud.padding=5", "hud.padding=wide").replace("hud.scale=1.0", "hud.scale=big"));
        MoneyTrackerConfig d = Host.saved();
        assertEquals(5, d.padding);
        assertEquals(1.0f, d.scale);
    }

    @Test
    void colorGivesUpToEightHexDigitsWithFullAlpha() {
        assertEquals(0xFF55FF55, MoneyTrackerConfig.color("#55FF55", 0));
        assertEquals(0xFF112233, MoneyTrackerConfig.color("FF112233", 0));
        // Alpha is forced to FF even when given, so 80FF0000 comes back opaque; text that is not
        // hex gives the fallback argument.
        assertEquals(0xFFFF0000, MoneyTrackerConfig.color("80FF0000", 0));
        assertEquals(0xFF55FF55, MoneyTrackerConfig.color("green", 0xFF55FF55));
    }
}
