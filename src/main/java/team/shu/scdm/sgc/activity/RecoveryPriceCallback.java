/*
 * Receives the recycling price list for RecoveryPriceActivity. On a code 0 reply, the data is
 * parsed into RecyclePriceInBox items, and a PriceListFillTask of kind 3 puts them into the
 * activity's fragment on the UI thread. Errors show a network toast and are logged.
 */
package team.shu.scdm.sgc.activity;

import android.util.Log;

import com.alibaba.fastjson.TypeReference;

import java.util.List;

import app.navigation.CommonUtils;
import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import tasks.PriceListFillTask;

import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.RecyclePriceInBox;

public final class RecoveryPriceCallback implements Response.Listener<String>, Response.ErrorListener {
    public final RecoveryPriceActivity activity;

    public RecoveryPriceCallback(RecoveryPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Logged before parsing, so it appears even when the code is non-zero.
        Log.i("RecoveryPriceActivity", "从服务器拉取消息成功");

        BaseResponse baseResponse = JSON.parseObject(response, new TypeReference<BaseResponse>() {});
        // With a non-zero code nothing is shown and the list is left unchanged.
        if (baseResponse.getCode() == 0) {
            List<RecyclePriceInBox> recyclePriceInBoxes = JSON.parseArray(baseResponse.getData().toString(), RecyclePriceInBox.class);
            // Goes through the fragment's host activity; runOnUiThread runs the task at once on
            // the UI thread and otherwise posts it there.
            activity.fragment.getActivity().runOnUiThread(new PriceListFillTask(activity.fragment, 3, recyclePriceInBoxes));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误");
        Log.i("RecoveryPriceActivity", "volley error: " + error.toString());
    }
}
