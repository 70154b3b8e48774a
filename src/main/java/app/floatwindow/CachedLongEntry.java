/*
 * A config flag whose value is read as a long from the GSERVICES store, falling back to the
 * constructor's default.
 */
package app.floatwindow;

public final class CachedLongEntry extends ConfigFlag {
    public CachedLongEntry(String name, Long defaultValue) {
        super(name, defaultValue);
    }

    @Override // app.floatwindow.ConfigFlag
    public final Object resolve(String name) {
        return ConfigFlag.GSERVICES.getLong(this.name, (Long) this.defaultValue);
    }
}
