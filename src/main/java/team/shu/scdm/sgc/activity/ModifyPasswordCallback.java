package team.shu.scdm.sgc.activity;

import android.util.Log;
import android.widget.Button;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;
import app.navigation.CommonUtils;

public final class ModifyPasswordCallback implements E0.p_2, E0.o_2 {
    private final ModifyPasswordActivity activity;

    public ModifyPasswordCallback(ModifyPasswordActivity activity) {
        this.activity = activity;
    }

    /**
     * The submit button is re-enabled first on both paths, so the user can retry. Code 0 shows a
     * toast and finishes the screen. -1 reports a wrong original password. Any other code only
     * re-enables the button.
     */
    @Override
    public void c(String contents) {
        ModifyPasswordActivity activity = this.activity;
        ((Button) activity.binding.submitButton).setClickable(true);
        Log.i("ForgetPwdActivity", "onResponse: " + contents);
        BaseResponse baseResponse = (BaseResponse) com.alibaba.fastjson.a_2.g(contents, new TypeReference<BaseResponse>() {
        });
        if (baseResponse.getCode() == 0) {
            CommonUtils.showShortToast(activity.getApplicationContext(), "修改成功，请用新密码登录");
            activity.finish();
        } else if (baseResponse.getCode() == -1) {
            CommonUtils.showShortToast(activity.getApplicationContext(), "原密码输入错误，请重新输入");
        }
    }

    @Override
    public void k(E0.q_2 error) {
        ModifyPasswordActivity activity = this.activity;
        ((Button) activity.binding.submitButton).setClickable(true);
        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error));
    }
}
