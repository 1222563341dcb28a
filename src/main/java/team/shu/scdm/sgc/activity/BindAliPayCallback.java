package team.shu.scdm.sgc.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;
import app.navigation.CommonUtils;

public final class BindAliPayCallback implements E0.p_2, E0.o_2 {
    private final DialogClickListener owner;

    public BindAliPayCallback(DialogClickListener owner) {
        this.owner = owner;
    }

    /**
     * Code 0 puts the screen back in the unbound state: the stored id is cleared, the input layout
     * is shown, the flag is reset and the button reads "绑定". Any other code shows the server's
     * message.
     */
    @Override
    public void c(String contents) {
        // owner.target must be a BindAliPayActivity, or the cast throws.
        BindAliPayActivity activity = (BindAliPayActivity) owner.target;

        BaseResponse baseResponse = (BaseResponse) com.alibaba.fastjson.a_2.g(contents, new TypeReference<BaseResponse>() {
        });
        if (baseResponse.getCode() == 0) {
            activity.userInfo.setIdAlipay("");
            ((LinearLayout) activity.binding.inputLayout).setVisibility(View.VISIBLE);
            activity.alipayBound = false;
            ((Button) activity.binding.bindButton).setText("绑定");
            ((TextView) activity.binding.statusText).setText("尚未绑定支付宝账户");
        } else {
            CommonUtils.showShortToast(activity.getApplicationContext(), baseResponse.getMsg());
        }
    }

    @Override
    public void k(E0.q_2 error) {
        BindAliPayActivity activity = (BindAliPayActivity) owner.target;

        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error));
    }
}
