package team.shu.scdm.sgc.activity;

import android.util.Log;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import app.navigation.CommonUtils;

import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.Feedback;

/**
 * One class serves several feedback requests, and i selects the behaviour. 0 handles the submit
 * result, 2 handles the feedback list, and 1 or any other value handles a read result. onError is
 * the same for every i.
 */
public final class FeedbackResponseCallback implements Response.Listener<String>, Response.ErrorListener {
    public final int i;
    public final FeedbackActivity activity;

    public FeedbackResponseCallback(FeedbackActivity activity, int i) {
        super();
        this.i = i;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        FeedbackActivity feedbackActivity;
        BaseResponse baseResponse;
        switch (this.i) {
            case 0:
                BaseResponse submitResponse = JSON.parseObject(response, new TypeReference<BaseResponse>() {});
                feedbackActivity = this.activity;
                // On success both fields are cleared. A non-zero code shows nothing.
                if (submitResponse.getCode() == 0) {
                    CommonUtils.showShortToast(
                            feedbackActivity.getApplicationContext(), "感谢您的意见，我们将及时处理"
                    );
                    feedbackActivity.binding.editTitle.setText("");
                    feedbackActivity.binding.editContent.setText("");
                }

                return;
            case 1:
            default:
                break;
            case 2:
                Log.i("FeedbackActivity", "onResponse: " + response);
                baseResponse = JSON.parseObject(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    ArrayList feedbacks = (ArrayList) JSON.parseArray(baseResponse.getData().toString(), Feedback.class);

                    for (Object item : feedbacks) {
                        Feedback feedback = (Feedback) item;

                        // Only entries that are replied and not yet read are queued, in the order
                        // the server returned them.
                        if (!feedback.getRead() && feedback.getReplied()) {
                            feedbackActivity = this.activity;
                            feedbackActivity.unreadFeedbacks.add(feedback);
                        }
                    }

                    feedbackActivity = this.activity;
                    // Only the head is shown. The remaining entries wait until a read succeeds.
                    if (feedbackActivity.unreadFeedbacks.size() != 0) {
                        FeedbackActivity.showFeedbackDialog(feedbackActivity, (Feedback) feedbackActivity.unreadFeedbacks.get(0));
                    }
                }

                return;
        }

        // Reached for i == 1 and for any value without its own case.
        Log.i("FeedbackActivity", "onResponse: " + response);
        baseResponse = JSON.parseObject(response, BaseResponse.class);
        if (baseResponse.getCode() == 0) {
            feedbackActivity = this.activity;
            if (feedbackActivity.unreadFeedbacks.size() != 0) {
                // Drops the entry just read, then shows the new head. The size checks keep an
                // empty queue from throwing. For example, with 3 queued, one successful read
                // leaves 2 and opens the next dialog.
                feedbackActivity.unreadFeedbacks.remove(0);
            }

            feedbackActivity = this.activity;
            if (feedbackActivity.unreadFeedbacks.size() != 0) {
                FeedbackActivity.showFeedbackDialog(feedbackActivity, (Feedback) feedbackActivity.unreadFeedbacks.get(0));
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误");
        Log.i("FeedbackActivity", "volley error: " + error.toString());
    }
}
