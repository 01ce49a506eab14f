/* Stand-in server (stubs/): the scheduler. Sync tasks run on the server thread at each tick (20 a second, or one tick()
 * at a time from a test); async tasks run on other threads, due by the same ticks. */
package standin;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final List<Task> tasks = new CopyOnWriteArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "async task");
        t.setDaemon(true);
        return t;
    });
    private final List<Future<?>> running = new CopyOnWriteArrayList<>();
    volatile long currentTick;

    private class Task implements BukkitTask, Runnable {
        final Runnable runnable;
        final boolean sync;
        final long period;
        long due;
        volatile boolean cancelled;

        Task(Runnable runnable, boolean sync, long delay, long period) {
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
            due = currentTick + Math.max(1, delay);
        }

        public void cancel() { cancelled = true; }

        public void run() {
            try {
                if (!cancelled) runnable.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private Task add(Runnable runnable, boolean sync, long delay, long period) {
        Task task = new Task(runnable, sync, delay, period);
        tasks.add(task);
        return task;
    }

    /** Runs what is due at the next tick: sync tasks here, async ones handed to other threads. */
    void tick() {
        currentTick++;
        for (Task task : tasks) {
            if (task.cancelled || task.due > currentTick) continue;
            if (task.period > 0) task.due = currentTick + task.period; else tasks.remove(task);
            if (task.sync) task.run(); else running.add(async.submit(task));
        }
        tasks.removeIf(t -> t.cancelled);
    }

    /** Waits until every async task handed out so far has finished. */
    public void awaitAsync() throws Exception {
        for (Future<?> f : running) {
            f.get(10, TimeUnit.SECONDS);
            running.remove(f);
        }
    }

    void shutdown() { async.shutdownNow(); }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return add(task, true, 0, 0); }
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) { return add(task, true, delay, 0); }
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) { return add(task, true, delay, period); }
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) { return add(task, false, delay, 0); }
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) { return add(task, false, delay, period); }

    /** Starts at once on another thread. */
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task t = new Task(task, false, 0, 0);
        running.add(async.submit(t));
        return t;
    }

    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        add(future, true, 0, 0);
        return future;
    }
}
