/*
 * Adapts a Kotlin (T) -> Unit block to the lifecycle Observer so that Java code can observe with
 * it; every value, null included, reaches the block.
 */
package app.floatwindow;

import androidx.lifecycle.Observer;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * An Observer that hands each value to a Kotlin block.
 */
public final class BodyObserver<T> implements Observer<T> {
    private final Function1<? super T, Unit> body;

    public BodyObserver(Function1<? super T, Unit> body) {
        this.body = body;
    }

    @Override
    public final void onChanged(T t) {
        this.body.invoke(t);
    }
}
