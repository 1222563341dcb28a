/*
 * Dispatches on kind to one of many small UI actions, casting target to the type that kind
 * expects. The actions are a one-second countdown tick for the send-code button, starting
 * pull-to-refresh, a toast followed by the end of a refresh or load-more, re-queuing the
 * station-location GET request on MyApplication.requestQueue, and calls to reload methods. The
 * caller must pair kind and target correctly, or the cast throws ClassCastException.
 */
package team.shu.scdm.sgc.activity;

import android.widget.Button;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import app.navigation.CommonUtils;

/**
 * 按 kind 对 target 执行对应的动作。
 */
public final class DeferredActionRunnable implements Runnable {
    /**
     * Selects the branch in run(); 0 to 14 have their own cases and every other value runs the
     * default branch.
     */
    private final int kind;
    /**
     * Its required type depends on kind, for example BindAliPayActivity for 0 and
     * CharityExchangeResponseListener for 2.
     */
    private final Object target;

    public DeferredActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BindAliPayActivity activity = (BindAliPayActivity) target;
                // Each run is one tick: starting from 3, the runs show "2s后可以重新获取", "1s后可以重新获取"
                // and "0s后可以重新获取" one second apart, and the fourth run, seeing 0, restores "获取验证码"
                // and makes the button clickable again.
                if (activity.countdown.get() == 0) {
                    activity.binding.sendCodeButton.setText("获取验证码");
                    activity.binding.sendCodeButton.setClickable(true);
                } else {
                    activity.countdown.decrementAndGet();
                    activity.binding.sendCodeButton.setText(activity.countdown.get() + "s后可以重新获取");
                    // The next tick is whatever activity.countdownTask holds, posted on the
                    // activity's handler after 1000 ms; a run that finds 0 posts nothing, which
                    // ends the chain.
                    activity.handler.postDelayed(activity.countdownTask, 1000L);
                }
                return;
            }
            // Kinds 1 and 6 only call autoRefresh() on the activity's frame.
            case 1: {
                CharityExchangeActivity activity = (CharityExchangeActivity) target;
                activity.binding.refreshLayout.autoRefresh();
                return;
            }
            // The empty-list and network-error kinds 2, 3, 5, 7 and 9 end with refreshComplete().
            // The no-more-records kinds 4 and 8 end with loadMoreComplete(true).
            case 2: {
                CharityExchangeResponseListener callback = (CharityExchangeResponseListener) target;

                // The activity is reached through the listener's refreshTask, and
                // refreshComplete() ends the refresh state of refreshLayout after the toast.
                CommonUtils.showShortToast(callback.refreshTask.activity.getApplicationContext(), "当前没有任何记录");
                callback.refreshTask.activity.binding.refreshLayout.refreshComplete();
                return;
            }
            case 3: {
                CharityExchangeResponseListener callback = (CharityExchangeResponseListener) target;

                CommonUtils.showShortToast(callback.refreshTask.activity.getApplicationContext(), callback.refreshTask.activity.getResources().getString(R.string.network_error));
                callback.refreshTask.activity.binding.refreshLayout.refreshComplete();
                return;
            }
            case 4: {
                CharityExchangeCallback callback = (CharityExchangeCallback) target;

                // Here the activity comes from callback.owner.host, cast again on every use; the
                // toast and loadMoreComplete(true) both act on that same activity.
                CommonUtils.showShortToast(((CharityExchangeActivity) callback.owner.host).getApplicationContext(), "已经没有更多记录了");
                ((CharityExchangeActivity) callback.owner.host).binding.refreshLayout.loadMoreComplete(true);
                return;
            }
            case 5: {
                CharityExchangeCallback callback = (CharityExchangeCallback) target;

                CommonUtils.showShortToast(((CharityExchangeActivity) callback.owner.host).getApplicationContext(), ((CharityExchangeActivity) callback.owner.host).getResources().getString(R.string.network_error));
                ((CharityExchangeActivity) callback.owner.host).binding.refreshLayout.refreshComplete();
                return;
            }
            case 6: {
                LatestNewsActivity activity = (LatestNewsActivity) target;
                activity.binding.refreshLayout.autoRefresh();
                return;
            }
            case 7: {
                LatestNewsResponseHandler handler = (LatestNewsResponseHandler) target;
                // handler.task.target must be a LatestNewsActivity; this branch passes the
                // activity itself, not its application context, to the toast.
                LatestNewsActivity activity = (LatestNewsActivity) handler.task.target;

                CommonUtils.showShortToast(activity, activity.getResources().getString(R.string.network_error));
                ((LatestNewsActivity) handler.task.target).binding.refreshLayout.refreshComplete();
                return;
            }
            case 8: {
                LatestNewsCallback callback = (LatestNewsCallback) target;
                // callback.owner.owner must be the LatestNewsActivity for both kinds 8 and 9.
                CommonUtils.showShortToast(((LatestNewsActivity) callback.owner.owner).getApplicationContext(), "已经加载到底了");
                ((LatestNewsActivity) callback.owner.owner).binding.refreshLayout.loadMoreComplete(true);
                return;
            }
            case 9: {
                LatestNewsCallback callback = (LatestNewsCallback) target;
                LatestNewsActivity activity = (LatestNewsActivity) callback.owner.owner;
                CommonUtils.showShortToast(activity, activity.getResources().getString(R.string.network_error));
                ((LatestNewsActivity) callback.owner.owner).binding.refreshLayout.refreshComplete();
                return;
            }
            case 10: {
                LoadingActivity activity = (LoadingActivity) target;
                // Only sends an empty message with what 0 to the activity's handler; the effect
                // lives in that handler.
                activity.handler.sendEmptyMessage(0);
                return;
            }
            case 11: {
                LoginRequestCallback callback = (LoginRequestCallback) target;
                LoginToWeChatActivity activity = callback.activity;

                CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误");
                // The null and isShowing checks let this run whether or not a progress dialog was
                // created or is still on screen.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                return;
            }
            case 12: {
                MainActivityCallback callback = (MainActivityCallback) target;
                // The callback only supplies the activity; it is not itself reused as a listener.
                MainActivity activity = callback.activity;

                // A new request and callback pair, with modes 1 and 3, is built on every run. Its
                // tag is set to "MainActivity" before it is passed to MyApplication.requestQueue.
                StringRequest request = new StringRequest(Request.Method.GET, "https://server.example/sgc/garbageStation/recycle/getAllLocationV2", new MainActivityCallback(activity, 1), new MainActivityCallback(activity, 3));
                request.setTag("MainActivity");
                MyApplication.requestQueue.add(request);
                return;
            }
            case 13: {
                MainActivity activity = (MainActivity) target;

                activity.loadTopNews();
                return;
            }
            case 14: {
                SurroundingRequestCallback callback = (SurroundingRequestCallback) target;
                MySurroundingActivity activity = callback.activity;

                // As in kind 12, a new request is queued on each run, here with two separate
                // SurroundingRequestCallback instances as listener and error listener and the tag
                // "MySurroundingActivity".
                StringRequest request = new StringRequest(Request.Method.GET, "https://server.example/sgc/garbageStation/recycle/getAllLocationV2", new SurroundingRequestCallback(activity), new SurroundingRequestCallback(activity));
                request.setTag("MySurroundingActivity");
                MyApplication.requestQueue.add(request);
                return;
            }
            default: {
                // Any kind without its own case, such as 15 or a negative value, lands here, so
                // target must be a NewOfflineOrderCallback whose activity runs loadDismantleFee().
                NewOfflineOrderCallback callback = (NewOfflineOrderCallback) target;
                NewOfflineOrderActivity activity = callback.activity;

                activity.loadDismantleFee();
            }
        }
    }
}
