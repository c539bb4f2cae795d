/*
 * Default factory behind ExecutorProvider; each createExecutor call builds a new scheduled
 * executor backed by a single worker thread.
 */
package app.executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Single Thread Pool 팩토리 */
final class SingleThreadExecutorFactory implements ExecutorProvider.ExecutorFactory {
    @Override
    public final ScheduledExecutorService createExecutor() {
        return Executors.newSingleThreadScheduledExecutor();
    }
}
