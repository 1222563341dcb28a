package team.shu.scdm.sgc.activity;

import android.util.Log;

import java.util.List;

import network.ErrorListener;
import network.ResponseListener;
import network.VolleyError;
import team.shu.scdm.sgc.entity.BaseResponse;

// 公益兑换页面列表请求的响应与错误回调
public final class CharityExchangeCallback implements ResponseListener, ErrorListener {
    /**
     * owner.host must be a CharityExchangeActivity, because both callbacks cast it.
     */
    public final BindResponseListener owner;

    public CharityExchangeCallback(BindResponseListener self) {
        this.owner = self;
    }

    @Override
    public void onResponse(String response) {
        final CharityExchangeActivity host = (CharityExchangeActivity) owner.host;
        Log.i("CharityExchangeActivity", "onResponse: " + response);
        BaseResponse baseResponse = (BaseResponse) com.alibaba.fastjson.a_2.f(BaseResponse.class, response);
        // Code 0 advances currentPage and posts the parsed list after 500 ms. Code -1 posts a
        // different task. Any other code does nothing.
        if (baseResponse.getCode() == 0) {
            host.currentPage++;
            final List list = (List) host.requestHelper.parseJson(baseResponse.getData().toString(), new CharityExchangeActivity$3$1$1().getType());
            host.handler.postDelayed(new MainThreadResponseTask(this, 1, list), 500L);
        } else if (baseResponse.getCode() == -1) {
            host.handler.postDelayed(new DeferredActionRunnable(4, this), 500L);
        }
    }

    @Override
    public void onError(VolleyError error) {
        ((CharityExchangeActivity) owner.host).handler.postDelayed(new DeferredActionRunnable(5, this), 500L);
    }
}
