/*
 * Parses a Volley string reply as a BaseResponse and updates BindAliPayActivity, which it reaches
 * through owner.target on each call. Code 0 puts the activity back into its unbound state, and any
 * other code toasts the server's message. A network failure toasts the shared network-error text.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.entity.BaseResponse;
import app.navigation.CommonUtils;

public final class BindAliPayCallback implements Response.Listener<String>, Response.ErrorListener {
    private final DialogClickListener owner;

    public BindAliPayCallback(DialogClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(String contents) {
        // owner.target must be a BindAliPayActivity when the reply arrives; anything else fails
        // this cast with ClassCastException.
        BindAliPayActivity activity = (BindAliPayActivity) owner.target;

        BaseResponse baseResponse = com.alibaba.fastjson.JSON.parseObject(contents, new TypeReference<BaseResponse>() {
        });
        if (baseResponse.getCode() == 0) {
            // The stored Alipay id, the visible form, the alipayBound flag and both texts are
            // reset together, so the screen and the model agree.
            activity.userInfo.setIdAlipay("");
            activity.binding.bindForm.setVisibility(View.VISIBLE);
            activity.alipayBound = false;
            activity.binding.confirmButton.setText("绑定");
            activity.binding.statusText.setText("尚未绑定支付宝账户");
        } else {
            CommonUtils.showShortToast(activity.getApplicationContext(), baseResponse.getMsg());
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        BindAliPayActivity activity = (BindAliPayActivity) owner.target;

        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.network_error));
    }
}
