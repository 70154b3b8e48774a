/*
 * Robolectric tests for two ConnectivityMonitor implementations: CompatibleConnectivity, which is
 * driven by the connectivity broadcast, and NetworkStateMonitor, which is driven by
 * ConnectivityManager network callbacks. Each test sets the shadow manager's state, then checks
 * the state code, the description and availability. Every state and availability notification is
 * recorded in the states and available lists. Both tests also check that a callback which removes
 * itself during a notification is told exactly once, and that removed callbacks hear no further
 * changes.
 */
package app.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import com.dorratro.base.connectivity.CompatibleConnectivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityMonitorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    private final ShadowConnectivityManager shadow = shadowOf(manager);
    private final List<Integer> states = new ArrayList<>();
    private final List<Boolean> available = new ArrayList<>();
    /**
     * Function types called from Java must return a value, so each callback appends what it is
     * told and returns Unit.
     */
    private final Function1<Integer, Unit> stateCallback = state -> { states.add(state); return Unit.INSTANCE; };
    private final Function1<Boolean, Unit> availableCallback = value -> { available.add(value); return Unit.INSTANCE; };

    /**
     * The detailed state, the connected flag and the state all agree; for example, info(TYPE_WIFI,
     * 0, false) gives a wifi entry that is disconnected in every field.
     */
    private static NetworkInfo info(int type, int subtype, boolean connected) {
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, subtype, connected, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /**
     * Capabilities carrying exactly one transport. The second test changes the state
     * NetworkStateMonitor reports by swapping these in.
     */
    private static NetworkCapabilities transport(int transport) {
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        return capabilities;
    }

    // A state callback that removes itself while the first change is told.
    private static Function1<Integer, Unit> removedOnFirstCall(ConnectivityMonitor monitor, List<Integer> seen) {
        // An anonymous class rather than a lambda, so that this is the callback object itself and
        // can be handed to removeStateCallback.
        return new Function1<Integer, Unit>() {
            @Override public Unit invoke(Integer state) {
                seen.add(state);
                monitor.removeStateCallback(this);
                return Unit.INSTANCE;
            }
        };
    }

    /**
     * Reproduces a system network change: it sets the active network, sends the connectivity
     * broadcast and runs the main looper. Running the looper makes the monitor's receiver handle
     * the broadcast before the test asserts.
     */
    private void networkChanged(NetworkInfo active) {
        shadow.setActiveNetworkInfo(active);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void compatibleConnectivityReportsStateAndCallsBackOnBroadcast() {
        NetworkInfo wifi = info(ConnectivityManager.TYPE_WIFI, 0, true);
        // Wifi reports state 1. Before each later switch, the previous type's entry is marked
        // disconnected, so that only the new active network reads as connected.
        shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadow.setActiveNetworkInfo(wifi);
        ConnectivityMonitor monitor = new CompatibleConnectivity(app);
        assertEquals(1, monitor.getNetworkState());
        assertEquals("wifi", monitor.getNetworkDescription());
        assertTrue(monitor.isNetworkAvailable());
        monitor.addStateCallback(stateCallback);
        monitor.addAvailableCallback(availableCallback);
        List<Integer> once = new ArrayList<>();
        // Added after stateCallback, so it hears the first change (state 2) and then removes
        // itself while that notification is still being delivered.
        monitor.addStateCallback(removedOnFirstCall(monitor, once));

        shadow.setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, 0, false));
        // Mobile with an EDGE subtype is described as 2g and reports state 2.
        networkChanged(info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true));
        assertEquals("2g", monitor.getNetworkDescription());
        shadow.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, info(ConnectivityManager.TYPE_MOBILE, 0, false));
        // Ethernet is neither wifi nor mobile, so it is described as other and reports state 3.
        networkChanged(info(ConnectivityManager.TYPE_ETHERNET, 0, true));
        assertEquals("other", monitor.getNetworkDescription());
        // Another network type is available to the callbacks but not to isNetworkAvailable.
        assertFalse(monitor.isNetworkAvailable());
        // With no active network the state is 0, the description is unavailable, and the available
        // callbacks are told false.
        networkChanged(null);
        assertEquals("unavailable", monitor.getNetworkDescription());
        // The states trace as 2 (2g), 3 (other) and 0 (none). The self-removing callback saw only
        // the 2, and the available callbacks got true for both the mobile and the ethernet change.
        assertEquals(Arrays.asList(2, 3, 0), states);
        assertEquals(Arrays.asList(2), once);
        assertEquals(Arrays.asList(true, true, false), available);

        // The interface's other names reach the same callbacks.
        monitor.removeNetworkStateCallback(stateCallback);
        monitor.removeAvailableCallback(availableCallback);
        shadow.setActiveNetworkInfo(wifi);
        // The removed callbacks must not hear the broadcast that follows, so both lists keep their
        // three entries.
        assertEquals(1, monitor.updateNetworkState());
        networkChanged(wifi);
        assertEquals(3, states.size());
        assertEquals(3, available.size());
    }

    @Test
    public void networkStateMonitorReportsStateAndCallsBackOnNetworkEvents() {
        // The shadow's default active network is the one that the callbacks below are fired for.
        Network network = manager.getActiveNetwork();
        shadow.setActiveNetworkInfo(info(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true));
        shadow.setNetworkCapabilities(network, transport(NetworkCapabilities.TRANSPORT_CELLULAR));
        ConnectivityMonitor monitor = new NetworkStateMonitor(app);
        // LTE over a cellular transport reports state 2 and is described as 3g.
        assertEquals(2, monitor.getNetworkState());
        assertEquals("3g", monitor.getNetworkDescription());
        assertTrue(monitor.isNetworkAvailable());
        monitor.addNetworkStateCallback(stateCallback);
        monitor.addAvailableCallback(availableCallback);
        List<Integer> once = new ArrayList<>();
        monitor.addNetworkStateCallback(removedOnFirstCall(monitor, once));
        // However many callbacks are added, the monitor registers exactly one network callback
        // with the manager; the loops below fire that callback directly.
        assertEquals(1, shadow.getNetworkCallbacks().size());

        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            // The change to wifi gives state 1, and the loss that follows gives state 0 and tells
            // the available callbacks false.
            callback.onCapabilitiesChanged(network, transport(NetworkCapabilities.TRANSPORT_WIFI));
            callback.onLost(network);
        }
        assertEquals(0, monitor.getNetworkState());
        // With no capabilities left for the network, availability reads false.
        shadow.setNetworkCapabilities(network, null);
        assertFalse(monitor.isNetworkAvailable());
        assertEquals("unavailable", monitor.getNetworkDescription());
        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            // onAvailable tells the available callbacks true, and the ethernet capabilities then
            // give state 3.
            callback.onAvailable(network);
            callback.onCapabilitiesChanged(network, transport(NetworkCapabilities.TRANSPORT_ETHERNET));
        }
        // Unlike CompatibleConnectivity, this monitor counts an ethernet network as available.
        assertTrue(monitor.isNetworkAvailable());
        // The trace is wifi 1, lost 0, ethernet 3. The self-removing callback saw only the 1, and
        // the capability change alone never reached the available callbacks.
        assertEquals(Arrays.asList(1, 0, 3), states);
        assertEquals(Arrays.asList(1), once);
        assertEquals(Arrays.asList(false, true), available);

        monitor.removeStateCallback(stateCallback);
        shadow.setNetworkCapabilities(network, transport(NetworkCapabilities.TRANSPORT_WIFI));
        // checkNetworkState re-reads the current capabilities, so wifi gives 1.
        assertEquals(1, monitor.checkNetworkState());
        assertEquals("wifi", monitor.getNetworkDescription());
        // stateCallback was added with addNetworkStateCallback but removed with
        // removeStateCallback. The loss must still not reach it, so the states list stays at three
        // entries.
        for (ConnectivityManager.NetworkCallback callback : shadow.getNetworkCallbacks()) {
            callback.onLost(network);
        }
        assertEquals(3, states.size());
    }
}
