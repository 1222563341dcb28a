/*
 * Receives the loginByToken reply for OceanStarActivity, parses it in two steps, and writes to the
 * activity's userInfo field and star value view. The failure code returns result 201 to the screen
 * that opened this one. Any code other than 0 and -100 leaves the screen unchanged.
 */
package team.shu.scdm.sgc.activity;

import android.content.Intent;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.UserInfo;

/**
 * Answer to OceanStarActivity's loginByToken request, as success and error listener. Code 0 keeps
 * the user info and shows its ocean star balance (scoreCashCurrent). Code -100 hands result 201
 * back and closes the page. A network error shows requestFailed.
 */
public final class OceanStarResponseListener implements Response.Listener<String>, Response.ErrorListener {

    public final OceanStarActivity activity;

    public OceanStarResponseListener(OceanStarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.i("OceanStarActivity", response);
        // An anonymous TypeReference subclass, doing the same job as the named ones in this
        // package.
        BaseResponse baseResponse = JSON.parseObject(response, new TypeReference<BaseResponse>() {
        });
        if (baseResponse.getCode() == 0) {
            // getData() is turned back into text and read with Gson; the balance is then taken
            // from the stored userInfo.
            activity.userInfo = activity.gson.fromJson(baseResponse.getData().toString(), UserInfo.class);
            activity.binding.starValue.setText(String.valueOf(activity.userInfo.getScoreCashCurrent()));
        } else if (baseResponse.getCode() == -100) {
            // Result 201 is set before finish, so the opening screen's onActivityResult receives
            // it.
            activity.setResult(201, new Intent());
            activity.finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.requestFailed));
        Log.i("OceanStarActivity", "Volley error: " + volleyError.toString());
    }
}
