package app.floatwindow;

import org.reactivestreams.Publisher;

public interface SourceProvider<T> {
   Publisher<T> source();
}
