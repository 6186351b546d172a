/*
 * Makes named daemon threads, numbering each factory's threads on their own count.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Daemon threads for HttpFetcher's pools (kind 0 cached, 1 fixed). */
public final class FetchThreadFactory implements ThreadFactory {
    public final int kind;
    public final AtomicInteger count = new AtomicInteger();

    public FetchThreadFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable task) {
        // The count starts at 1, so the third thread of kind 1 is named ztcp-fetch-1-3.
        Thread thread = new Thread(task, "ztcp-fetch-" + kind + "-" + count.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
