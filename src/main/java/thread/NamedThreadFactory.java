/*
 * Creates threads that share one fixed name and run their task at a set Android priority. Each
 * runnable is wrapped in PriorityRunnable, which applies the priority on the new thread itself
 * before the task starts, and threads otherwise come from Executors.defaultThreadFactory.
 */
package thread;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * ThreadFactory 인터페이스 구현 클래스. 각 쓰레드마다 우선순위와 쓰레드 이름을 가진다.
 */
public class NamedThreadFactory implements ThreadFactory {

	private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
	private final String threadName;
	private final int priority;

	public NamedThreadFactory(String name) {
		// The public constructor always uses the default Android thread priority.
		this(name, android.os.Process.THREAD_PRIORITY_DEFAULT);
	}

	private NamedThreadFactory(String name, int priority) {
		this.threadName = Preconditions.checkNotNull(name, "Name must not be null");
		this.priority = priority;
	}

	@Override
	public Thread newThread(Runnable runnable) {
		Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, priority));
		// Every thread gets the same name, with no counter added.
		thread.setName(threadName);
		return thread;
	}

}
