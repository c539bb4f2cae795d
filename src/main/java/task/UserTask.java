package task;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>
 * UI 쓰레드와 백그라운드 쓰레드를 쉽게 이용하는 방법을 제공한다.
 * </p>
 * <p>
 * 결과 처리용 Handler가 클래스 초기화 시 생성되므로 이 클래스의 instance나 subclass는 UI 쓰레드에서 생성되어야 한다.
 * </p>
 * <p>
 * {@link #doInBackground(Object...)} 메소드는 쓰레드 풀의 백그라운드 쓰레드에서 처리되고,
 * {@link #onPostExecute(Object)}, {@link #onProgressUpdate(Object...)}, {@link #onCancelled()}는 Handler를 통해 호출된다.
 * {@link #onPreExecute()}는 {@link #execute(Object...)}를 호출한 쓰레드에서 호출된다.
 * </p>
 * <b>순서 유의사항</b>
 * <p>
 * <ol>
 * <li> execute 메소드는 이 클래스의 인스턴스를 이용해서 한번만 작업이 가능하다.</li>
 * <li> UserTask 클래스를 구현한 Overriding 메소드를 직접적으로 호출해서는 안된다.</li>
 * </ol>
 * </p>
 *
 * @param <Params> 비 동기 쓰레드가 실행될 때 전달되는 파라메터 형(타입)
 * @param <Progress> 백그라운드 작업간 전달이 되는 progress 유닛들에 대한 형(타입)
 * @param <Result>  백그라운드 쓰레드에서 반영되는 결과 형(타입)
 */
public abstract class UserTask<Params, Progress, Result> {
                    
    // Message에 대한 처리를 해주기 위한 class
    private static class TaskMessage<Data> {
        final UserTask task;
        final Data[] data;

        TaskMessage(UserTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    // 최대 쓰레드 수를 Field 상수로 선언한다.
    private static final int MAXIMUM_POOL_SIZE = 50;

    // 쓰레드 대기열 설정
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(MAXIMUM_POOL_SIZE);

    // 쓰레드 factory를 설정
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "UserTask #" + threadNumber.getAndIncrement());
        }
    };

    private static final ThreadPoolExecutor sExecutor;

    static {
        // With 1 core thread and a bounded queue, tasks usually run one at a time. Extra threads
        // only appear after 50 are queued. Once 50 threads are busy and 50 tasks are queued,
        // execute() throws RejectedExecutionException. Extra threads exit after 10 idle seconds.
        sExecutor = new ThreadPoolExecutor(1, MAXIMUM_POOL_SIZE, 10, TimeUnit.SECONDS, sPoolWorkQueue, sThreadFactory);
    }

    private static class ResultHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            TaskMessage result = (TaskMessage) msg.obj;
            // The what codes must match those sent from done(): 1 means result, 2 means progress,
            // 3 means cancelled.
            switch (msg.what) {
                case 1:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                case 2:
                    result.task.onProgressUpdate(result.data);
                    break;
                case 3:
                    result.task.onCancelled();
                    break;
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that loads this class. That is why
     * callbacks arrive on that thread.
     */
    private static final ResultHandler sHandler = new ResultHandler();

    public enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link UserTask#onPostExecute(Object)} has finished.
         */
        FINISHED,
    }

    /**
     * 작업 상태이며, 기본값은 PENDING이다.
     */
    private volatile Status status = Status.PENDING;
                    
    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {

        public Result call() {
            // Background priority is set inside the worker, so it applies to the pool thread
            // running doInBackground.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return doInBackground(params);
        }
    };

    // 쓰레드 결과값
    @SuppressWarnings("unchecked")
	private final FutureTask<Result> future = new FutureTask<Result>(worker) {
        @Override
        protected void done() {
            Result result = null;
            try {
                result = get();
            } catch (InterruptedException e) {
                Log.w("UserTask", e);
            } catch (ExecutionException e) {
                // The exception is thrown on the pool thread, not the handler thread, and no
                // message is posted.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // After a cancel, onCancelled() runs instead of onPostExecute(), and status is not
                // moved to FINISHED.
                sHandler.obtainMessage(3, new TaskMessage<Result>(UserTask.this)).sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing doInBackground()", t);
            }

            sHandler.obtainMessage(1, new TaskMessage<Result>(UserTask.this, result)).sendToTarget();
        }
    };

    private static abstract class WorkerCallable<Params, Result> implements Callable<Result> {
    	Params[] params;
    }

    private void finish(Result result) {
    	onPostExecute(result);
        // Status becomes FINISHED only after onPostExecute returns, so getStatus() reports RUNNING
        // inside that callback.
        status = Status.FINISHED;
    }

    /**
     * 작업을 실행하기 위한 함수이다.
     * 
     * @param params List of values to be passed to {@link #doInBackground(Object...)}
     * 
     * @return UserTask의 참조
     * 
     * @throws IllegalStateException 작업이 이미 실행 중이거나 이미 실행된 경우 발생되는 예외
     */
    @SuppressWarnings("unchecked")
    public final UserTask<Params, Progress, Result> execute(Params... params) {
                    
        // A task runs only once. A second call throws whether the task is still running or already
        // done.
        if (status != Status.PENDING) {
            switch (status) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
                default:
            }
        }

        // The status is set before onPreExecute, so a re-entrant execute() from that callback is
        // rejected.
        status = Status.RUNNING;

        onPreExecute();

        // params must be set before the future is handed to the executor, so the worker sees them
        // when call() runs.
        worker.params = params;
        sExecutor.execute(future);

        return this;
    }

    /**
     * executor 쓰레드에서 실행할 메소드이다.
     * 
     * 인자값은 {@link #execute(Object...)}에서 넘겨진다.
     * 
     * @param params 쓰레드 작업 scope의 파라메터들
     * 
     * @return 작업 결과
     */
    public abstract Result doInBackground(Params... params);

    /**
     * {@link #execute(Object...)}가 호출되면 {@link #doInBackground(Object...)} 실행 전에 호출된다.
     * 기본 구현은 아무 일도 하지 않는다.
     */
    public void onPreExecute() {
    }

    /**
     * {@link #doInBackground(Object...)} 메소드가 끝난 이 후에 그 결과를 처리한다.
     * 
     * @param result {@link #doInBackground(Object...)} 메소드가 반환한 데이터값
     * 
     * @see #doInBackground(Object...)
     * @see #onCancelled() 
     */
    public void onPostExecute(Result result) {
    }

    /**
     * 진행 메시지를 받았을 때 호출된다.
     * 
     * @param values 진행이 되는 중에 진행 단위값들
     * 
     * @see #doInBackground(Object...)
     */
    public abstract void onProgressUpdate(Progress... values);

    /**
     * 이 메소드는 작업이 취소된 경우 호출된다.
     * 
     * @see #cancel(boolean)
     */
    public void onCancelled() {
    }

    /**
     * 작업 취소를 요청한다.
     * 취소되면 {@link #onPostExecute(Object)} 대신 {@link #onCancelled()}가 호출된다.
     * 
     * @param mayInterruptIfRunning 실행 중인 쓰레드를 인터럽트하려면 true, 진행 중인 작업을 허용한다면 false
     * 
     * @return 취소되었다면 true, 그렇지 않다면 false
     * 
     * @see #onCancelled()
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // If the task has not started yet, doInBackground never runs, but done() still posts the
        // cancel message.
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Returns the current status of this task.
     * 
     * @return The current status.
     */
    public final Status getStatus() {
        return status;
    }
}
