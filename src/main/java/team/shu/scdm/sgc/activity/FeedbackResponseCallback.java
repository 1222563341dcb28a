/*
 * Parses the JSON replies of the feedback calls with fastjson into BaseResponse and updates
 * FeedbackActivity by kind. A submit result clears the form. A list result queues
 * replied-but-unread entries and opens the first. A read result drops the queue head and opens the
 * next. The state they share is activity.unreadFeedbacks: list results append to it and read
 * results consume it from the front.
 */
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
 * One class serves several feedback requests, and kind selects the behaviour. 0 handles the
 * submit result, 2 handles the feedback list, and 1 or any other value handles a read result.
 * onErrorResponse is the same for every kind.
 */
public final class FeedbackResponseCallback implements Response.Listener<String>, Response.ErrorListener {
    public final int kind;
    public final FeedbackActivity activity;

    public FeedbackResponseCallback(FeedbackActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        BaseResponse baseResponse;
        switch (this.kind) {
            case 0:
                BaseResponse submitResponse = JSON.parseObject(response, new TypeReference<BaseResponse>() {});
                // Any non-zero code ends silently, with no toast, and the fields keep their text.
                if (submitResponse.getCode() == 0) {
                    CommonUtils.showShortToast(
                            activity.getApplicationContext(), "感谢您的意见，我们将及时处理"
                    );
                    // Clearing only on success leaves rejected text in place for another try.
                    activity.binding.editTitle.setText("");
                    activity.binding.editContent.setText("");
                }

                return;
            case 1:
            default:
                break;
            case 2:
                Log.i("FeedbackActivity", "onResponse: " + response);
                baseResponse = JSON.parseObject(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    // data is turned back into a JSON string and then parsed as a Feedback array.
                    ArrayList feedbacks = (ArrayList) JSON.parseArray(baseResponse.getData().toString(), Feedback.class);

                    for (Object item : feedbacks) {
                        Feedback feedback = (Feedback) item;

                        // An entry is queued only if replied and not yet read; e.g. of
                        // (read=false, replied=false) and (read=false, replied=true), only the
                        // second is queued.
                        if (!feedback.getRead() && feedback.getReplied()) {
                            activity.unreadFeedbacks.add(feedback);
                        }
                    }

                    // Only the head gets a dialog; the rest wait for read results to move the
                    // queue on.
                    if (activity.unreadFeedbacks.size() != 0) {
                        FeedbackActivity.showFeedbackDialog(activity, (Feedback) activity.unreadFeedbacks.get(0));
                    }
                }

                return;
        }

        // Reached for kind 1 and for any value without its own case.
        Log.i("FeedbackActivity", "onResponse: " + response);
        baseResponse = JSON.parseObject(response, BaseResponse.class);
        if (baseResponse.getCode() == 0) {
            // Both size checks guard their step: with [a, b] a success removes a and opens b; with
            // [a] it removes a and shows nothing; an empty list is left as is.
            if (activity.unreadFeedbacks.size() != 0) {
                activity.unreadFeedbacks.remove(0);
            }

            if (activity.unreadFeedbacks.size() != 0) {
                FeedbackActivity.showFeedbackDialog(activity, (Feedback) activity.unreadFeedbacks.get(0));
            }
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Same toast for every kind, with no retry.
        CommonUtils.showShortToast(activity.getApplicationContext(), "网络错误");
        Log.i("FeedbackActivity", "volley error: " + error.toString());
    }
}
