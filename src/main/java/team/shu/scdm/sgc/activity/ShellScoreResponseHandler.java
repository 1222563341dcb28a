package team.shu.scdm.sgc.activity;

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

public final class ShellScoreResponseHandler implements E0.p_2, E0.o_2 {

    public final ShellScoreActivity activity;

    public ShellScoreResponseHandler(ShellScoreActivity activity) {
        this.activity = activity;
    }

    /**
     * Code 0 replaces userInfo and shows the current score. Code -100 hands result code 201 with
     * an empty Intent back to the caller and closes the page. Other codes are ignored.
     */
    @Override
    public void c(String s) {
        Log.i("ShellScoreActivity", s);
        BaseResponse baseResponse = (BaseResponse) com.alibaba.fastjson.a_2.g(s, new TypeReference<BaseResponse>() {
        });
        if (baseResponse.getCode() == 0) {
            // The data field is converted to a string and parsed through requestHelper rather than
            // fastjson.
            activity.userInfo = (UserInfo) activity.requestHelper.fromJson(UserInfo.class, baseResponse.getData().toString());
            ((TextView) activity.binding.scoreView).setText(String.valueOf(activity.userInfo.getScorePublicgoodCurrent())); // 设置积分
        } else if (baseResponse.getCode() == -100) {
            Intent intent = new Intent();
            activity.setResult(201, intent);
            activity.finish();
        }
    }

    @Override
    public void k(E0.q_2 volleyError) {
        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.requestFailed));
        Log.i("ShellScoreActivity", "Volley error: " + volleyError.toString());
    }

}
