/*
 * start hands execute to the context's executor and returns at once; a subclass that overrides
 * execute changes what both start and a direct execute run.
 */
package app.floatwindow;

/**
 * A task on a TaskContext: start runs it on the context's executor, execute runs it in place.
 */
public abstract class TaskBase {
    protected final TaskContext context;

    protected TaskBase(TaskContext context) {
        this.context = context;
    }

    public void start() {
        context.getExecutor().execute(this::execute);
    }

    /** A second start step; none by default. */
    public void start2() {
    }

    protected void execute() {
        context.getWork().run();
    }
}
