/*
 * Singleton that stores one PostToMainDelegate. Each call to the setter replaces the previous
 * delegate, and the field stays null until the setter is first called.
 */
package runtime.app.framework;

/**
 * Holds the engine's way to the main thread.
 */
public final class MainThreadDispatcher {
    public static final MainThreadDispatcher INSTANCE = new MainThreadDispatcher();
    private PostToMainDelegate postToMainDelegate;

    private MainThreadDispatcher() {
    }

    public final void setPostToMainDelegate(PostToMainDelegate postToMainDelegate) {
        this.postToMainDelegate = postToMainDelegate;
    }
}
