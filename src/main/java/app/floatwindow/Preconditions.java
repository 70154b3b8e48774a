/*
 * Static argument checks that return their input on success, so they can be used inline. They
 * throw IllegalArgumentException for a false condition or an empty value, and NullPointerException
 * for a null reference.
 */
package app.floatwindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.text.TextUtils;

import java.util.Collection;
import java.util.Objects;

public final class Preconditions {
  private Preconditions() {}

  public static void checkArgument(boolean expression, @NonNull String errorMessage) {
    if (!expression) {
      throw new IllegalArgumentException(errorMessage);
    }
  }

  @NonNull
  public static String checkNotEmptyString(@Nullable String string) {
    // TextUtils.isEmpty is true for null and for zero length, so both throw, while whitespace such
    // as " " passes.
    if (TextUtils.isEmpty(string)) {
      throw new IllegalArgumentException("Must not be null or empty");
    }
    return string;
  }

  @NonNull
  public static <T extends Collection<Y>, Y> T checkNotEmptyCollection(
      @NonNull T collection) {
    // A null collection fails inside isEmpty with NullPointerException, not with this exception.
    if (collection.isEmpty()) {
      throw new IllegalArgumentException("Must not be empty.");
    }
    return collection;
  }

  @NonNull
  public static <T> T checkNotNull(@Nullable T reference) {
    return checkNotNullWithMessage(reference, "Argument must not be null");
  }

  @NonNull
  public static <T> T checkNotNullWithMessage(@Nullable T reference,
      @NonNull String errorMessage) {
    return Objects.requireNonNull(reference, errorMessage);
  }
}
