package app.floatwindow;

@Keep
public interface Tagged {
}
