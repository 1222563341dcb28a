package team.shu.scdm.sgc.application;

import com.xuexiang.xupdate.proxy.IUpdateHttpService;

/**
 * The network service the update checker is configured with in MyApplication. The app never
 * starts an update check, so nothing calls into it.
 */
public final class UpdateHttpService implements IUpdateHttpService {
}
