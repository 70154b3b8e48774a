// Stand-in for the event bus's thread modes: where a subscriber method is called.
package app.floatwindow;

public enum ThreadMode {
    POSTING,
    MAIN,
    MAIN_ORDERED,
    BACKGROUND,
    ASYNC
}
