package lib.module.base.async;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A one-shot value one thread sets and another waits for; only the first set counts. */
public class BlockingValue<T> {
    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile Result<T> result;

    public synchronized void set(Result<T> result) {
        if (this.result == null && result != null) {
            this.result = result;
            latch.countDown();
        }
    }

    /** The value, or null when none came within timeoutMs. */
    public T await(long timeoutMs) {
        try {
            if (latch.await(timeoutMs, TimeUnit.MILLISECONDS)) {
                return result.value;
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }
}
