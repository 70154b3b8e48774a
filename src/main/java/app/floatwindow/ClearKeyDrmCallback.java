package app.floatwindow;

import java.util.UUID;

public final class ClearKeyDrmCallback implements DrmCallback {
    private final byte[] response;

    public ClearKeyDrmCallback(byte[] bytes) {
        this.response = Arrays2.checkNotNull(bytes);
    }

    @Override // app.floatwindow.DrmCallback
    public byte[] keyResponse(UUID uuid, MediaDrm.KeyRequest request) {
        return this.response;
    }

    @Override // app.floatwindow.DrmCallback
    public byte[] provisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) {
        throw new UnsupportedOperationException();
    }
}
