package app.floatwindow;

import javax.inject.Provider;

public final class ConfigFlags implements Provider {
    private static ConfigFlags INSTANCE = new ConfigFlags();
    private final Provider<Flags> provider;

    private ConfigFlags(Provider<Flags> provider) {
        this.provider = Providers.doubleCheck(provider);
    }

    /**
     * Both static checks resolve Flags through the single INSTANCE, which the public no-argument
     * constructor builds with DefaultFlags.
     */
    public static boolean isEnabled() {
        return ((Flags) INSTANCE.get()).isEnabled();
    }

    public static boolean isAvailable() {
        return ((Flags) INSTANCE.get()).isAvailable();
    }

    @Override
    public final Object get() {
        return provider.get();
    }

    public ConfigFlags() {
        this(Providers.create(new DefaultFlags()));
    }
}
