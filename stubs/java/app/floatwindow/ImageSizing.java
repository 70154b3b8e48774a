// Stand-in for the image loader's preloading size hook.
package app.floatwindow;

public final class ImageSizing {
    private ImageSizing() {
    }

    /** The width and height to load an item at, or null to skip it. */
    public interface SizeProvider<T> {
        int[] getSize(T item, int adapterPosition, int perItemPosition);
    }
}
