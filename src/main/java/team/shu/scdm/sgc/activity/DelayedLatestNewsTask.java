/*
 * Applies a finished request's result to a screen, choosing what to do by mode. Modes 0 to 3 take
 * a list of items and load it into a list adapter, with target cast to a different callback type
 * in each case. Mode 4 reads an HTTP response holding user info and shows the nickname and avatar.
 * Any other mode reads a token response, saves the tokens in preferences for the current account,
 * then calls requestWeChatUserInfo. The constructor sets all three fields once, and run only reads
 * them.
 */
package team.shu.scdm.sgc.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import team.shu.scdm.sgc.entity.GiftOfflineBeautifulShell;
import team.shu.scdm.sgc.entity.LatestNews;

import app.navigation.CommonUtils;

/**
 * target and args are untyped and only cast inside run, so a mode that doesn't match the real
 * types fails with ClassCastException when the task runs, not when it is built.
 */
public final class DelayedLatestNewsTask implements Runnable {
    /**
     * The callback object for this result, whose class must match the mode:
     * CharityExchangeResponseListener, CharityExchangeCallback, LatestNewsResponseHandler,
     * LatestNewsCallback, or LoginRequestCallback for mode 4 and above.
     */
    public final Object target;
    public final int mode;
    /**
     * A List of GiftOfflineBeautifulShell for modes 0 and 1, a List of LatestNews for modes 2 and
     * 3, and an okhttp Response for every other mode.
     */
    public final Object args;

    public DelayedLatestNewsTask(Object target , int mode, Object args) {
        this.mode = mode;
        this.target = target;
        this.args = args;
    }
    @Override
    public final void run() {
        // Modes 0 and 2 replace the list shown, while modes 1 and 3 append to it and then call
        // loadMoreComplete on the refresh layout. Any mode other than 0 to 4 is handled as the
        // token response.
        switch (mode) {
            // Clearing before adding leaves the adapter holding exactly the items of args, in list
            // order. An empty list empties the view.
            case 0: {
                CharityExchangeResponseListener listener = (CharityExchangeResponseListener) target;
                listener.refreshTask.adapter.clear();
                for (GiftOfflineBeautifulShell item : ((List<GiftOfflineBeautifulShell>) args))
                    listener.refreshTask.adapter.add(item);
                // The view is notified once, after every item is in, not once per item.
                listener.refreshTask.adapter.notifyDataSetChanged();
                break;
            }

            case 1: {
                // owner.host must be the CharityExchangeActivity and owner.payload its
                // CharityCardAdapter. Items are appended to that adapter without clearing it.
                CharityExchangeActivity activity = (CharityExchangeActivity) ((CharityExchangeCallback) target).owner.host;
                for (GiftOfflineBeautifulShell item : ((List<GiftOfflineBeautifulShell>) args))
                    ((CharityCardAdapter) ((CharityExchangeCallback) target).owner.payload).add(item);
                ((CharityCardAdapter) ((CharityExchangeCallback) target).owner.payload).notifyDataSetChanged();
                // Runs only after the new items are in the adapter and notified, so the load-more
                // state ends with the new page already in the list.
                activity.binding.refreshLayout.loadMoreComplete(true);
                break;
            }

            case 2: {
                // The handler's task.target is the LatestNewsActivity whose adapter is refilled.
                LatestNewsActivity activity = ((LatestNewsActivity) ((LatestNewsResponseHandler) target).task.target);
                activity.adapter.clear();
                for (LatestNews item : ((List<LatestNews>) args))
                    activity.adapter.add(item);
                activity.adapter.notifyDataSetChanged();
                break;
            }

            case 3: {
                // Here the activity is reached through owner.owner, and the new page is appended
                // after the rows already shown.
                LatestNewsActivity activity = ((LatestNewsActivity) ((LatestNewsCallback) target).owner.owner);
                for (LatestNews item : ((List<LatestNews>) args))
                    activity.adapter.add(item);
                activity.adapter.notifyDataSetChanged();
                activity.binding.refreshLayout.loadMoreComplete(true);
                break;
            }

            // handles the user info response and shows nickname and avatar
            case 4: {
                // In this branch args must be an okhttp Response.
                LoginToWeChatActivity activity = ((LoginRequestCallback) target).activity;
                String dataRes = null;
                // The dialog is dismissed before the body is read, so it is already closed on
                // every later path, including the early returns.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                try {
                    ResponseBody responseBody = ((Response) args).body();
                    if (responseBody != null) {
                        // string() reads the whole body into memory, and a response body can be
                        // read this way only once.
                        dataRes = responseBody.string();
                    } else {
                        CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误");
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        return;
                    }
                } catch (IOException e) {
                    // An unreadable body shows the network error, leaving the views and
                    // bindStatus unchanged.
                    CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误");
                    e.printStackTrace();
                    return;
                }
                Log.d("LoginToWeChatActivity", "onResponse: " + dataRes);
                JSONObject jsonObject;
                String nickname = null;
                String headImgURL = null;
                try {
                    // getString throws JSONException when a key is missing. In that case the
                    // nickname, avatar and buttons are all left as they were, and the user is told.
                    jsonObject = new JSONObject(dataRes);
                    nickname = jsonObject.getString("nickname");
                    headImgURL = jsonObject.getString("headimgurl");
                    Log.d("LoginToWeChatActivity", "run: nickname: " + nickname);
                    // update new user info
                    activity.binding.nicknameText.setText(nickname);
                    // The avatar loads asynchronously into avatarImage, and dontAnimate skips the
                    // fade-in. The text and buttons change at once, before the image arrives.
                    Glide.with(activity).as(Drawable.class).load(headImgURL)
                            .transform(new CenterCrop())
                            .dontAnimate()
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(activity.binding.avatarImage);
                    // bindStatus 0 goes with bind hidden and unbind shown. The default branch's
                    // failure path sets -2 with the opposite buttons.
                    activity.bindStatus = 0;
                    activity.binding.bindButton.setVisibility(View.GONE);
                    activity.binding.unbindButton.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    CommonUtils.showShortToast(activity.getApplicationContext(), "获取微信用户信息失败");
                    e.printStackTrace();
                }
                break;
            }

            // handles the access token response: stores the tokens, then requests the user info
            default: {
                // Any mode other than 0 to 4 lands here. The dialog stays open on success because
                // case 4 dismisses it.
                LoginToWeChatActivity activity = ((LoginRequestCallback) target).activity;
                String dataTxt = null;
                try {
                    ResponseBody responseBody = ((Response) args).body();
                    if (responseBody != null) {
                        dataTxt = responseBody.string();
                    } else {
                        CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误");
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                        return;
                    }
                } catch (IOException e) {
                    // Unlike case 4, this branch has not dismissed the dialog yet, so each failure
                    // path closes it itself.
                    CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误");
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    e.printStackTrace();
                    return;
                }
                Log.d("LoginToWeChatActivity", "onResponse: " + dataTxt);
                String accessToken = null;
                String refreshToken = null;
                String openId = null;
                try {
                    JSONObject json = new JSONObject(dataTxt);
                    // All three keys are read before anything is written. A missing key therefore
                    // jumps to the catch with no tokens stored, so no partial set is stored.
                    accessToken = json.getString("access_token");
                    openId = json.getString("openid");
                    refreshToken = json.getString("refresh_token");
                    // The preferences file is named by userInfo.getTel() and opened in private
                    // mode. Each account therefore keeps its own tokens.
                    SharedPreferences settings = activity.getSharedPreferences(activity.userInfo.getTel(), Context.MODE_PRIVATE);
                    CommonUtils.putStringPref(settings, "wechat_open_id", openId);
                    CommonUtils.putStringPref(settings, "wechat_access_token", accessToken);
                    CommonUtils.putStringPref(settings, "wechat_refresh_token", refreshToken);
                } catch (JSONException e) {
                    Log.d("LoginToWeChatActivity", "onResponse: " + e);
                    // -2 shows bind and hides unbind. INVISIBLE keeps the unbind button's space in
                    // the layout, while case 4 uses GONE for the bind button.
                    activity.bindStatus = -2;
                    activity.binding.bindButton.setVisibility(View.VISIBLE);
                    activity.binding.unbindButton.setVisibility(View.INVISIBLE);
                    if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                        activity.progressDialog.dismiss();
                    }
                    CommonUtils.showShortToast(activity.getApplicationContext(), "绑定关系已过期，请重新绑定微信");
                    e.printStackTrace();
                    return;
                }
                // Reached only when all three tokens were parsed and stored.
                LoginToWeChatActivity.requestWeChatUserInfo(activity, accessToken, openId);
                break;
            }
        }
    }
}
