/*
 * Turns a failed whale service request into a retry: one second later, action 0 posts step 1,
 * action 1 posts step 0, and other actions post step 2.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class WhaleServiceRetryListener implements Response.ErrorListener {
  public final int action;

  public WhaleServiceRetryListener(WhaleServiceActivity whaleServiceActivity, int action) {
    this.action = action;
    this.activity = whaleServiceActivity;
  }

  public final WhaleServiceActivity activity;

  @Override
  public final void onErrorResponse(VolleyError volleyError) {
    // With the pairings in WhaleServiceRunnable, each failed step schedules that same step again.
    switch (this.action) {
      case 0:
        activity.handler.postDelayed(new WhaleServiceRunnable(activity, 1), 1000L);
        return;
      case 1:
        activity.handler.postDelayed(new WhaleServiceRunnable(activity, 0), 1000L);
        return;
      default:
        activity.handler.postDelayed(new WhaleServiceRunnable(activity, 2), 1000L);
        return;
    }
  }
}
