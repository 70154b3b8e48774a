/*
 * Checks a group of Play Services and Firebase helpers under Robolectric: configuration flags read
 * from content providers, parcel creators, a module version selector, result delivery tasks and
 * binder proxies. Each test builds its inputs by hand: providers filled from a shared row map,
 * parcels written with SafeParcelWriter, and a Binder that checks the exact transaction a proxy
 * sends. Parcels are always rewound to position 0 after writing, so the reader starts at the
 * header.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.zax;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.measurement.internal.zzap;
import com.google.android.gms.signin.internal.zam;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.RemoteMessage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesCopiesTest {
    /**
     * Key-value rows that every FlagProvider returns; both provider authorities in the flag test
     * share this one map, so rows are put before the flags are read.
     */
    static final Map<String, String> ROWS = new HashMap<>();

    public static class FlagProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and order, and returns every entry of ROWS as a
         * key/value cursor.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"key", "value"});
            ROWS.forEach((key, value) -> cursor.addRow(new Object[] {key, value}));
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void flagsReadTheirProviders() {
        // Before any provider is registered the flags use defaults: manual screen view logging
        // reads as enabled and ConfigFlags reports unavailable.
        ConfigFlag.init(RuntimeEnvironment.getApplication());
        assertTrue(new ScreenViewFlags().isManualScreenViewLoggingEnabled());
        assertFalse(ConfigFlags.isAvailable());

        ROWS.put("measurement.sdk.screen.manual_screen_view_logging", "false");
        ROWS.put("gms:sync_interval", "42");
        // Registers the same provider under both authorities, so each flag source finds its row in
        // the shared map.
        Robolectric.buildContentProvider(FlagProvider.class).create("com.google.android.gms.phenotype");
        Robolectric.buildContentProvider(FlagProvider.class).create("com.google.android.gsf.gservices");
        ScreenViewFlags flags = new ScreenViewFlags();
        // The provider's false turns manual logging off, which the flags also report as automatic
        // reporting disabled.
        assertFalse(flags.isManualScreenViewLoggingEnabled());
        assertTrue(flags.isAutomaticReportingDisabled());
        // A present key gives its parsed value, 42; a missing key gives the default passed in, 7.
        assertEquals(42L, new CachedLongEntry("gms:sync_interval", 7L).getValue());
        assertEquals(7L, new CachedLongEntry("gms:other", 7L).getValue());
        assertTrue(ConfigFlags.isEnabled() && ConfigFlags.isAvailable());
    }

    @Test
    public void parcelCreatorReadsTheBundleField() {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 1 holds an int and field 2 the bundle that the creator is expected to pull out.
        SafeParcelWriter.writeInt(parcel, 1, 9);
        Bundle bundle = new Bundle();
        bundle.putString("name", "open");
        SafeParcelWriter.writeBundle(parcel, 2, bundle, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        // Rewinds so createFromParcel starts at the object header.
        parcel.setDataPosition(0);

        zzap event = (zzap) new EventParcelCreator().createFromParcel(parcel);
        assertEquals("open", event.getBundle().getString("name"));

        Bundle message = new Bundle();
        message.putString("from", "sender");
        message.putString("room", "7");
        Parcel sent = Parcel.obtain();
        // A RemoteMessage round trip: the sender and the data entries taken from the bundle come
        // back unchanged.
        new RemoteMessage(message).writeToParcel(sent, 0);
        sent.setDataPosition(0);
        RemoteMessage received = RemoteMessage.CREATOR.createFromParcel(sent);
        assertEquals("sender", received.getFrom());
        assertEquals("7", received.getData().get("room"));
    }

    @Test
    public void moduleLoaderPrefersTheHighestVersionAndLocalOnTies() throws Exception {
        // By these cases, a higher remote version gives 1, a local version at least as high as the
        // remote gives -1, and both at zero give 0.
        assertEquals(1, select(3, 5));
        assertEquals(-1, select(5, 5));
        assertEquals(-1, select(6, 0));
        assertEquals(0, select(0, 0));
    }

    private static int select(int local, int remote) throws Exception {
        // Supplies fixed versions: the first method returns local and the second returns remote;
        // the context passed in is null.
        return new ModuleLoader().selectModule(null, "module", new DynamiteModule.VersionPolicy.IVersions() {
            @Override public int zza(android.content.Context context, String moduleId) { return local; }
            @Override public int zzb(android.content.Context context, String moduleId, boolean force) { return remote; }
        }).selection;
    }

    @Test
    public void resultTaskDeliversTheResponse() {
        // A ready entry whose creation time is the current time in seconds.
        StateEntry entry = new StateEntry() {
            @Override public boolean isReady() { return true; }
            @Override public String getToken() { return "token"; }
            @Override public long getExpiry() { return 7200; }
            @Override public long getCreationTime() { return System.currentTimeMillis() / 1000; }
        };
        TaskCompletionSource<StateResult> done = new TaskCompletionSource<>();
        // On a SUCCESS connection result the handler completes the task with a result that carries
        // the entry's token.
        new ResultDeliveryTask(new ResultHandler(new EntryValidator(), done), new zam(new ConnectionResult(ConnectionResult.SUCCESS), entry)).run();
        assertEquals("token", done.getTask().getResult().getToken());

        TaskCompletionSource<StateResult> failed = new TaskCompletionSource<>();
        // On NETWORK_ERROR the task fails with an ApiException whose status keeps that error code.
        new ResultDeliveryTask(new ResultHandler(new EntryValidator(), failed), new zam(new ConnectionResult(ConnectionResult.NETWORK_ERROR), entry)).run();
        assertEquals(ConnectionResult.NETWORK_ERROR, ((ApiException) failed.getTask().getException()).getStatus().getConnectionResult().getErrorCode());

        ConnectionResult[] told = new ConnectionResult[1];
        ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
        // The notifier hands the same ConnectionResult object to the listener.
        new ConnectionFailedNotifier(r -> told[0] = r, result).run();
        assertSame(result, told[0]);
    }

    @Test
    public void binderProxiesCallTheirService() throws Exception {
        AuthManagerStub auth = new AuthManagerStub() {};
        // asInterface on a local stub returns the stub itself instead of a proxy.
        assertSame(auth, AuthManagerStub.asInterface(auth));

        ObjectWrapper button = new ObjectWrapper.Stub() {};
        Binder creator = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Throws on any call whose interface token differs from the sign-in button creator
                // descriptor.
                data.enforceInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
                ObjectWrapper context = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                // A leading 1 marks the config as present, followed by its object header; the
                // three int fields read next must be 1, 1, 2, which is what config(1, 2) writes.
                boolean config = data.readInt() == 1 && SafeParcelReader.validateObjectHeader(data) > 0;
                int[] fields = new int[3];
                for (int i = 0; i < fields.length; i++) {
                    fields[i] = SafeParcelReader.readInt(data, SafeParcelReader.readHeader(data));
                }
                config &= Arrays.equals(new int[] {1, 1, 2}, fields);
                reply.writeNoException();
                // Replies with the button only for transaction code 2 with a non-null context and
                // a matching config, and otherwise with null, so the assertSame below fails on any
                // difference in what the proxy sends.
                reply.writeStrongBinder(code == 2 && context != null && config ? button.asBinder() : null);
                return true;
            }
        };
        ObjectWrapper made = new SignInButtonCreatorProxy(creator).createSignInButton(new ObjectWrapper.Stub() {}, config(1, 2));
        assertSame(button, made);
    }

    /**
     * Builds the config with its own CREATOR from a parcel whose field 1 is 1, field 2 the button
     * size and field 3 the color scheme.
     */
    private static zax config(int buttonSize, int colorScheme) {
        Parcel parcel = Parcel.obtain();
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, 1);
        SafeParcelWriter.writeInt(parcel, 2, buttonSize);
        SafeParcelWriter.writeInt(parcel, 3, colorScheme);
        SafeParcelWriter.finishObjectHeader(parcel, start);
        parcel.setDataPosition(0);
        return zax.CREATOR.createFromParcel(parcel);
    }
}
