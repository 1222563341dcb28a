package team.shu.scdm.sgc.activity;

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
 * Runs one deferred UI update chosen by mode. target and args must have the types cast for that
 * mode, or run() throws ClassCastException.
 */
public final class DelayedLatestNewsTask implements Runnable {
    public final Object target;
    public final int mode;
    public final Object args;

    public DelayedLatestNewsTask(Object target , int mode, Object args) {
        this.mode = mode;
        this.target = target;
        this.args = args;
    }
    @Override
    public final void run() {
        // Modes 0 and 2 replace the list shown, while modes 1 and 3 append to it and then call d()
        // on the refresh layout. Any mode other than 0 to 4 is handled as the token response.
        switch (mode) {
            case 0:
                CharityExchangeResponseListener target0 = (CharityExchangeResponseListener) target;
                // Clearing first makes this a full replace. args must be a non-null List of
                // GiftOfflineBeautifulShell.
                target0.refreshTask.adapter.clear();
                for (GiftOfflineBeautifulShell item : ((List<GiftOfflineBeautifulShell>) args))
                    target0.refreshTask.adapter.add(item);
                target0.refreshTask.adapter.notifyDataSetChanged();
                break;

            case 1:
                CharityExchangeActivity owner0 = (CharityExchangeActivity) ((CharityExchangeCallback) target).owner.host;
                // Appends without clearing, so items loaded earlier are kept.
                for (GiftOfflineBeautifulShell item : ((List<GiftOfflineBeautifulShell>) args))
                    ((CharityCardAdapter) ((CharityExchangeCallback) target).owner.code).add(item);
                ((CharityCardAdapter) ((CharityExchangeCallback) target).owner.code).notifyDataSetChanged();
                owner0.binding.refreshLayout.loadMoreComplete(true);
                break;

            case 2:
                LatestNewsActivity newsActivity = ((LatestNewsActivity) ((LatestNewsResponseHandler) target).task.target);
                // Same replace pattern as mode 0, applied to the news adapter.
                newsActivity.adapter.clear();
                for (LatestNews item : ((List<LatestNews>) args))
                    newsActivity.adapter.add(item);
                newsActivity.adapter.notifyDataSetChanged();
                break;

            case 3:
                LatestNewsActivity owner1 = ((LatestNewsActivity) ((LatestNewsCallback) target).owner.owner);
                // Same append pattern as mode 1, so earlier news items stay in the adapter.
                for (LatestNews item : ((List<LatestNews>) args))
                    owner1.adapter.add(item);
                owner1.adapter.notifyDataSetChanged();
                owner1.binding.refreshLayout.loadMoreComplete(true);
                break;

            // handles the user info response and shows nickname and avatar
            case 4:
                LoginToWeChatActivity owner2 = ((LoginRequestCallback) target).activity;
                String dataRes = null;
                // The dialog is dismissed before the body is read, so it closes even when reading
                // or parsing fails below.
                if (owner2.progressDialog != null && owner2.progressDialog.isShowing()) {
                    owner2.progressDialog.dismiss();
                }
                try {
                    ResponseBody responseBody = ((Response) args).body();
                    if (responseBody != null) {
                        dataRes = responseBody.string();
                    } else {
                        CommonUtils.showShortToast(owner2.getApplicationContext(), "网络错误");
                        if (owner2.progressDialog != null && owner2.progressDialog.isShowing()) {
                            owner2.progressDialog.dismiss();
                        }
                        return;
                    }
                } catch (IOException e) {
                    // An unreadable body shows the network error, leaving the views and
                    // bindStatus unchanged.
                    CommonUtils.showShortToast(owner2.getApplicationContext(), "网络错误");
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
                    owner2.binding.nicknameText.setText(nickname);
                    // The avatar is center-cropped and then given the avatar transform before
                    // loading into avatarImage.
                    Glide.with(owner2).as(Drawable.class).load(headImgURL)
                            .transform(new CenterCrop())
                            .dontAnimate()
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(owner2.binding.avatarImage);
                    // 0 marks the account as bound, and the buttons are switched to match: bind
                    // hidden, unbind shown.
                    owner2.bindStatus = 0;
                    owner2.binding.bindButton.setVisibility(View.GONE);
                    owner2.binding.unbindButton.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    CommonUtils.showShortToast(owner2.getApplicationContext(), "获取微信用户信息失败");
                    e.printStackTrace();
                }
                break;

            // handles the access token response: stores the tokens, then requests the user info
            default:
                // Nothing dismisses the dialog on this path's success, so it stays up while the
                // user info is requested.
                LoginToWeChatActivity owner3 = ((LoginRequestCallback) target).activity;
                String dataTxt = null;
                try {
                    ResponseBody responseBody = ((Response) args).body();
                    if (responseBody != null) {
                        dataTxt = responseBody.string();
                    } else {
                        CommonUtils.showShortToast(owner3.getApplicationContext(), "网络错误");
                        if (owner3.progressDialog != null && owner3.progressDialog.isShowing()) {
                            owner3.progressDialog.dismiss();
                        }
                        return;
                    }
                } catch (IOException e) {
                    CommonUtils.showShortToast(owner3.getApplicationContext(), "网络错误");
                    if (owner3.progressDialog != null && owner3.progressDialog.isShowing()) {
                        owner3.progressDialog.dismiss();
                    }
                    e.printStackTrace();
                    return;
                }
                Log.d("LoginToWeChatActivity", "onResponse: " + dataTxt);
                String access_token0 = null;
                String refresh_token0 = null;
                String openid0 = null;
                try {
                    // All three keys are read before anything is stored, so a response missing any
                    // of them writes no preferences.
                    JSONObject working = new JSONObject(dataTxt);
                    access_token0 = working.getString("access_token");
                    openid0 = working.getString("openid");
                    refresh_token0 = working.getString("refresh_token");
                    // The preferences file is named by userInfo.getTel() and opened with mode 0
                    // (private). Each account therefore keeps its own tokens.
                    SharedPreferences settings = owner3.getSharedPreferences(owner3.userInfo.getTel(), 0);
                    CommonUtils.putStringPref(settings, "wechat_open_id", openid0);
                    CommonUtils.putStringPref(settings, "wechat_access_token", access_token0);
                    CommonUtils.putStringPref(settings, "wechat_refresh_token", refresh_token0);
                } catch (JSONException e) {
                    Log.d("LoginToWeChatActivity", "onResponse: " + e);
                    // -2 resets the view to the unbound state, with bind shown and unbind hidden.
                    owner3.bindStatus = -2;
                    owner3.binding.bindButton.setVisibility(View.VISIBLE);
                    owner3.binding.unbindButton.setVisibility(View.INVISIBLE);
                    if (owner3.progressDialog != null && owner3.progressDialog.isShowing()) {
                        owner3.progressDialog.dismiss();
                    }
                    CommonUtils.showShortToast(owner3.getApplicationContext(), "绑定关系已过期，请重新绑定微信");
                    e.printStackTrace();
                    return;
                }
                LoginToWeChatActivity.requestWeChatUserInfo(owner3, access_token0, openid0);
                break;
        }
    }
}
