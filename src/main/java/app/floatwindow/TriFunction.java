package app.floatwindow;

public interface TriFunction<T1, T2, T3, R> {
   @NonNullValue
   R apply(@NonNullValue T1 t1, @NonNullValue T2 t2, @NonNullValue T3 t3) throws Exception;
}
