/*
 * Handles the server's reply to one photo upload from NewOfflineOrderActivity. OkHttp calls it off
 * the UI thread, so all screen work is posted with runOnUiThread. A reply with code 0 adds the
 * photo to the activity's photos list and the returned data to tempFilePaths, then posts
 * UploadSuccessRunnable with uploadedUrls and index. A non-zero code posts
 * UploadErrorMessageRunnable with kind 2 and the parsed reply. A missing body posts
 * ShowUploadErrorRunnable kind 1, and a transport failure posts kind 0.
 */
package team.shu.scdm.sgc.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import runnables.UploadErrorMessageRunnable;
import tasks.UploadSuccessRunnable;
import team.shu.scdm.sgc.entity.BaseResponse;

public final class ImageUploadCallback implements Callback {
    public final NewOfflineOrderActivity activity;
    public final Photo item;
    public final ArrayList uploadedUrls;
    public final int index;

    public ImageUploadCallback(final NewOfflineOrderActivity activity, final Photo item, final ArrayList uploadedUrls, final int index){
        this.activity = activity;
        this.item = item;
        this.uploadedUrls = uploadedUrls;
        this.index = index;
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        ResponseBody responseBody = response.body();
        String body;
        if (responseBody != null) {
            // string() reads and closes the whole body, so it can be read only once.
            body = responseBody.string();
        } else {
            body = null;
        }
        Log.i("upload_result", "asd" + body);
        if (body != null) {
            BaseResponse baseResponse = JSON.parseObject(body, new RecoveryPriceResponseType());
            // Code 0 is taken as success, and the returned data is then expected to be non-null.
            if (baseResponse.getCode() == 0) {
                // 上传成功
                activity.photos.add(this.item);
                // The photo and its data string are added together, so entry i of photos matches
                // entry i of tempFilePaths.
                activity.tempFilePaths.add(baseResponse.getData().toString());

                activity.runOnUiThread(new UploadSuccessRunnable(
                        this,
                        this.uploadedUrls,
                        this.index
                ));
                return;
            }
            activity.runOnUiThread(new UploadErrorMessageRunnable(
                    this,
                    2,
                    baseResponse
            ));
            return;
        }
        // Reached only when the reply had no body.
        activity.runOnUiThread(new ShowUploadErrorRunnable(this,1));
    }

    @Override
    public final void onFailure(Call call, IOException e){
        Log.d("NewOfflineOrderActivity", "onFailure: " + e);
        activity.runOnUiThread(new ShowUploadErrorRunnable(this, 0));
    }
}
