// Stand-in for VirtualApp's VAppInstallerParams (com.lody.virtual, a host library that runs other
// apps, not served): the options of an install; the defaults are all the plugin uses.
package com.lody.virtual.remote;

public final class VAppInstallerParams {
}
