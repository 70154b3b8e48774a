package app.floatwindow;

import com.google.android.exoplayer2.drm.ExoMediaDrm;

/**
 * The player's MediaDrm, with its KeyRequest and ProvisionRequest.
 */
public interface MediaDrm extends ExoMediaDrm {
}
