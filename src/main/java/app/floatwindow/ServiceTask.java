/*
 * Cancelable TaskBase built from a TaskContext; start() runs execute() directly on the calling
 * thread.
 */
package app.floatwindow;

public class ServiceTask extends TaskBase implements Cancelable {

    public ServiceTask(final TaskContext ctx) {
        super(ctx);
    }

    @Override
    public void start() {
        this.execute();
    }

    @Override
    public void start2() {

    }

    @Override
    public void cancel() {

    }
}
