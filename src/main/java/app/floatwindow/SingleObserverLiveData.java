package app.floatwindow;

@KotlinMetadata(bv = {1, 0, 3}, d1 = "", d2 = {"Lr/a/f/li6;", "T", "Lr/a/f/qm;", "Lr/a/f/fd9;", "r", "()V", "Lr/a/f/lm;", "owner", "Lr/a/f/rm;", "observer", "j", "(Lr/a/f/lm;Lr/a/f/rm;)V", "Lkotlin/Function1;", "block", "t", "(Lr/a/f/sm9;)V", "k", "(Lr/a/f/rm;)V", "o", "s", "()Ljava/lang/Object;", "Lr/a/f/li6$a;", "l", "Lr/a/f/li6$a;", "cacheObserver", "<init>", "a", "core_android_release"}, k = 1, mv = {1, 1, 15})
public final class SingleObserverLiveData<T> extends LiveValue<T> {
    private CacheObserver<? super T> cacheObserver;

    @KotlinMetadata(bv = {1, 0, 3}, d1 = "", d2 = {"", "T", "Lr/a/f/rm;", "data", "Lr/a/f/fd9;", "b", "(Ljava/lang/Object;)V", "a", "Ljava/lang/Object;", "()Ljava/lang/Object;", "c", "cache", "Lr/a/f/rm;", "observer", "<init>", "(Lr/a/f/rm;)V", "core_android_release"}, k = 1, mv = {1, 1, 15})
    public static final class CacheObserver<T> implements ValueObserver<T> {
        @Nullable2
        private T value;
        private final ValueObserver<T> observer;

        public CacheObserver(@NotNull ValueObserver<T> observer) {
            NullChecks.checkParameterNotNull(observer, "observer");
            this.observer = observer;
        }

        @Nullable2
        public final T getValue() {
            return this.value;
        }

        @Override // app.floatwindow.ValueObserver
        public void onChanged(@Nullable2 T t) {
            this.observer.onChanged(t);
            this.value = t;
        }

        public final void setValue(@Nullable2 T t) {
            this.value = t;
        }
    }

    private final void checkNoExistingObserver() {
        if (this.cacheObserver != null) {
            try {
                throw new IllegalAccessException("this LiveData can only have one observer!");
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }
    }

    @Override // app.floatwindow.LiveValue
    public void observe(@NotNull LifecycleHolder owner, @NotNull ValueObserver<? super T> observer) {
        NullChecks.checkParameterNotNull(owner, "owner");
        NullChecks.checkParameterNotNull(observer, "observer");
        checkNoExistingObserver();
        CacheObserver<? super T> cacheObserver = new CacheObserver<>(observer);
        this.cacheObserver = cacheObserver;
        super.observe(owner, cacheObserver);
    }

    @Override // app.floatwindow.LiveValue
    public void observeForever(@NotNull ValueObserver<? super T> observer) {
        try {
            NullChecks.checkParameterNotNull(observer, "observer");
            throw new IllegalAccessException("this LiveData forbid observeForever!");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override // app.floatwindow.LiveValue
    public void removeObserver(@NotNull ValueObserver<? super T> observer) {
        NullChecks.checkParameterNotNull(observer, "observer");
        super.removeObserver(observer);
        this.cacheObserver = null;
    }

    @Nullable2
    public final T getCachedValue() {
        CacheObserver<? super T> cacheObserver = this.cacheObserver;
        Object value = cacheObserver != null ? cacheObserver.getValue() : null;
        boolean isPresent = value instanceof Object;
        Object obj = value;
        if (!isPresent) {
            obj = null;
        }
        return (T) obj;
    }

    public final void update(@NotNull UnaryFunction<? super T, ? extends T> block) {
        NullChecks.checkParameterNotNull(block, "block");
        T value = block.invoke(getCachedValue());
        if (ThreadChecker.Companion.isMainThread()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
