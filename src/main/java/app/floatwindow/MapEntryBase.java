package app.floatwindow;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Objects;

import java.util.Map;

import javax.annotation.CheckForNull;

/** Implementation of {@link Map.Entry}. Does not forbid null keys or values. */
@GwtCompatible
public abstract class MapEntryBase<K, V> implements Map.Entry<K, V> {
    @Override
    public abstract K getKey();
    @Override
    public abstract V getValue();

    @Override
    public boolean equals(@CheckForNull Object object) {
        // Any Map.Entry implementation can compare equal, as the Map.Entry contract requires.
        if (!(object instanceof Map.Entry)) {
            return false;
        }
        Map.Entry<?, ?> that = (Map.Entry<?, ?>) object;
        return Objects.equal(this.getKey(), that.getKey()) && Objects.equal(this.getValue(), that.getValue());
    }

    @Override
    public int hashCode() {
        K k = this.getKey();
        V v = this.getValue();
        // XOR of key and value hashes, null counting as 0, per Map.Entry; equal key and value
        // hashes give 0.
        return ((k == null) ? 0 : k.hashCode()) ^ ((v == null) ? 0 : v.hashCode());
    }

    /** Guaranteed to throw an exception and leave the entry unmodified.
     @throws UnsupportedOperationException always */
    @Override
    public V setValue(V value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String toString() {
        return "" + this.getKey() + "=" + this.getValue();
    }
}
