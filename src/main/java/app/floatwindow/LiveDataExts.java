package app.floatwindow;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.Transformations;
import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import androidx.annotation.MainThread;

@Metadata(bv = {1, 0, 3}, d1 = "\0b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\0\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\t\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010 \n\u0002\b\u0003\n\u0002\u0010$\n\0\n\u0002\u0010\"\n\u0002\b\u0002\u001a?\u0010\u0005\u001a\b\u0012\u0004\u0012\u00028\u00010\u0002\"\u0004\b\0\u0010\0\"\u0004\b\u0001\u0010\u0001*\b\u0012\u0004\u0012\u00028\u00000\u00022\u0014\u0010\u0004\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00018\0\u0012\u0004\u0012\u00028\u00010\u0003\u00a2\u0006\u0004\b\u0005\u0010\u0006\u001aA\u0010\u0007\u001a\b\u0012\u0004\u0012\u00028\u00010\u0002\"\u0004\b\0\u0010\0\"\u0004\b\u0001\u0010\u0001*\b\u0012\u0004\u0012\u00028\u00000\u00022\u0016\u0010\u0004\u001a\u0012\u0012\u0006\u0012\u0004\u0018\u00018\0\u0012\u0006\u0012\u0004\u0018\u00018\u00010\u0003\u00a2\u0006\u0004\b\u0007\u0010\u0006\u001aG\u0010\b\u001a\b\u0012\u0004\u0012\u00028\u00010\u0002\"\u0004\b\0\u0010\0\"\u0004\b\u0001\u0010\u0001*\b\u0012\u0004\u0012\u00028\u00000\u00022\u001c\u0010\u0004\u001a\u0018\u0012\u0006\u0012\u0004\u0018\u00018\0\u0012\f\u0012\n\u0012\u0004\u0012\u00028\u0001\u0018\u00010\u00020\u0003\u00a2\u0006\u0004\b\b\u0010\u0006\u001a5\u0010\u000b\u001a\u00020\n\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\u00022\u0016\b\u0001\u0010\u0004\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00018\0\u0012\u0004\u0012\u00020\t0\u0003\u00a2\u0006\u0004\b\u000b\u0010\f\u001a=\u0010\u000f\u001a\u00020\n\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\u00022\u0006\u0010\u000e\u001a\u00020\r2\u0016\b\u0001\u0010\u0004\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00018\0\u0012\u0004\u0012\u00020\t0\u0003\u00a2\u0006\u0004\b\u000f\u0010\u0010\u001a>\u0010\u0012\u001a\u00020\n\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\u00022\u0006\u0010\u000e\u001a\u00020\r2\u0017\u0010\u0004\u001a\u0013\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\n0\u0003\u00a2\u0006\u0002\b\u0011\u00a2\u0006\u0004\b\u0012\u0010\u0010\u001a6\u0010\u0013\u001a\u00020\n\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\u00022\u0017\u0010\u0004\u001a\u0013\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\n0\u0003\u00a2\u0006\u0002\b\u0011\u00a2\u0006\u0004\b\u0013\u0010\f\u001a<\u0010\u0014\u001a\b\u0012\u0004\u0012\u00028\u00000\u0002\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\u00022\u0017\u0010\u0004\u001a\u0013\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\n0\u0003\u00a2\u0006\u0002\b\u0011\u00a2\u0006\u0004\b\u0014\u0010\u0006\u001a'\u0010\u0017\u001a\u00020\n\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\u00152\b\u0010\u0016\u001a\u0004\u0018\u00018\0\u00a2\u0006\u0004\b\u0017\u0010\u0018\u001a1\u0010\u0019\u001a\u00020\n\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\u00152\u0012\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00020\n0\u0003\u00a2\u0006\u0004\b\u0019\u0010\u001a\u001a!\u0010\u001c\u001a\b\u0012\u0004\u0012\u00028\u00000\u0015\"\b\b\0\u0010\0*\u00020\u001b*\u00028\0\u00a2\u0006\u0004\b\u001c\u0010\u001d\u001a]\u0010#\u001a\b\u0012\u0004\u0012\u00028\u00020\u0002\"\u0004\b\0\u0010\u001e\"\u0004\b\u0001\u0010\u001f\"\u0004\b\u0002\u0010\u0001*\b\u0012\u0004\u0012\u00028\u00000\u00022\f\u0010 \u001a\b\u0012\u0004\u0012\u00028\u00010\u00022\u001e\u0010\"\u001a\u001a\u0012\u0006\u0012\u0004\u0018\u00018\0\u0012\u0006\u0012\u0004\u0018\u00018\u0001\u0012\u0006\u0012\u0004\u0018\u00018\u00020!\u00a2\u0006\u0004\b#\u0010$\u001aW\u0010%\u001a\b\u0012\u0004\u0012\u00028\u00020\u0002\"\u0004\b\0\u0010\u001e\"\u0004\b\u0001\u0010\u001f\"\u0004\b\u0002\u0010\u0001*\b\u0012\u0004\u0012\u00028\u00000\u00022\f\u0010 \u001a\b\u0012\u0004\u0012\u00028\u00010\u00022\u0018\u0010\"\u001a\u0014\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00028\u0001\u0012\u0004\u0012\u00028\u00020!\u00a2\u0006\u0004\b%\u0010$\u001aI\u0010)\u001a\u00020\n\"\b\b\0\u0010\0*\u00020\u001b\"\u000e\b\u0001\u0010&*\b\u0012\u0004\u0012\u00028\u00000\u0002*\u00020\r2\u0006\u0010'\u001a\u00028\u00012\u0014\u0010(\u001a\u0010\u0012\u0006\u0012\u0004\u0018\u00018\0\u0012\u0004\u0012\u00020\n0\u0003\u00a2\u0006\u0004\b)\u0010*\u001aH\u0010/\u001a\u00020\n\"\u0004\b\0\u0010\0*\b\u0012\u0004\u0012\u00028\u00000\u00022\u0006\u0010\u000e\u001a\u00020\r2!\u0010.\u001a\u001d\u0012\u0013\u0012\u00118\0\u00a2\u0006\f\b+\u0012\b\b,\u0012\u0004\b\b(-\u0012\u0004\u0012\u00020\n0\u0003\u00a2\u0006\u0004\b/\u0010\u0010*(\u00101\u001a\u0004\b\0\u0010\0\"\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u0000000\u00022\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u0000000\u0002*:\u00105\u001a\u0004\b\0\u00102\u001a\u0004\b\u0001\u00103\"\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00028\u0001040\u00022\u0014\u0012\u0010\u0012\u000e\u0012\u0004\u0012\u00028\0\u0012\u0004\u0012\u00028\u0001040\u0002*(\u00107\u001a\u0004\b\0\u0010\0\"\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u0000060\u00022\u000e\u0012\n\u0012\b\u0012\u0004\u0012\u00028\u0000060\u0002\u00a8\u00068", d2 = {"T", "R", "Landroidx/lifecycle/LiveData;", "Lkotlin/Function1;", "block", "h", "(Landroidx/lifecycle/LiveData;Lr/a/f/sm9;)Landroidx/lifecycle/LiveData;", "g", "f", "", "Lr/a/f/fd9;", "n", "(Landroidx/lifecycle/LiveData;Lr/a/f/sm9;)V", "Lr/a/f/lm;", "owner", "l", "(Landroidx/lifecycle/LiveData;Lr/a/f/lm;Lr/a/f/sm9;)V", "Lr/a/f/wa9;", "a", "b", "c", "Lr/a/f/qm;", "data", "i", "(Lr/a/f/qm;Ljava/lang/Object;)V", "m", "(Lr/a/f/qm;Lr/a/f/sm9;)V", "", "o", "(Ljava/lang/Object;)Lr/a/f/qm;", "S1", "S2", "source", "Lkotlin/Function2;", "transform", "d", "(Landroidx/lifecycle/LiveData;Landroidx/lifecycle/LiveData;Lr/a/f/wm9;)Landroidx/lifecycle/LiveData;", "e", "L", "liveData", "body", "j", "(Lr/a/f/lm;Landroidx/lifecycle/LiveData;Lr/a/f/sm9;)V", "Lr/a/f/sb9;", "name", "value", "callback", "k", "", "LiveDataList", "K", "V", "", "LiveDataMap", "", "LiveDataSet", "core_android_release"}, k = 2, mv = {1, 1, 15})
public final class LiveDataExts {
    public static final <T> void applyObserveSnapshot(@NotNull LiveData<T> liveData, @NotNull LifecycleOwner owner, @NotNull Function1<? super T, Unit> block) {
        Intrinsics.checkParameterIsNotNull(liveData, "$this$applyObserveSnapshot");
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(block, "block");
        // Stops observing once the first non-null value has been handled
        observeSnapshot(liveData, owner, (Function1<T, Boolean>) value -> {
            if (value != null) {
                block.invoke(value);
            }
            return value != null;
        });
    }

    public static final <T> void applySnapshot(@NotNull LiveData<T> liveData, @NotNull Function1<? super T, Unit> block) {
        Intrinsics.checkParameterIsNotNull(liveData, "$this$applySnapshot");
        Intrinsics.checkParameterIsNotNull(block, "block");
        // Stops observing once the first non-null value has been handled
        snapshot(liveData, (Function1<T, Boolean>) value -> {
            if (value != null) {
                block.invoke(value);
            }
            return value != null;
        });
    }

    @NotNull
    public static final <T> LiveData<T> applyValue(@NotNull LiveData<T> liveData, @NotNull Function1<? super T, Unit> block) {
        Intrinsics.checkParameterIsNotNull(liveData, "$this$applyValue");
        Intrinsics.checkParameterIsNotNull(block, "block");
        T value = liveData.getValue();
        if (value != null) {
            block.invoke(value);
        } else {
            Logger.INSTANCE.warn("LiveData", liveData + "'s value is null!");
        }
        return liveData;
    }

    @NotNull
    public static final <S1, S2, R> LiveData<R> combine(@NotNull LiveData<S1> receiver, @NotNull LiveData<S2> source, @NotNull Function2<? super S1, ? super S2, ? extends R> transform) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$combine");
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(transform, "transform");
        MediatorLiveData<R> mediator = new MediatorLiveData<>();
        Ref.ObjectRef<S1> former = new Ref.ObjectRef<>();
        former.element = null;
        Ref.ObjectRef<S2> latter = new Ref.ObjectRef<>();
        latter.element = null;
        Ref.BooleanRef hasSource1 = new Ref.BooleanRef();
        hasSource1.element = false;
        Ref.BooleanRef hasSource2 = new Ref.BooleanRef();
        hasSource2.element = false;
        // Emits only after both sources have delivered at least one value
        Function0<Unit> notifier = () -> {
            S1 first = former.element;
            S2 second = latter.element;
            if (hasSource1.element && hasSource2.element) {
                mediator.setValue(transform.invoke(first, second));
            }
            return Unit.INSTANCE;
        };
        mediator.addSource(receiver, new Observer<S1>() {
            @Override
            public final void onChanged(S1 value) {
                former.element = value;
                hasSource1.element = true;
                notifier.invoke();
            }
        });
        mediator.addSource(source, new Observer<S2>() {
            @Override
            public final void onChanged(S2 value) {
                latter.element = value;
                hasSource2.element = true;
                notifier.invoke();
            }
        });
        return mediator;
    }

    @NotNull
    public static final <S1, S2, R> LiveData<R> combineNotNull(@NotNull LiveData<S1> receiver, @NotNull LiveData<S2> source, @NotNull Function2<? super S1, ? super S2, ? extends R> transform) {
        Intrinsics.checkParameterIsNotNull(receiver, "$this$combineNotNull");
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(transform, "transform");
        MediatorLiveData<R> mediator = new MediatorLiveData<>();
        Ref.ObjectRef<S1> former = new Ref.ObjectRef<>();
        former.element = null;
        Ref.ObjectRef<S2> latter = new Ref.ObjectRef<>();
        latter.element = null;
        // Emits only while both latest values are non-null
        Function0<Unit> notifier = () -> {
            S1 first = former.element;
            S2 second = latter.element;
            if (first != null && second != null) {
                mediator.setValue(transform.invoke(first, second));
            }
            return Unit.INSTANCE;
        };
        mediator.addSource(receiver, new Observer<S1>() {
            @Override
            public final void onChanged(S1 value) {
                former.element = value;
                notifier.invoke();
            }
        });
        mediator.addSource(source, new Observer<S2>() {
            @Override
            public final void onChanged(S2 value) {
                latter.element = value;
                notifier.invoke();
            }
        });
        return mediator;
    }

    @NotNull
    public static final <T, R> LiveData<R> flatMap(@NotNull LiveData<T> liveData, @NotNull Function1<? super T, ? extends LiveData<R>> block) {
        Intrinsics.checkParameterIsNotNull(liveData, "$this$flatMap");
        Intrinsics.checkParameterIsNotNull(block, "block");
        LiveData result = Transformations.switchMap(liveData, new TransformFunction(block));
        Intrinsics.checkExpressionValueIsNotNull(result, "Transformations.switchMap(this, block)");
        return result;
    }

    @NotNull
    public static final <T, R> LiveData<R> map(@NotNull LiveData<T> liveData, @NotNull Function1<? super T, ? extends R> block) {
        Intrinsics.checkParameterIsNotNull(liveData, "$this$map");
        Intrinsics.checkParameterIsNotNull(block, "block");
        LiveData result = Transformations.map(liveData, new TransformFunction(block));
        Intrinsics.checkExpressionValueIsNotNull(result, "Transformations.map(this, block)");
        return result;
    }

    @NotNull
    public static final <T, R> LiveData<R> mapNotNull(@NotNull LiveData<T> liveData, @NotNull Function1<? super T, ? extends R> block) {
        Intrinsics.checkParameterIsNotNull(liveData, "$this$mapNotNull");
        Intrinsics.checkParameterIsNotNull(block, "block");
        LiveData result = Transformations.map(liveData, new TransformFunction(block));
        Intrinsics.checkExpressionValueIsNotNull(result, "Transformations.map(this, block)");
        return result;
    }

    public static final <T> void notifyValue(@NotNull MutableLiveData<T> liveData, @Nullable T value) {
        Intrinsics.checkParameterIsNotNull(liveData, "$this$notifyValue");
        if (Threads.INSTANCE.isMainThread()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }

    }

    public static final <T, L extends LiveData<T>> void observe(@NotNull LifecycleOwner owner, @NotNull L liveData, @NotNull Function1<? super T, Unit> body) {
        Intrinsics.checkParameterIsNotNull(owner, "$this$observe");
        Intrinsics.checkParameterIsNotNull(liveData, "liveData");
        Intrinsics.checkParameterIsNotNull(body, "body");
        liveData.observe(owner, new BodyObserver(body));
    }

    public static final <T> void observeNotNull(@NotNull LiveData<T> liveData, @NotNull LifecycleOwner owner, @NotNull Function1<? super T, Unit> callback) {
        Intrinsics.checkParameterIsNotNull(liveData, "$this$observeNotNull");
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        liveData.observe(owner, new Observer<T>() {
            @Override
            public final void onChanged(T value) {
                if (value != null) {
                    callback.invoke(value);
                }

            }
        });
    }

    // Observes on the main thread until block returns true, then removes the observer
    public static final <T> void observeSnapshot(@NotNull LiveData<T> liveData, @NotNull LifecycleOwner owner, @MainThread @NotNull Function1<? super T, Boolean> block) {
        Intrinsics.checkParameterIsNotNull(liveData, "$this$observeSnapshot");
        Intrinsics.checkParameterIsNotNull(owner, "owner");
        Intrinsics.checkParameterIsNotNull(block, "block");
        Threads.INSTANCE.runOnMainThread(() -> {
            liveData.observe(owner, new Observer<T>() {
                @Override
                public void onChanged(@Nullable T value) {
                    if (block.invoke(value)) {
                        liveData.removeObserver(this);
                    }

                }
            });
            return Unit.INSTANCE;
        });
    }

    public static final <T> void setPartialValue(@NotNull MutableLiveData<T> liveData, @NotNull Function1<? super T, Unit> block) {
        Intrinsics.checkParameterIsNotNull(liveData, "$this$setPartialValue");
        Intrinsics.checkParameterIsNotNull(block, "block");
        T value = liveData.getValue();
        if (value == null) {
            Logger.INSTANCE.warn("LiveData", liveData + " return for previous value is null!");
        } else {
            block.invoke(value);
            notifyValue(liveData, value);
        }
    }

    // Observes forever on the main thread until block returns true, then removes the observer
    public static final <T> void snapshot(@NotNull LiveData<T> liveData, @MainThread @NotNull Function1<? super T, Boolean> block) {
        Intrinsics.checkParameterIsNotNull(liveData, "$this$snapshot");
        Intrinsics.checkParameterIsNotNull(block, "block");
        Threads.INSTANCE.runOnMainThread(() -> {
            liveData.observeForever(new Observer<T>() {
                @Override
                public void onChanged(@Nullable T value) {
                    if (block.invoke(value)) {
                        liveData.removeObserver(this);
                    }

                }
            });
            return Unit.INSTANCE;
        });
    }

    @NotNull
    public static final <T> MutableLiveData<T> toMutableLiveData(@NotNull T value) {
        Intrinsics.checkParameterIsNotNull(value, "$this$toMutableLiveData");
        MutableLiveData<T> liveData = new MutableLiveData<>();
        notifyValue(liveData, value);
        return liveData;
    }
}
