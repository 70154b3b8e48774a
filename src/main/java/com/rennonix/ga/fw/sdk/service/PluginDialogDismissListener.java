/*
 * Declares one callback, onDismiss, with no arguments or result.
 */
package com.rennonix.ga.fw.sdk.service;

public interface PluginDialogDismissListener {
    void onDismiss();
}
