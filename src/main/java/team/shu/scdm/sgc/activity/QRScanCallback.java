/*
 * Handles the server's answer to a scanned QR code for QRScanActivity. Both paths dismiss the
 * loading dialog if it is showing. Success closes the scanner. A refused code or a network error
 * shows a toast and hands scanning back to the activity, so another code can be read.
 */
package team.shu.scdm.sgc.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.navigation.CommonUtils;

import team.shu.scdm.sgc.entity.BaseResponse;

public final class QRScanCallback implements Response.Listener<String>, Response.ErrorListener {
    public final QRScanActivity activity;

    public QRScanCallback(QRScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Dismissed only when present and showing, so a dialog that is already closed is left
        // alone.
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        Log.i("QRScanActivity", "从服务器返回的扫描二维码结果: " + response);
        BaseResponse baseResponse = JSON.parseObject(response, new TypeReference<BaseResponse>() {});
        // Only code 0 counts as success and closes the scanner. Any other code keeps the activity
        // open, shows the server's msg as a toast and scans again, as a network error does.
        if (baseResponse.getCode() == 0) {
            CommonUtils.showShortToast(activity.getApplicationContext(), "登录成功，请在智能垃圾箱上操作！");
            activity.finish();
        } else {
            CommonUtils.showShortToast(activity.getApplicationContext(), baseResponse.getMsg());
            // Registering the activity as result handler again and showing the preview resumes
            // scanning.
            activity.scannerView.setResultHandler(activity);
            activity.scannerView.preview.showCameraPreview();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.i("QRScanActivity", "volley error: " + error.toString());
        CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误，请重新扫描");
        // Same resume steps as for a refused code; here the dialog is closed after them.
        activity.scannerView.setResultHandler(activity);
        activity.scannerView.preview.showCameraPreview();
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }
}
