/*
 * Adapts a Kotlin Function1 to androidx's Function: apply invokes the stored block with the input
 * and returns whatever it yields, null included.
 */
package app.floatwindow;

import androidx.arch.core.util.Function;
import kotlin.jvm.functions.Function1;

/**
 * Hands a Kotlin block to Transformations as the arch Function it takes.
 */
public final class TransformFunction<I, O> implements Function<I, O> {
    private final Function1<? super I, ? extends O> block;

    public TransformFunction(Function1<? super I, ? extends O> block) {
        this.block = block;
    }

    @Override
    public final O apply(I input) {
        return this.block.invoke(input);
    }
}
