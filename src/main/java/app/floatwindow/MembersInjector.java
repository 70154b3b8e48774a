package app.floatwindow;

/**
 * Injects members into an instance of T that already exists.
 */
public interface MembersInjector<T> {
    void injectMembers(T t);
}
