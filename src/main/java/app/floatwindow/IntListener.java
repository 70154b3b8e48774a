/*
 * Single-method callback that receives one int value per event.
 */
package app.floatwindow;

@FunctionalInterface
public interface IntListener {

    void onEvent(int value);
}
