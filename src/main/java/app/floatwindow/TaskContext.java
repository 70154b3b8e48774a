/*
 * Immutable pair set once in the constructor; TaskBase takes the executor for start and the
 * runnable as its work.
 */
package app.floatwindow;

import java.util.concurrent.Executor;

/**
 * What a task runs, and where it runs when started in the background.
 */
public class TaskContext {
    private final Executor executor;
    private final Runnable work;

    public TaskContext(Executor executor, Runnable work) {
        this.executor = executor;
        this.work = work;
    }

    public Executor getExecutor() {
        return executor;
    }

    public Runnable getWork() {
        return work;
    }
}
