// Stand-in for the event bus's thread modes: where a subscriber method is called.
package app.floatwindow;

public enum Invoker {
    POSTING,
    MAIN,
    MAIN_ORDERED,
    BACKGROUND,
    ASYNC
}
