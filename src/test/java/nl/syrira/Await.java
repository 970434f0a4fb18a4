package nl.syrira;

import static org.junit.jupiter.api.Assertions.fail;

import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Runs test steps on the event dispatch thread and waits for the results of background workers.
 */
public final class Await {

    private Await() {
    }

    public static void onEdt(Runnable step) throws Exception {
        SwingUtilities.invokeAndWait(step);
    }

    public static void until(BooleanSupplier condition) throws Exception {
        // Polls for at most 20 seconds, then fails the test.
        long end = System.currentTimeMillis() + 20_000;
        // Array so the lambda can pass the result out of invokeAndWait.
        boolean[] met = new boolean[1];
        while (System.currentTimeMillis() < end) {
            // Read on the event dispatch thread so Swing state is seen after pending events.
            onEdt(() -> met[0] = condition.getAsBoolean());
            if (met[0]) {
                return;
            }
            // Sleeping between polls leaves the event dispatch thread free for queued work.
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
