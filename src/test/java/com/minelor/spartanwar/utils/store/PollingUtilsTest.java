/*
 * Tests that order polling starts a live background thread named PollingPaymentResult, either at
 * once or after a delay, and that finished orders leave the unclosed list before the rest are
 * polled. Pollers are counted by name among the live threads, so a count includes only threads
 * that are still running. The After method interrupts and joins each poller so that none carries
 * over into the next test. Delays pass on Robolectric's main-looper clock, not in real time.
 */
package com.minelor.spartanwar.utils.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.minelor.spartanwar.GameTestBase;
import com.minelor.spartanwar.utils.db.DBUtils;

import org.junit.After;
import org.junit.Test;

import java.time.Duration;
import java.util.List;

public class PollingUtilsTest extends GameTestBase {

    /**
     * getAllStackTraces reflects the threads alive at this moment, so a poller that had already
     * ended would drop out of the count.
     */
    private static List<Thread> pollers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("PollingPaymentResult") && t.isAlive()).toList();
    }

    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @After
    public void stopPolling() throws InterruptedException {
        for (Thread t : pollers()) {
            t.interrupt();
            // join waits for the thread to end after the interrupt, so this teardown relies on the
            // poller stopping when interrupted.
            t.join();
        }
    }

    @Test
    public void pollsAnOrderNowOrAfterItsDelay() {
        startGame();
        onGLThread(() -> PollingUtils.startPollingForPayingResult(new OrderInfo("A")));
        onGLThread(() -> PollingUtils.startPollingForPayingResultDelay(new OrderInfo("B"), 5000));
        // Order A's poller starts at once, while B's waits 5000 ms on the main looper, so only one
        // poller is alive here.
        assertEquals(1, pollers().size());
        // Advancing the clock 5 s runs B's delayed start, which gives 1 + 1 = 2 pollers.
        later(5);
        assertEquals(2, pollers().size());
    }

    @Test
    public void finishedOrdersAreClosedAndEveryUnclosedOneIsPolledAfter10s() {
        startGame();
        DBUtils.getAllUserUnclosedOrder(); // creates the database
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("orders.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // The rows get only order_id, so every other column takes its table default.
        db.execSQL("INSERT INTO orders (order_id) VALUES (?), (?), (?)", new Object[] {"A", "B", "C"});
        db.close();
        onGLThread(() -> {
            // Both the true and the false flag close the order; only C stays unclosed, as the next
            // assertion shows.
            PollingUtils.finishOrder("A", true);
            PollingUtils.finishOrder("B", false);
        });
        assertEquals(List.of("C"), DBUtils.getAllUserUnclosedOrder().stream().map(OrderInfo::getOrderId).toList());
        onGLThread(PollingUtils::startPollingResultForUnclosedOrder);
        // At 9 s no poller has started; the 10 s delay passes only on the next second, and C, the
        // one unclosed order, then gets exactly one poller.
        later(9);
        assertEquals(0, pollers().size());
        later(1);
        assertEquals(1, pollers().size());
    }
}
