package app.floatwindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Provides the same fixed size for every item.
 *
 * @param <T>
 *            The item type
 */
public class FixedSizeProvider<T> implements ImageSizing.SizeProvider<T> {

	private final int[] sizes;

	public FixedSizeProvider(int width, int height) {
		sizes = new int[] { width, height };
	}

	/**
	 * Every call returns the same array, so a caller that writes to it changes the size for all
	 * items.
	 */
	@Nullable
	@Override
	public int[] getSize(@NonNull T model, int position, int adapterPosition) {
		return sizes;
	}
}
