/*
 * Holds the mod's HUD and recents-panel settings as public mutable fields with built-in defaults,
 * and mirrors them to a UTF-8 properties file under the working directory's config/moneytracker
 * folder. Callers change the fields directly and then call save() to persist them; load()
 * overwrites the fields from the file, or creates the file from the current values when it is
 * absent. Each key that is read falls back to the field's current value, so a missing or malformed
 * key keeps its default on a fresh instance. Errors in either direction are printed to stderr and
 * swallowed. The static color() helper turns the stored hex strings into opaque ARGB ints.
 */
package com.soldatia.moneytracker;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.LinkedHashMap;
import java.util.Properties;

public final class MoneyTrackerConfig {
    /**
     * The order here sets the insertion order of showJob, the job.<Name>.show keys that are read
     * and written, and the button order on the settings screen.
     */
    public static final String[] JOBS = {"Digger", "Farmer", "Fisher", "Florist", "Hunter", "Miner", "Rancher", "Smither", "Woodcutter"};

    public boolean hudEnabled = true;
    public boolean recentsEnabled = true;
    public boolean autoHideZeroJobs = true;

    public boolean showRealm = true;
    public boolean showBalanceDelta = true;
    public boolean showBalance = true;
    public boolean showNet = true;
    public boolean showIncome = true;
    public boolean showIncomeOverTime = true;
    public boolean showSpent = true;
    public boolean showOther = true;
    public boolean showShop = true;
    public boolean showPay = true;
    public boolean showOffline = false;
    public boolean showSessionTime = true;
    public boolean showRate15 = true;
    public boolean showRate30 = true;
    public boolean showRate60 = true;

    public boolean backgroundEnabled = true;
    public boolean borderEnabled = false;

    public int hudX = 10;
    public int hudY = 10;
    public int recentsX = 10;
    public int recentsY = 190;

    public float scale = 1.00f;
    public float fontScale = 1.00f;
    public float recentsScale = 1.00f;
    public int resolutionScalePercent = 0;
    public int backgroundOpacity = 115;

    public int recentCount = 6;
    public int recentRetentionSeconds = 60;
    public int lineSpacing = 11;
    public int padding = 5;

    /**
     * Colours are kept as hex text and parsed only through color(), so an invalid string survives
     * load and save unchanged and falls back only when it is parsed.
     */
    public String normalColor = "FFFFFF";
    public String gainColor = "55FF55";
    public String lossColor = "FF5555";
    public String neutralColor = "FFFFFF";
    public String backgroundColor = "101014";
    public String borderColor = "FFFFFF";

    /**
     * The constructor fills this with true for every name in JOBS, so get(j) on those names
     * returns non-null, which load() and the settings screen rely on when they unbox it.
     */
    public final LinkedHashMap<String, Boolean> showJob = new LinkedHashMap<>();
    public final Path dir;
    public final Path file;

    public MoneyTrackerConfig() {
        for (String j : JOBS) showJob.put(j, true);
        // Resolved against the JVM's working directory when the object is constructed, so a later
        // change to user.dir does not move the file.
        dir = Path.of(System.getProperty("user.dir"), "config", "moneytracker");
        file = dir.resolve("config.properties");
    }

    public void load() {
        try {
            // createDirectories does nothing when the folder already exists, so it is safe on
            // every call and creates the folder on first run.
            Files.createDirectories(dir);
            if (!Files.exists(file)) {
                // On a fresh instance this writes the defaults, and the early return skips reading
                // the file that was just created.
                save();
                return;
            }
            Properties p = new Properties();
            try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                p.load(r);
            }

            // Each read passes the field's current value as the fallback, so a key missing from an
            // older file keeps whatever the field already held.
            hudEnabled = readBoolean(p, "hud.enabled", hudEnabled);
            recentsEnabled = readBoolean(p, "recents.enabled", recentsEnabled);
            autoHideZeroJobs = readBoolean(p, "jobs.autoHideZero", autoHideZeroJobs);

            showRealm = readBoolean(p, "show.realm", showRealm);
            showBalanceDelta = readBoolean(p, "show.balanceDelta", showBalanceDelta);
            showBalance = readBoolean(p, "show.balance", showBalance);
            showNet = readBoolean(p, "show.net", showNet);
            showIncome = readBoolean(p, "show.income", showIncome);
            showIncomeOverTime = readBoolean(p, "show.incomeOverTime", showIncomeOverTime);
            showSpent = readBoolean(p, "show.spent", showSpent);
            showOther = readBoolean(p, "show.other", showOther);
            showShop = readBoolean(p, "show.shop", showShop);
            showPay = readBoolean(p, "show.pay", showPay);
            showOffline = readBoolean(p, "show.offline", showOffline);
            showSessionTime = readBoolean(p, "show.sessionTime", showSessionTime);
            showRate15 = readBoolean(p, "rate.show15", showRate15);
            showRate30 = readBoolean(p, "rate.show30", showRate30);
            showRate60 = readBoolean(p, "rate.show60", showRate60);

            backgroundEnabled = readBoolean(p, "hud.backgroundEnabled", backgroundEnabled);
            borderEnabled = readBoolean(p, "hud.borderEnabled", borderEnabled);

            hudX = readInt(p, "hud.x", hudX);
            hudY = readInt(p, "hud.y", hudY);
            recentsX = readInt(p, "recents.x", recentsX);
            recentsY = readInt(p, "recents.y", recentsY);

            scale = readFloat(p, "hud.scale", scale);
            fontScale = readFloat(p, "hud.fontScale", fontScale);
            recentsScale = readFloat(p, "recents.scale", recentsScale);
            resolutionScalePercent = readInt(p, "hud.resolutionScalePercent", resolutionScalePercent);
            backgroundOpacity = readInt(p, "hud.backgroundOpacity", backgroundOpacity);

            recentCount = readInt(p, "recents.count", recentCount);
            recentRetentionSeconds = readInt(p, "recents.retentionSeconds", recentRetentionSeconds);
            lineSpacing = readInt(p, "hud.lineSpacing", lineSpacing);
            padding = readInt(p, "hud.padding", padding);

            normalColor = p.getProperty("color.normal", normalColor);
            gainColor = p.getProperty("color.gain", gainColor);
            lossColor = p.getProperty("color.loss", lossColor);
            neutralColor = p.getProperty("color.neutral", neutralColor);
            backgroundColor = p.getProperty("color.background", backgroundColor);
            borderColor = p.getProperty("color.border", borderColor);

            // Keys are built as "job." + name + ".show", for example job.Miner.show, so stored
            // keys for names outside JOBS are ignored.
            for (String j : JOBS) showJob.put(j, readBoolean(p, "job." + j + ".show", showJob.get(j)));
        } catch (Exception e) {
            System.err.println("[MoneyTracker] config load failed: " + e);
        }
    }

    public void save() {
        try {
            Files.createDirectories(dir);
            Properties p = new Properties();
            p.setProperty("hud.enabled", toText(hudEnabled));
            p.setProperty("recents.enabled", toText(recentsEnabled));
            p.setProperty("jobs.autoHideZero", toText(autoHideZeroJobs));
            p.setProperty("show.realm", toText(showRealm));
            p.setProperty("show.balanceDelta", toText(showBalanceDelta));
            p.setProperty("show.balance", toText(showBalance));
            p.setProperty("show.net", toText(showNet));
            p.setProperty("show.income", toText(showIncome));
            p.setProperty("show.incomeOverTime", toText(showIncomeOverTime));
            p.setProperty("show.spent", toText(showSpent));
            p.setProperty("show.other", toText(showOther));
            p.setProperty("show.shop", toText(showShop));
            p.setProperty("show.pay", toText(showPay));
            p.setProperty("show.offline", toText(showOffline));
            p.setProperty("show.sessionTime", toText(showSessionTime));
            p.setProperty("rate.show15", toText(showRate15));
            p.setProperty("rate.show30", toText(showRate30));
            p.setProperty("rate.show60", toText(showRate60));

            p.setProperty("hud.backgroundEnabled", toText(backgroundEnabled));
            p.setProperty("hud.borderEnabled", toText(borderEnabled));
            p.setProperty("hud.x", toText(hudX));
            p.setProperty("hud.y", toText(hudY));
            p.setProperty("recents.x", toText(recentsX));
            p.setProperty("recents.y", toText(recentsY));
            p.setProperty("hud.scale", toText(scale));
            p.setProperty("hud.fontScale", toText(fontScale));
            p.setProperty("recents.scale", toText(recentsScale));
            p.setProperty("hud.resolutionScalePercent", toText(resolutionScalePercent));
            p.setProperty("hud.backgroundOpacity", toText(backgroundOpacity));
            p.setProperty("hud.lineSpacing", toText(lineSpacing));
            p.setProperty("hud.padding", toText(padding));
            p.setProperty("recents.count", toText(recentCount));
            p.setProperty("recents.retentionSeconds", toText(recentRetentionSeconds));

            p.setProperty("color.normal", normalColor);
            p.setProperty("color.gain", gainColor);
            p.setProperty("color.loss", lossColor);
            p.setProperty("color.neutral", neutralColor);
            p.setProperty("color.background", backgroundColor);
            p.setProperty("color.border", borderColor);

            // getOrDefault keeps a job whose entry was removed from the map saved as shown, rather
            // than writing "null".
            for (String j : JOBS) p.setProperty("job." + j + ".show", toText(showJob.getOrDefault(j, true)));

            // CREATE with TRUNCATE_EXISTING rewrites the whole file each time, so any key no
            // longer written is dropped from it.
            try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING)) {
                p.store(w, "Money Tracker 1.3.27");
            }
        } catch (Exception e) {
            System.err.println("[MoneyTracker] config save failed: " + e);
        }
    }

    private static boolean readBoolean(Properties p, String key, boolean fallback) {
        // Boolean.parseBoolean gives true only for "true" in any letter case, so text such as
        // "yes" or "1" reads as false rather than falling back.
        return Boolean.parseBoolean(p.getProperty(key, Boolean.toString(fallback)));
    }

    private static int readInt(Properties p, String key, int fallback) {
        try {
            // Text that is not a plain integer, such as "12.5", throws NumberFormatException and
            // the fallback is returned.
            return Integer.parseInt(p.getProperty(key, Integer.toString(fallback)));
        } catch (Exception e) {
            return fallback;
        }
    }

    private static float readFloat(Properties p, String key, float fallback) {
        try {
            // Float.parseFloat trims surrounding whitespace and also accepts forms such as "NaN"
            // and "Infinity", which pass through as read.
            return Float.parseFloat(p.getProperty(key, Float.toString(fallback)));
        } catch (Exception e) {
            return fallback;
        }
    }


    private static String toText(Object value) {
        // String.valueOf gives "true"/"false", "10" and floats such as "1.0", which the read
        // helpers parse back to the same values.
        return String.valueOf(value);
    }

    /**
     * Strips any '#', parses the rest as hex and forces full alpha, so "#55FF55" gives 0xFF55FF55.
     * Only the low 24 bits are kept, so 8-digit values such as "7F112233" and "FF112233" give
     * 0xFF112233. Null, empty or non-hex text returns fallback.
     */
    public static int color(String hex, int fallback) {
        try {
            // More than eight hex digits exceed parseUnsignedInt's range, and a "0x" prefix is not
            // hex, so both return fallback.
            String clean = hex.replace("#", "").trim();
            return 0xFF000000 | (Integer.parseUnsignedInt(clean, 16) & 0xFFFFFF);
        } catch (Exception e) {
            return fallback;
        }
    }
}
