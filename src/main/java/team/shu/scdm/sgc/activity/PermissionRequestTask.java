/*
 * Runnable that asks MainActivity for a group of permissions through EasyPermissions, which shows
 * the rationale text when needed. Index 0 requests locationPermissions with request code 3, and
 * any other index requests cameraPermissions with code 5; the codes let the permission results
 * tell the two requests apart.
 */
package team.shu.scdm.sgc.activity;

import pub.devrel.easypermissions.EasyPermissions;

public final class PermissionRequestTask implements Runnable {
    public final int index;
    public final MainActivity activity;

    public PermissionRequestTask(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0:
                EasyPermissions.requestPermissions(this.activity, "需要位置权限以查找附近的晴川回收箱、计算距离并提供导航入口", 3, MainActivity.locationPermissions);
                break;
            default:
                EasyPermissions.requestPermissions(this.activity, "需要相机权限扫描智能回收箱二维码，用于完成扫码登录/扫码投放", 5, MainActivity.cameraPermissions);
                break;
        }
    }
}
