/*
 * Feeds messages, breaks, attacks and boss bars through the example host and checks the HUD text
 * and the tracker's totals. Each test starts a fresh session with six recents kept for 60 seconds.
 * Tests that depend on time sleep past the five-second action window or the retention.
 */
package com.soldatia.moneytracker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.soldatia.moneytracker.example.ExampleHost;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class TrackerTest {
    static ExampleHost host;

    @BeforeAll
    static void start() throws Exception {
        host = Host.start();
    }

    @BeforeEach
    void newSession() {
        // CONFIG and the tracker are shared across tests, so the session and the recents settings
        // a test changes are restored here.
        MoneyTrackerClient.live().resetSession();
        MoneyTrackerClient.CONFIG.recentCount = 6;
        MoneyTrackerClient.CONFIG.recentRetentionSeconds = 60;
    }

    private static void assertShows(String... texts) {
        String frame = host.command("render");
        for (String t : texts) assertTrue(frame.contains("text \"" + t + "\""), t + " in\n" + frame);
    }

    @Test
    void payAndShopMessages() {
        host.command("message $25 has been received from Steve.");
        host.command("message $5.50 has been sent to Alex.");
        host.command("message You sold 64 Wheat for $1,234.5");
        host.command("message You bought 1 Diamond Pickaxe for $100");
        // Income 25 + 1234.50 = 1259.50, spent 5.50 + 100 = 105.50, net 1154.00.
        assertShows("Income   +$1,259.50", "Spent    -$105.50", "Net      +$1,154.00",
                "Shop     +$1,234.50 / -$100.00", "Pay      +$25.00 / -$5.50",
                "Pay: +$25.00 Steve", "Pay: -$5.50 Alex", "Shop: +$1,234.50 64 Wheat", "Shop: -$100.00 1 Diamond Pickaxe");
    }

    @Test
    void balanceAndItsDelta() {
        // No Balance line until a balance message has arrived.
        assertFalse(host.command("render").contains("Balance"));
        host.command("message Balance: $1,000.00");
        host.command("message Your Balance: $1,032.05");
        // The first balance, 1000, is the base, so 1032.05 shows +32.05; after the reset the base
        // is 1032.05 and the delta is 0.
        assertShows("Balance  $1,032.05 (+$32.05)");
        MoneyTrackerClient.live().resetSession();
        assertShows("Balance  $1,032.05 (+$0.00)");
    }

    @Test
    void jobPayoutsByBossBarThenActionContext() throws Exception {
        // Wheat and attacking a player record no job, so +$1.00 is Other; log, stone, dirt and
        // zombie give Woodcutter, Miner, Digger and Hunter.
        host.command("break wheat");
        host.command("attack player");
        host.command("actionbar +$1.00");
        host.command("break log");
        host.command("actionbar +$2.00");
        host.command("break stone");
        host.command("actionbar +$3.00");
        host.command("break dirt");
        host.command("actionbar +$4.00");
        host.command("attack zombie");
        host.command("actionbar +$5.00");
        // A chat message, not the action bar, so +$6.00 is Other even with a job in context; Other
        // totals 1 + 6 = 7.
        host.command("message +$6.00 from a chat payout");
        // The Farmer bar wins over the recent Hunter context; the bars are cleared afterward.
        host.command("bossbar Farmer Level 4");
        host.command("actionbar +$7.00");
        host.command("bossbar");
        assertShows("Woodcutter  +$2.00", "Miner  +$3.00", "Digger  +$4.00", "Hunter  +$5.00", "Farmer  +$7.00",
                "Other    +$7.00 / -$0.00", "Other: +$6.00 from a chat payout");

        // Past the 5000 ms window with no bar, +$8.00 goes to Other: 7 + 8 = 15, and Hunter stays
        // at 5.
        Thread.sleep(5100);
        host.command("actionbar +$8.00");
        assertShows("Hunter  +$5.00", "Other    +$15.00 / -$0.00");
    }

    @Test
    void recentsKeepTheNewestWithinRetention() throws Exception {
        // Only the newest two of three events show, and after one second all of them expire.
        MoneyTrackerClient.CONFIG.recentCount = 2;
        MoneyTrackerClient.CONFIG.recentRetentionSeconds = 1;
        host.command("message Vote reward +$1");
        host.command("message Tax -$2");
        host.command("message Vote reward +$3");
        String frame = host.command("render");
        assertFalse(frame.contains("Other: +$1.00"), frame);
        assertTrue(frame.contains("text \"Other: -$2.00 Tax\"") && frame.contains("text \"Other: +$3.00 Vote reward\""), frame);
        Thread.sleep(1100);
        assertFalse(host.command("render").contains("Other: "));
    }

    @Test
    void aMessageWithNoAmountChangesNothing() {
        // "for free" has no "$" amount and "+ Woodcutter XP" has no "$" after "+", so no rule
        // matches.
        host.command("message You sold 3 Apples for free");
        host.command("actionbar + Woodcutter XP");
        MoneyTrackerClient m = MoneyTrackerClient.live();
        assertEquals(0, m.totalIncome());
        assertEquals(0, m.totalSpent());
        assertTrue(m.recents().isEmpty());
        assertNull(m.balance());
    }
}
