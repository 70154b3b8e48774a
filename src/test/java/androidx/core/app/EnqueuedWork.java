/*
 * Test helper that records the work sent to a JobIntentService instead of scheduling it. of()
 * builds one of these for the service's component and registers it in JobIntentService's
 * per-component enqueuer map, so later enqueues for that service are added to intents.
 */
package androidx.core.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the work enqueued for a JobIntentService (Robolectric's JobScheduler drops work items).
 */
public final class EnqueuedWork extends JobIntentService.WorkEnqueuer {
    public final List<Intent> intents = new ArrayList<>();

    private EnqueuedWork(ComponentName service) {
        super(service);
    }

    @Override
    void enqueueWork(Intent work) {
        intents.add(work);
    }

    public static EnqueuedWork of(Context context, Class<? extends JobIntentService> service) {
        EnqueuedWork work = new EnqueuedWork(new ComponentName(context, service));
        synchronized (JobIntentService.sLock) {
            // The map is guarded by sLock; put replaces any enqueuer already held for this
            // component, so calling of() again starts a fresh, empty list.
            JobIntentService.sClassWorkEnqueuer.put(work.mComponentName, work);
        }
        return work;
    }
}
