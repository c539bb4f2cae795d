/*
 * Wraps a Runnable so that the thread running it first switches to a given Android priority.
 */
package thread;

import android.os.Process;

/**
 * 기본 Runnable 클래스에 쓰레드 우선순위를 추가한 Runnable 클래스이다.
 */
final class PriorityRunnable implements Runnable {
    private final Runnable task;
    private final int priority;

    public PriorityRunnable(Runnable task, int priority) {
        this.task = task;
        this.priority = priority;
    }

    @Override
    public final void run() {
        // setThreadPriority with one argument changes the calling thread, so it must run here on
        // the worker thread.
        Process.setThreadPriority(priority);
        task.run();
    }
}
