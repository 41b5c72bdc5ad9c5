/*
 * Checks that a TaskExecutor running on a one-thread CancellableThreadPool skips cancelled tasks,
 * and that it drops a task without throwing when the thread is busy and the queue is full. Each
 * Task writes its name and thread to the log once its latch opens, so the log shows which tasks
 * ran and on which thread.
 */
package app.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class TaskExecutorTest {

    static final class Task extends TaskExecutor.CancellableTask {
        final String name;
        final List<String> log;
        final CountDownLatch gate;

        Task(String name, List<String> log, CountDownLatch gate) {
            this.name = name;
            this.log = log;
            this.gate = gate;
        }

        @Override
        public void run() {
            try {
                // The running task blocks here until the test opens the gate, which keeps the
                // single thread busy while the other tasks are submitted; the five-second limit
                // stops a stuck test from hanging.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) { }
            log.add(name + "@" + Thread.currentThread().getName());
        }
    }

    @Test
    public void cancelledTasksNeverRunAndAFullQueueDropsTasksQuietly() throws Exception {
        List<String> log = new CopyOnWriteArrayList<>();
        CountDownLatch gate = new CountDownLatch(1);
        // One core thread, one maximum thread and a queue of capacity one: the first task takes
        // the thread, the second fills the queue, and later tasks have nowhere to go.
        TaskExecutor executor = new TaskExecutor("Downloads", new CancellableThreadPool(1, 1,
                new ArrayBlockingQueue<>(1), new TaskExecutor.NamedThreadFactory("Downloads")));
        Task running = new Task("running", log, gate);
        Task queued = new Task("queued", log, new CountDownLatch(0));
        Task cancelledEarly = new Task("cancelledEarly", log, new CountDownLatch(0));
        cancelledEarly.markCancelled();

        executor.execute(running);
        executor.execute(queued);
        // This task finds the thread busy and the queue full; the test expects no exception to
        // escape execute.
        executor.execute(new Task("overflow", log, new CountDownLatch(0)));
        executor.execute(cancelledEarly);
        // queued is cancelled while it waits in the queue; the final log shows it never ran, even
        // though it would have been next.
        executor.cancel(queued);
        assertTrue(queued.isCancelled());
        gate.countDown();
        executor.executor.shutdown();
        assertTrue(executor.executor.awaitTermination(5, TimeUnit.SECONDS));

        // Only the gated task ran, and it ran on the first thread that NamedThreadFactory named
        // after the executor.
        assertEquals(java.util.Collections.singletonList("running@Downloads-thread-1"), log);
    }
}
