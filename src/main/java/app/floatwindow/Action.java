package app.floatwindow;

/**
 * A piece of work to run.
 */
public interface Action {
    void run() throws Exception;
}
