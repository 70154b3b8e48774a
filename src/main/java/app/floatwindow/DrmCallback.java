package app.floatwindow;

import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.MediaDrmCallback;

import java.util.UUID;

/**
 * Answers the key and provisioning requests of a DRM session; as a MediaDrmCallback it serves the
 * player's DRM session manager.
 */
public interface DrmCallback extends MediaDrmCallback {
    byte[] keyResponse(UUID uuid, ExoMediaDrm.KeyRequest request);

    byte[] provisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request);

    @Override
    default byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) {
        return keyResponse(uuid, request);
    }

    @Override
    default byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) {
        return provisionRequest(uuid, request);
    }
}
