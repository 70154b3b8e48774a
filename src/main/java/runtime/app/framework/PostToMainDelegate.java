/*
 * Single-method callback that MainThreadDispatcher stores so it can reach the main thread.
 */
package runtime.app.framework;

/**
 * Runs a task on the app's main thread.
 */
public interface PostToMainDelegate {

    void postToMain(Runnable task);
}
