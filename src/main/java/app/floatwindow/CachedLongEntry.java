package app.floatwindow;

public final class CachedLongEntry extends ConfigFlag {
    public CachedLongEntry(String str, Long l) {
        super(str, l);
    }

    @Override // app.floatwindow.ConfigFlag
    public final Object resolve(String str) {
        return ConfigFlag.GSERVICES.getLong(this.name, (Long) this.defaultValue);
    }
}
