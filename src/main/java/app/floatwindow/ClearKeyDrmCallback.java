/*
 * An ExoPlayer DRM callback that answers every key request with one fixed byte response given at
 * construction, and throws on provisioning requests.
 */
package app.floatwindow;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.UUID;

public final class ClearKeyDrmCallback implements MediaDrmCallback {
    private final byte[] response;

    public ClearKeyDrmCallback(byte[] bytes) {
        this.response = Checks.checkNotNull(bytes);
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
        // The UUID and request are not consulted, and each call returns the same stored array.
        return this.response;
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
        throw new UnsupportedOperationException();
    }
}
