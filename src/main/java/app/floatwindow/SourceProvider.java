package app.floatwindow;

public interface SourceProvider<T> {
   Source<T> source();
}
