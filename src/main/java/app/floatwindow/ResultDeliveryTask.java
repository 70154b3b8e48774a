/*
 * Runnable holding a ResultHandler and a response; run() passes both to the static
 * ResultHandler.deliverResult on the executing thread.
 */
package app.floatwindow;

import com.google.android.gms.signin.internal.zam;

public final class ResultDeliveryTask implements Runnable {
    private final ResultHandler handler;
    private final zam response;

    public ResultDeliveryTask(ResultHandler handler, zam response) {
        this.handler = handler;
        this.response = response;
    }

    @Override
    public final void run() {
        ResultHandler.deliverResult(this.handler, this.response);
    }
}
