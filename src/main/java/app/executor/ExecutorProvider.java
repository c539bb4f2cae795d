/*
 * Hands out one shared ScheduledExecutorService factory, created lazily as a single-thread factory
 * on the first getFactory call; synchronization keeps concurrent first calls from creating two.
 */
package app.executor;

import java.util.concurrent.ScheduledExecutorService;

public class ExecutorProvider {
    /** 공장이 있음 */
    private static ExecutorFactory factory;

    public synchronized static ExecutorFactory getFactory() {
        if(factory == null){
            factory = new SingleThreadExecutorFactory();
        }
        return factory;
    }

    /** Thread Pool 팩토리 */
    public interface ExecutorFactory{
        ScheduledExecutorService createExecutor();
    }
}
