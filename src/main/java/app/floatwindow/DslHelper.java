package app.floatwindow;

@KotlinMetadata(bv = {1, 0, 3}, d1 = "", d2 = {"Lkotlin/Function1;", "Lr/a/f/kh9;", "Lr/a/f/fd9;", "Lr/a/f/wa9;", "builder", "a", "(Lr/a/f/sm9;)V", "kotlin-stdlib"}, k = 2, mv = {1, 1, 15})
public final class DslHelper {
    @InlineOnly
    @BuilderApi
    @SinceKotlin(version = "1.3")
    @StdlibInternal
    private static final void configure(UnaryFunction<? super BuilderScope, Unit> builder) {
    }
}
