package com.soldatia.moneytracker;

import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.soldatia.moneytracker.example.ExampleHost;

/** Starts the mod through the example host, from a missing settings file; once a test JVM. */
final class Host {
    private static final Pattern BUTTON = Pattern.compile("button \"(.*)\" (\\d+),(\\d+) to (\\d+),(\\d+)");

    static ExampleHost start() throws Exception {
        Files.deleteIfExists(new MoneyTrackerConfig().file);
        return new ExampleHost();
    }

    /** Clicks the middle of the button with this label in the frame now shown. */
    static void press(ExampleHost host, String label) {
        Matcher m = BUTTON.matcher(host.command("render"));
        while (m.find()) {
            if (m.group(1).equals(label)) {
                int x = (Integer.parseInt(m.group(2)) + Integer.parseInt(m.group(4))) / 2;
                int y = (Integer.parseInt(m.group(3)) + Integer.parseInt(m.group(5))) / 2;
                host.command("click " + x + " " + y);
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    static MoneyTrackerConfig saved() {
        MoneyTrackerConfig c = new MoneyTrackerConfig();
        c.load();
        return c;
    }
}
