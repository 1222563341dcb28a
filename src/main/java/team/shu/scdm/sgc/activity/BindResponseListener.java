/*
 * Serves three kinds of callback for different screens, with host and payload cast at call time. A
 * picker selection copies the chosen time-slot string into the offline-order form. A load-more
 * event queues a GET for the next page of offline gifts. A network response is parsed as
 * BaseResponse JSON and updates either the Alipay binding screen (mode 0) or the IC card binding
 * screen (any other mode). A host or payload of the wrong type fails with ClassCastException only
 * when the matching callback fires.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * The types of host and payload depend on the entry point. onOptionsSelect() needs a
 * NewOfflineOrderCallback and an ArrayList<String>. loadMore() needs a CharityExchangeActivity.
 * onResponse() in mode 0 needs a BindAliPayActivity with the account string; other modes need a
 * BindCardActivity with the card number.
 */
public final class BindResponseListener implements Response.Listener<String>, OnLoadMoreListener, OnOptionsSelectListener {
    /**
     * Untyped on purpose of the shared class: each entry point casts them to what it needs.
     */
    public final Object host, payload;
    public final int mode;

    public BindResponseListener(Object host, int mode, Object payload) {
        this.mode = mode;
        this.host = host;
        this.payload = payload;
    }

    /**
     * options1 is the index of the picked row and indexes payload directly; options2, options3 and
     * the view are ignored.
     */
    @Override
    public void onOptionsSelect(int options1, int options2, int options3, View v) {
        ((NewOfflineOrderCallback) host).activity.binding.timeSlotText.setText(((ArrayList<String>) payload).get(options1));
    }

    @Override
    public void loadMore() {
        // The page number is read from the activity when loadMore() runs, and the page size is
        // fixed at 10. Success and error both go to a CharityExchangeCallback that wraps this
        // listener.
        StringRequest request = new StringRequest(Request.Method.GET, "https://service.example/sgc/gifts/offline/get?pageNum="
                + ((CharityExchangeActivity) host).currentPage + "&pageSize=10",
                new CharityExchangeCallback(this),
                new CharityExchangeCallback(this)
        );
        // The tag groups this request with the screen's other requests so the queue can cancel
        // them by tag.
        request.setTag("CharityExchangeActivity");
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        switch (mode) {
            case 0:
                Log.d("BindAliPayActivity", "onResponse: " + response);
                // Code 0 means bound, -1 a wrong verification code and -500 a server error. Any
                // other code shows the server's own message.
                BaseResponse baseResponse = com.alibaba.fastjson.JSON.parseObject(response, new TypeReference<BaseResponse>() {
                });
                // On success the screen switches to the bound state. The account is recorded in
                // userInfo and alipayBound, the countdown task is removed and the send button
                // restored, the three inputs are cleared and the form is hidden. The account shown
                // is the payload that was submitted, not a value read back from the response.
                if (baseResponse.getCode() == 0) {
                    ((BindAliPayActivity) host).binding.statusText.setText("已经绑定支付宝账户“" + (String) payload + "”");
                    ((BindAliPayActivity) host).userInfo.setIdAlipay((String) payload);
                    ((BindAliPayActivity) host).binding.confirmButton.setText("解除绑定");
                    ((BindAliPayActivity) host).alipayBound = true;
                    ((BindAliPayActivity) host).handler.removeCallbacks(((BindAliPayActivity) host).countdownTask);
                    ((BindAliPayActivity) host).binding.sendCodeButton.setText("获取验证码");
                    ((BindAliPayActivity) host).binding.sendCodeButton.setClickable(true);
                    ((BindAliPayActivity) host).binding.accountInput.setText("");
                    ((BindAliPayActivity) host).binding.accountConfirmInput.setText("");
                    ((BindAliPayActivity) host).binding.codeInput.setText("");
                    ((BindAliPayActivity) host).binding.bindForm.setVisibility(View.GONE);
                } else if (baseResponse.getCode() == -1) {
                    CommonUtils.showShortToast(((BindAliPayActivity) host).getApplicationContext(), "验证码错误");
                } else if (baseResponse.getCode() == -500) {
                    CommonUtils.showShortToast(((BindAliPayActivity) host).getApplicationContext(), "服务器内部错误");
                } else {
                    CommonUtils.showShortToast(((BindAliPayActivity) host).getApplicationContext(), baseResponse.getMsg());
                }
                break;
            default:
                // The url view is made clickable again before parsing, so it is usable after every
                // response code.
                Log.d("BindCardActivity", "onResponse: " + response);
                ((Button) ((BindCardActivity) host).binding.url).setClickable(true);
                baseResponse = com.alibaba.fastjson.JSON.parseObject(response, new TypeReference<BaseResponse>() {
                });
                // Only codes 0 and -2 produce feedback. Code 0 stores the card number on userInfo
                // and closes the screen through finishWithResult(). Code -2 reports that the card
                // is already bound. Other codes show nothing.
                if (baseResponse.getCode() == 0) {
                    CommonUtils.showShortToast(((BindCardActivity) host).getApplicationContext(), "成功绑定卡号为" + (String) payload + "的IC卡");
                    ((BindCardActivity) host).userInfo.setIdIc((String) payload);
                    ((BindCardActivity) host).finishWithResult();
                } else if (baseResponse.getCode() == -2) {
                    CommonUtils.showShortToast(((BindCardActivity) host).getApplicationContext(), (String) payload + "号IC卡已被绑定，请联系客服解决");
                }
                break;
        }
    }
}
