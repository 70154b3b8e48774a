package app.floatwindow;

/**
 * Settings of the requests an EventDispatcher's handler sees.
 */
public class Request {
}
