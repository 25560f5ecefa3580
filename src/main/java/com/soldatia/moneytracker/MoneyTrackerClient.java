/*
 * Turns game message text into a session's money totals and recent events for the HUD.
 * onInitializeClient loads the config, publishes this instance through live() and registers the
 * HUD renderer and a message listener; each message's plain text then goes to onGameMessage, which
 * updates at most one total and appends a Recent. Job payouts need context: a boss bar whose title
 * names a job, or a job passed to recordActionContext within the last five seconds and held in
 * static fields. The readers compute from the current counters, and resetSession zeroes them and
 * moves the balance base to the current balance.
 */
package com.soldatia.moneytracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.soldatia.moneytracker.mixin.BossBarHudAccessor;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.LerpingBossEvent;
import net.minecraft.client.multiplayer.ServerData;

/**
 * The mod's client entry point and the money tracker behind the HUD. It reads the plain text of
 * every game message; the first rule in onGameMessage that matches decides what the message is.
 */
public final class MoneyTrackerClient implements ClientModInitializer {
    /**
     * Filled from the settings file only when onInitializeClient calls load.
     */
    public static final MoneyTrackerConfig CONFIG = new MoneyTrackerConfig();

    /** "$" and digits, with optional "," grouping and optional decimals: "$1,234.5". */
    private static final String AMOUNT = "\\$(\\d[\\d,]*(?:\\.\\d+)?)";
    /**
     * find() is used, so text around the match is allowed: "Your Balance: $1,032.05" matches too.
     */
    private static final Pattern BALANCE = Pattern.compile("Balance: " + AMOUNT);
    /**
     * (.+) is greedy, so the name runs up to the last "." that follows it.
     */
    private static final Pattern PAY_IN = Pattern.compile(AMOUNT + " has been received from (.+)\\.");
    private static final Pattern PAY_OUT = Pattern.compile(AMOUNT + " has been sent to (.+)\\.");
    /**
     * Here the item is group 1 and the amount group 2: "You sold 64 Wheat for $1,234.5" gives "64
     * Wheat" and 1234.5.
     */
    private static final Pattern SOLD = Pattern.compile("You sold (.+) for " + AMOUNT);
    private static final Pattern BOUGHT = Pattern.compile("You bought (.+) for " + AMOUNT);
    /**
     * Anchored at the start, so only text beginning with "+$" can be a job payout.
     */
    private static final Pattern JOB_PAYOUT = Pattern.compile("^\\+" + AMOUNT);
    /**
     * Any signed amount anywhere in the text, such as "Tax -$2"; group 1 holds the sign.
     */
    private static final Pattern OTHER = Pattern.compile("([+-])" + AMOUNT);
    /** How long a recorded action still names the job of an action-bar payout. */
    private static final long ACTION_CONTEXT_MILLIS = 5000;

    /**
     * Null until onInitializeClient runs.
     */
    private static MoneyTrackerClient live;
    /**
     * Static so the mixin can record without an instance; each call overwrites the last job and
     * time.
     */
    private static String actionJob;
    private static long actionAt;

    /** One money event for the recents panel; at is when it came in. */
    public record Recent(String type, double amount, String detail, long at) {}

    private final Map<String, Double> jobIncome = new LinkedHashMap<>();
    private final List<Recent> recents = new ArrayList<>();
    private long sessionStart = System.currentTimeMillis();
    /**
     * Null until a balance message arrives; balanceBase is the first balance seen, or the balance
     * at the last reset.
     */
    private Double balance;
    private Double balanceBase;
    private double shopIncome, shopSpent, payIn, payOut, otherIncome, otherSpent;

    @Override
    public void onInitializeClient() {
        CONFIG.load();
        live = this;
        HudRenderCallback.EVENT.register(MoneyTrackerHud::render);
        // Only the plain text is passed on; overlay is true for action-bar messages.
        ClientReceiveMessageEvents.GAME.register((message, overlay) -> onGameMessage(message.getString(), overlay));
    }

    public static MoneyTrackerClient live() {
        return live;
    }

    /** Called by PlayerActionContextMixin when the player starts an action that a job pays for. */
    public static void recordActionContext(String job) {
        actionJob = job;
        actionAt = System.currentTimeMillis();
    }

    /** Locale.US fixes the separators: -1234.5 becomes "-$1,234.50". */
    public static String fmt(double v) {
        return (v < 0 ? "-$" : "$") + String.format(Locale.US, "%,.2f", Math.abs(v));
    }

    private void onGameMessage(String text, boolean actionBar) {
        Matcher m;
        String job;
        // Rules are tried in this order and only the first match counts, so a sold or paid message
        // is never also counted as Other.
        if ((m = BALANCE.matcher(text)).find()) {
            balance = amount(m.group(1));
            if (balanceBase == null) balanceBase = balance;
        } else if ((m = PAY_IN.matcher(text)).find()) {
            payIn += amount(m.group(1));
            add("Pay", amount(m.group(1)), m.group(2));
        } else if ((m = PAY_OUT.matcher(text)).find()) {
            payOut += amount(m.group(1));
            add("Pay", -amount(m.group(1)), m.group(2));
        } else if ((m = SOLD.matcher(text)).find()) {
            shopIncome += amount(m.group(2));
            add("Shop", amount(m.group(2)), m.group(1));
        } else if ((m = BOUGHT.matcher(text)).find()) {
            shopSpent += amount(m.group(2));
            add("Shop", -amount(m.group(2)), m.group(1));
        } else if (actionBar && (m = JOB_PAYOUT.matcher(text)).find() && (job = payoutJob()) != null) {
            // The LinkedHashMap keeps jobs in the order of their first payout.
            jobIncome.merge(job, amount(m.group(1)), Double::sum);
            add(job, amount(m.group(1)), null);
        } else if ((m = OTHER.matcher(text)).find()) {
            double v = amount(m.group(2));
            if (m.group(1).equals("+")) otherIncome += v; else otherSpent += v;
            // The detail is the text with the matched amount cut out: "Tax -$2" gives "Tax".
            add("Other", m.group(1).equals("+") ? v : -v, (text.substring(0, m.start()) + text.substring(m.end())).trim());
        }
    }

    /** A job named by a boss bar's title comes first, then the action recorded in the last 5 seconds. */
    private static String payoutJob() {
        BossBarHudAccessor overlay = (BossBarHudAccessor) Minecraft.getInstance().gui.getBossOverlay();
        // Jobs are tried in MoneyTrackerConfig.JOBS order, so the first job named in any bar title
        // wins, even over a newer action.
        for (String job : MoneyTrackerConfig.JOBS) {
            for (LerpingBossEvent bar : overlay.moneytracker$getBossBars().values()) {
                if (bar.getName().getString().contains(job)) return job;
            }
        }
        // The window is inclusive: exactly 5000 ms after the action still counts.
        return actionJob != null && System.currentTimeMillis() - actionAt <= ACTION_CONTEXT_MILLIS ? actionJob : null;
    }

    private static double amount(String digits) {
        // The regex guarantees a leading digit; commas are dropped, so "1,234.5" gives 1234.5.
        return Double.parseDouble(digits.replace(",", ""));
    }

    private void add(String type, double amount, String detail) {
        recents.add(new Recent(type, amount, detail, System.currentTimeMillis()));
    }

    public String activeRealm() {
        ServerData server = Minecraft.getInstance().getCurrentServer();
        return server == null ? "Singleplayer" : server.name;
    }

    public long sessionMillis() {
        return System.currentTimeMillis() - sessionStart;
    }

    public Double balance() {
        return balance;
    }

    public Double balanceDelta() {
        // When balance is set, balanceBase is too, so this never unboxes null; base 1000 and
        // balance 1032.05 give 32.05.
        return balance == null ? null : balance - balanceBase;
    }

    public double totalIncome() {
        double jobs = 0;
        for (double v : jobIncome.values()) jobs += v;
        return jobs + shopIncome + payIn + otherIncome;
    }

    public double totalSpent() {
        return shopSpent + payOut + otherSpent;
    }

    public double net() {
        return totalIncome() - totalSpent();
    }

    /** The session's income so far, scaled to that many minutes at the same rate. */
    public double projectedIncome(int minutes) {
        long ms = sessionMillis();
        // The ms <= 0 guard avoids dividing by zero; $10 after 300000 ms with minutes 60 gives
        // 10*60*60000/300000 = 120.
        return ms <= 0 ? 0 : totalIncome() * minutes * 60000.0 / ms;
    }

    public double shopIncome() {
        return shopIncome;
    }

    public double shopSpent() {
        return shopSpent;
    }

    public double payIn() {
        return payIn;
    }

    public double payOut() {
        return payOut;
    }

    public double otherIncome() {
        return otherIncome;
    }

    public double otherSpent() {
        return otherSpent;
    }

    public Map<String, Double> jobIncome() {
        return jobIncome;
    }

    /** Oldest first; entries older than recentRetentionSeconds are dropped. */
    public List<Recent> recents() {
        // Pruning happens only here, on read; multiplying by 1000L keeps the product a long, and
        // recentCount is not applied here.
        long cutoff = System.currentTimeMillis() - CONFIG.recentRetentionSeconds * 1000L;
        recents.removeIf(r -> r.at() < cutoff);
        return List.copyOf(recents);
    }

    /** Clears the session; the current balance, if any, becomes the base of balanceDelta. */
    public void resetSession() {
        jobIncome.clear();
        recents.clear();
        shopIncome = shopSpent = payIn = payOut = otherIncome = otherSpent = 0;
        sessionStart = System.currentTimeMillis();
        balanceBase = balance;
    }
}
