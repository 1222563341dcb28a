/*
 * Click handler that hands a destination to an external navigation app for driving directions. The
 * app is chosen by mode, and mode is fixed by which constructor was called, since the three
 * constructors take the same four values in different orders. On click it checks that the app's
 * package is installed. If it is, it builds that app's URI with the encoded destination name and
 * coordinates and starts it in a new task. If not, it shows a short toast asking the user to
 * install that client. The dialog passed in is dismissed as part of the hand-off.
 */
package app.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.widget.BottomMenuDialog;

import com.amap.api.maps.model.LatLng;

import java.math.BigDecimal;

import text.TextHelper;

public final class RouteLaunchListener implements View.OnClickListener {
    public final BottomMenuDialog dialog;
    public final Activity activity;
    public final LatLng destination;
    public final String destinationName;
    /**
     * 0, 1 or 2, set only by the constructors; 2 is served by the default branch of onClick.
     */
    public final int mode;

    // Baidu
    public RouteLaunchListener(Activity activity, BottomMenuDialog dialog, LatLng destination, String destinationName) {
        this.mode = 1;
        this.activity = activity;
        this.dialog = dialog;
        this.destination = destination;
        this.destinationName = destinationName;
    }

    // Amap
    public RouteLaunchListener(BottomMenuDialog dialog, Activity activity, LatLng destination, String destinationName) {
        this.mode = 0;
        this.dialog = dialog;
        this.activity = activity;
        this.destination = destination;
        this.destinationName = destinationName;
    }

    // Tencent
    public RouteLaunchListener(Activity activity, BottomMenuDialog dialog, String destinationName, LatLng destination) {
        this.mode = 2;
        this.activity = activity;
        this.dialog = dialog;
        this.destinationName = destinationName;
        this.destination = destination;
    }

    @Override
    public void onClick(View view) {
        Activity activity;
        Intent intent;
        String name;
        String routeUri;
        switch (this.mode) {
            case 0:
                // Mode 0 closes the dialog before the install check, so the dialog closes even
                // when only the toast follows; modes 1 and 2 leave it open in that case.
                this.dialog.dismiss();
                activity = this.activity;
                if (CommonUtils.isAppInstalled(activity.getApplicationContext(), "com.autonavi.minimap")) {
                    // The name is URI-encoded so characters such as & or spaces cannot break the
                    // query; the coordinates are passed unchanged.
                    Uri uri = Uri.parse("androidamap://route?sourceApplication=蓝鲸资源&dlat=" + this.destination.latitude + "&dlon=" + this.destination.longitude + "&dname=" + Uri.encode(this.destinationName) + "&dev=0&t=0&style=0");
                    intent = new Intent("android.intent.action.VIEW", uri);
                    // setPackage limits resolution to that one app, so the URI is not offered to
                    // other handlers.
                    intent.setPackage("com.autonavi.minimap");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return;
                }
                CommonUtils.showShortToast(activity.getApplicationContext(), "请先安装高德地图客户端");
                return;
            case 1:
                activity = this.activity;
                if (!CommonUtils.isAppInstalled(activity.getApplicationContext(), "com.baidu.BaiduMap")) {
                    CommonUtils.showShortToast(activity.getApplicationContext(), "请先安装百度地图客户端");
                    return;
                }
                this.dialog.dismiss();
                double longitude = this.destination.longitude;
                double latitude = this.destination.latitude;
                // Convert the GCJ-02 coordinates to Baidu's BD-09, rounded to 6 decimals
                double z = Math.sin(latitude * 52.35987755982988) * 2e-05 + Math.sqrt(latitude * latitude + longitude * longitude);
                double theta = Math.cos(longitude * 52.35987755982988) * 3e-06 + Math.atan2(latitude, longitude);
                // setScale(6, ROUND_HALF_UP) rounds to six decimals, so a value of 116.40397258
                // becomes 116.403973; the URI carries these rounded values.
                double bdLatitude = new BigDecimal(Math.sin(theta) * z + 0.006).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                double bdLongitude = new BigDecimal(Math.cos(theta) * z + 0.0065).setScale(6, BigDecimal.ROUND_HALF_UP).doubleValue();
                LatLng latLng = new LatLng(bdLatitude, bdLongitude);
                name = this.destinationName;
                // coord_type=bd09ll matches the converted pair; encoding the name keeps a | inside
                // it from being read as the separator before latlng.
                Uri baiduUri = Uri.parse(TextHelper.concatToBuilder("baidumap://map/direction?mode=driving&coord_type=bd09ll&destination=name:", Uri.encode(name), "|latlng:").append(latLng.latitude).append(",").append(latLng.longitude).toString());
                intent = new Intent("android.intent.action.VIEW");
                intent.setPackage("com.baidu.BaiduMap");
                intent.setData(baiduUri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
                return;
            default:
                activity = this.activity;
                if (CommonUtils.isAppInstalled(activity.getApplicationContext(), "com.tencent.map")) {
                    this.dialog.dismiss();
                    name = this.destinationName;
                    LatLng latLng2 = this.destination;
                    // Unlike mode 1, the raw coordinates are sent without conversion, and the
                    // start point is given as CurrentLocation.
                    routeUri = "qqmap://map/routeplan?type=drive&fromcoord=CurrentLocation&to=" + Uri.encode(name) + "&tocoord=" + latLng2.latitude + "," + latLng2.longitude;
                    // This intent carries only data and flags, with no action or package, so the
                    // system picks the handling activity from the URI scheme.
                    intent = new Intent();
                    intent.setData(Uri.parse(routeUri));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                    return;
                }
                CommonUtils.showShortToast(activity.getApplicationContext(), "请先安装腾讯地图客户端");
                return;
        }
    }
}
