/*
 * Declares a private, inline-only Kotlin contracts hook that takes a builder block over
 * ContractBuilder.
 */
package app.floatwindow;

import kotlin.Metadata;
import kotlin.SinceKotlin;
import kotlin.Unit;
import kotlin.contracts.ContractBuilder;
import kotlin.contracts.ExperimentalContracts;
import kotlin.internal.ContractsDsl;
import kotlin.internal.InlineOnly;
import kotlin.jvm.functions.Function1;

@Metadata(bv = {1, 0, 3}, d1 = "", d2 = {"Lkotlin/Function1;", "Lr/a/f/kh9;", "Lr/a/f/fd9;", "Lr/a/f/wa9;", "builder", "a", "(Lr/a/f/sm9;)V", "kotlin-stdlib"}, k = 2, mv = {1, 1, 15})
public final class DslHelper {
    // The body is empty, so the builder block passed in is never invoked here.
    @InlineOnly
    @ContractsDsl
    @SinceKotlin(version = "1.3")
    @ExperimentalContracts
    private static final void configure(Function1<? super ContractBuilder, Unit> builder) {
    }
}
