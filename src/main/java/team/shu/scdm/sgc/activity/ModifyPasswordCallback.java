/*
 * Handles the reply to a password change made from ModifyPasswordActivity. Code 0 toasts success
 * and finishes the activity, code -1 toasts that the old password was wrong, and a network failure
 * toasts the network-error text.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.util.Log;
import android.widget.Button;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;
import app.navigation.CommonUtils;

public final class ModifyPasswordCallback implements Response.Listener<String>, Response.ErrorListener {
    private final ModifyPasswordActivity activity;

    public ModifyPasswordCallback(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String contents) {
        // Both callbacks make the submit button clickable again first, so the user can retry
        // whatever the outcome.
        activity.binding.submitButton.setClickable(true);
        Log.i("ForgetPwdActivity", "onResponse: " + contents);
        BaseResponse baseResponse = com.alibaba.fastjson.JSON.parseObject(contents, new TypeReference<BaseResponse>() {
        });
        if (baseResponse.getCode() == 0) {
            CommonUtils.showShortToast(activity.getApplicationContext(), "修改成功，请用新密码登录");
            activity.finish();
        } else if (baseResponse.getCode() == -1) {
            CommonUtils.showShortToast(activity.getApplicationContext(), "原密码输入错误，请重新输入");
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.binding.submitButton.setClickable(true);
        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error));
    }
}
