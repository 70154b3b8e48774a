package app.floatwindow;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The producer side of a Task: set its result or its failure once.
 */
public class TaskSource<T> extends TaskCompletionSource<T> {
}
