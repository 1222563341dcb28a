// Stand-in for XUpdate's (com.github.xuexiangjys:XUpdate, not on Maven Central)
// com.xuexiang.xupdate.proxy.IUpdateHttpService: the network service given to XUpdate. The app
// never starts an update check, so no member of it is called.
package com.xuexiang.xupdate.proxy;

/**
 * Network service used by the update checker.
 */
public interface IUpdateHttpService {
}
