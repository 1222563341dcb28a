/*
 * Volley listener for the shell-score query on ShellScoreActivity. Code 0 stores the returned user
 * as activity.userInfo and shows its current public-good score in tipText. Code -100 ends the
 * screen with result code 201 and an empty Intent, leaving the reaction to the caller, and other
 * codes change nothing. Network errors show the shared request-failed toast and log the error.
 */
package team.shu.scdm.sgc.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alibaba.fastjson.JSON;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.UserInfo;

/**
 * ShellScoreResponseHandler: 查询用户壳币响应
 */

public final class ShellScoreResponseHandler implements Response.Listener<String>, Response.ErrorListener {

    public final ShellScoreActivity activity;

    public ShellScoreResponseHandler(ShellScoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        Log.i("ShellScoreActivity", response);
        BaseResponse baseResponse = JSON.parseObject(response, new TypeReference<BaseResponse>() {
        });
        // userInfo is replaced before the score is read from it, so the field and the shown score
        // come from the same reply.
        if (baseResponse.getCode() == 0) {
            // The data field is converted to a string and parsed through Gson rather than
            // fastjson.
            activity.userInfo = activity.gson.fromJson(baseResponse.getData().toString(), UserInfo.class);
            ((TextView) activity.binding.tipText).setText(String.valueOf(activity.userInfo.getScorePublicgoodCurrent())); // 设置积分
        } else if (baseResponse.getCode() == -100) {
            Intent intent = new Intent();
            activity.setResult(201, intent);
            activity.finish();
        }
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.requestFailed));
        Log.i("ShellScoreActivity", "Volley error: " + volleyError.toString());
    }

}
