/*
 * Sends one of three whale service requests, chosen by step, each tagged "WhaleServiceActivity".
 * Step 0 is a GET for the role list, step 1 a UserRoleRequest, and other steps a UserRoleRequest
 * built with an extra byte argument. Success goes to WhaleServiceResponseListener with codes 0, 2
 * and 1 in that order.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import team.shu.scdm.sgc.application.MyApplication;

public final class WhaleServiceRunnable implements Runnable {
  public final int step;

  public WhaleServiceRunnable(WhaleServiceActivity whaleServiceActivity, int step) {
    this.step = step;
    this.activity = whaleServiceActivity;
  }

  public final WhaleServiceActivity activity;

  @Override
  public final void run() {
    switch (this.step) {
      case 0: {
        // Error action 1 posts step 0 again after one second.
        StringRequest roleRequest = new StringRequest(Request.Method.GET, "https://service.example/sgc/order/getRole", new WhaleServiceResponseListener(activity, 0), new WhaleServiceRetryListener(activity, 1));
        roleRequest.setTag("WhaleServiceActivity");
        MyApplication.requestQueue.add(roleRequest);
        return;
      }
      case 1: {
        // Error action 0 posts step 1 again after one second.
        StringRequest userRoleRequest = new UserRoleRequest(activity, new WhaleServiceResponseListener(activity, 2), new WhaleServiceRetryListener(activity, 0));
        userRoleRequest.setTag("WhaleServiceActivity");
        MyApplication.requestQueue.add(userRoleRequest);
        return;
      }
      default: {
        // On error, action 2 posts this step again.
        UserRoleRequest pilotStreetRequest = new UserRoleRequest(activity, new WhaleServiceResponseListener(activity, 1), new WhaleServiceRetryListener(activity, 2), (byte) 0);
        pilotStreetRequest.setTag("WhaleServiceActivity");
        MyApplication.requestQueue.add(pilotStreetRequest);
        return;
      }
    }
  }
}
