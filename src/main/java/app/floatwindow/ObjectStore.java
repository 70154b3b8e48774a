/*
 * Declares a store that takes typed objects and hands them back by integer index.
 */
package app.floatwindow;

public interface ObjectStore {

    int CAPACITY   = 64*1024; // 64k

    void setCapacity(int capacity);

    void clear();

    <T> T get(int idx, Class<T> type);

    <T> T fetch(int idx, Class<T> type);

    @Deprecated
    <T> void putLegacy(T object, Class<T> type);

    <T> void put(T object);

}
