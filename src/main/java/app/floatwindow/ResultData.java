package app.floatwindow;

/**
 * The result handed to both ResultListener callbacks.
 */
public class ResultData {
}
