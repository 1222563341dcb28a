/*
 * Runs one numbered step of the offline order screen, posted through the activity's handler. Step
 * 0 asks for photo-read permission, step 1 shows the bottom bar, and steps 2 and 3 queue the order
 * and community requests. Any other step asks for camera permission.
 */
package team.shu.scdm.sgc.activity;

import android.os.Build;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import pub.devrel.easypermissions.EasyPermissions;

import team.shu.scdm.sgc.application.MyApplication;

public final class OrderStepRunnable implements Runnable {
   public final int step;
   public final NewOfflineOrderActivity activity;

   public OrderStepRunnable(NewOfflineOrderActivity activity, int step) {
      this.step = step;
      this.activity = activity;
   }

   @Override
   public final void run() {
      String[] permissions;
      switch(this.step) {
      case 0:
         // Android 13 (API 33) and later need READ_MEDIA_IMAGES, while older versions use
         // READ_EXTERNAL_STORAGE.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};
         } else {
            permissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE"};
         }

         // Request code 2 marks the album permission result, and the camera request uses 1.
         EasyPermissions.requestPermissions(activity, "需要照片/相册读取权限选择回收物照片并上传作为预约凭证", 2, permissions);
         break;
      case 1:
         activity.binding.bottomLayout.setVisibility(View.VISIBLE);
         break;
      case 2:
         // The type 2 error listener posts step 2 again after one second, so a failed order
         // request keeps retrying.
         StringRequest orderRequest = new OfflineOrderRequest(activity, new NewOfflineOrderCallback(activity, 3), new RegionPickerListener(activity, 2));
         orderRequest.setTag("NewOfflineOrderActivity");
         MyApplication.requestQueue.add(orderRequest);
         break;
      case 3:
         // Type 4 falls into the error listener's default branch, which posts step 3 again after
         // one second.
         StringRequest communityRequest = new StringRequest(Request.Method.GET, "https://api.example/sgc/region/getCommunity/payment/shanghai", new NewOfflineOrderCallback(activity, 0), new RegionPickerListener(activity, 4));
         communityRequest.setTag("NewOfflineOrderActivity");
         MyApplication.requestQueue.add(communityRequest);
         break;
      default:
         EasyPermissions.requestPermissions(activity, "需要相机权限拍摄回收物照片并上传作为预约凭证", 1, "android.permission.CAMERA");
      }

   }
}
