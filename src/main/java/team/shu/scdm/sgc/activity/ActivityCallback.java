/*
 * Routes several unrelated UI callbacks through one class, picking the behaviour by the kind
 * passed to the constructor and casting the shared owner to whatever that kind expects. As a
 * spinner listener it fills the road and community spinners of PayPropertyChargeActivity from its
 * regionList: the first-level handler fills the road spinner and installs a kind-6 instance that
 * then fills the community spinner. As a Volley listener it handles four response types, selected
 * by kind, each updating a different activity. loadMore asks for the next page of latest news, and
 * onErrorResponse serves the bind-card screen.
 */
package team.shu.scdm.sgc.activity;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.jaredrummler.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.AppProtocol;
import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.UserInfo;
import team.shu.scdm.sgc.entity.WhaleNotice;
import team.shu.scdm.sgc.R;

/**
 * A single instance serves only the roles its kind matches, because every branch casts owner to a
 * different class.
 */
public final class ActivityCallback implements Response.Listener<String>, Response.ErrorListener, OnLoadMoreListener, MaterialSpinner.OnItemSelectedListener<Object> {
    /**
     * Selects the branch: 6 or any other value for onItemSelected, and 0, 1, 2 or any other value
     * for onResponse.
     */
    public final int kind;
    /**
     * Its runtime type must match the kind, for example PayPropertyChargeCallback for the first
     * spinner level or LoadingActivity for kind 0, or the cast in the chosen branch throws
     * ClassCastException.
     */
    public final Object owner;

    public ActivityCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onItemSelected(MaterialSpinner view, int position, long id, Object value) {
        // Kind 6 is the road-level listener installed by the default branch below, and any other
        // kind handles the first-level spinner.
        switch (this.kind) {
            case 6: {
                String selected = (String) value;
                // The kind-6 instance is built with the first-level callback as its owner, so the
                // PayPropertyChargeCallback sits one owner further up.
                PayPropertyChargeCallback callback = (PayPropertyChargeCallback) ((ActivityCallback) this.owner).owner;
                // "未选择" is the placeholder entry put first in every list; choosing it disables and
                // resets the community spinner instead of filling it.
                if (!"未选择".equals(selected)) {
                    callback.activity.binding.communitySpinner.setEnabled(true);
                    PayPropertyChargeActivity activity = callback.activity;
                    MaterialSpinner communitySpinner = activity.binding.communitySpinner;
                    ArrayList<String> items = new ArrayList<>();
                    items.add("未选择");
                    int index = 0;
                    // Linear search for the selected road; each regionList entry is a one-key map
                    // from road name to its communities.
                    while (index < activity.regionList.size()) {
                        // Only the first key of each map is compared, so an entry is assumed to
                        // hold exactly one road.
                        if (!selected.equals(((Map) activity.regionList.get(index)).keySet().iterator().next())) {
                            index++;
                        } else {
                            Log.i("PayPropertyCharge", "getCommunityOfPutuo: equal");
                            // The road's value is a list of one-key maps whose keys are community
                            // names. For example, [{"C1":…},{"C2":…}] yields the items "未选择",
                            // "C1", "C2".
                            List communities = (List) ((Map) activity.regionList.get(index)).get(selected);
                            for (int i = 0; i < communities.size(); i++) {
                                items.add((String) ((Map) communities.get(i)).keySet().iterator().next());
                            }
                            // Stops at the first matching road; later entries with the same name
                            // are never read.
                            break;
                        }
                    }
                    // If no road matched, the loop ends with index equal to the list size and the
                    // spinner receives only the placeholder.
                    communitySpinner.setItems(items);
                } else {
                    // Resetting to the placeholder alone keeps a stale community list from staying
                    // visible.
                    callback.activity.binding.communitySpinner.setEnabled(false);
                    callback.activity.binding.communitySpinner.setItems(new String[] {"未选择"});
                }
                break;
            }
            default: {
                String selected = (String) value;
                PayPropertyChargeActivity activity = ((PayPropertyChargeCallback) owner).activity;
                // The placeholder clears both lower levels, so the road and community spinners are
                // disabled together.
                if ("未选择".equals(selected)) {
                    activity.binding.roadSpinner.setEnabled(false);
                    activity.binding.roadSpinner.setItems(new String[] {"未选择"});
                    activity.binding.communitySpinner.setEnabled(false);
                    activity.binding.communitySpinner.setItems(new String[] {"未选择"});
                } else {
                    activity.binding.roadSpinner.setEnabled(true);
                    MaterialSpinner roadSpinner = activity.binding.roadSpinner;
                    ArrayList<String> items = new ArrayList<>();
                    items.add("未选择");
                    Log.i("PayPropertyCharge", "getRoadsOfPutuo: " + activity.regionList);
                    // Every road key in regionList is listed; the selected value only decides
                    // whether the list is shown, not which roads it holds.
                    for (int i = 0; i < activity.regionList.size(); i++) {
                        Log.i("PayPropertyCharge", "getRoadsOfPutuo: " + i + ","
                                + (String) ((Map) activity.regionList.get(i)).keySet().iterator().next());
                        items.add((String) ((Map) activity.regionList.get(i)).keySet().iterator().next());
                    }
                    roadSpinner.setItems(items);
                    // Each non-placeholder selection replaces the road spinner's listener with a
                    // fresh kind-6 instance whose owner is this callback; kind 6 relies on that
                    // owner chain.
                    activity.binding.roadSpinner.setOnItemSelectedListener(new ActivityCallback(6, this));
                }
                break;
            }
        }
    }

    @Override
    public void loadMore() {
        // Paging comes from the activity's pageNum with a fixed page size of 5, and one
        // LatestNewsCallback instance per role receives both success and failure.
        StringRequest request = new StringRequest(Request.Method.GET, "https://api.example/sgc/news/bottom/get?pageNum=" + ((LatestNewsActivity) this.owner).pageNum + "&pageSize=5", new LatestNewsCallback(this), new LatestNewsCallback(this));
        // The tag lets every queued news request be cancelled together through the request queue.
        request.setTag("LatestNewsActivity");
        MyApplication.requestQueue.add(request);
    }

    @Override
    public void onResponse(String response) {
        switch (this.kind) {
            case 0: {
                Log.i("LoadingActivity", response);
                // Parses into the envelope type; the data field is re-read below as a string.
                BaseResponse baseResponse = JSON.parseObject(response, new TokenLoginResponseType());
                if (baseResponse.getCode() == 0) {
                    LoadingActivity activity = (LoadingActivity) this.owner;
                    // The data object is turned back into JSON text with toString and parsed again
                    // with Gson into UserInfo. A non-zero code leaves user unchanged.
                    activity.user = activity.gson.fromJson(baseResponse.getData().toString(), UserInfo.class);
                }
                break;
            }
            case 1: {
                Log.i("MyHarbourActivity", response);
                long currentTimeMillis = System.currentTimeMillis();
                MyHarbourActivity activity = (MyHarbourActivity) this.owner;
                long lastResumeTime = activity.lastResumeTime;
                Handler handler = activity.handler;
                // Time since the last resume decides the delay. For example, a reply 300 ms after
                // resume gives a delay of 700 ms, and one after 1500 ms gives 0.
                long elapsed = currentTimeMillis - lastResumeTime;
                // keep the loading state visible for at least one second
                long delayTime;
                if (elapsed >= 1000L) {
                    delayTime = 0L;
                } else {
                    delayTime = 1000L - elapsed;
                }
                Log.d("MyHarbourActivity", "onResponse: delayTime: " + delayTime);
                // The tick task is stopped and the idle check is posted before the code is
                // examined, so both happen even for an error reply.
                handler.removeCallbacks(activity.tickTask);
                handler.postDelayed(activity.idleCheckTask, delayTime);
                BaseResponse baseResponse = JSON.parseObject(response, new HarbourUserInfoResponseType());
                if (baseResponse.getCode() == 0) {
                    activity.userInfo = activity.gson.fromJson(baseResponse.getData().toString(), UserInfo.class);
                    TextView title = (TextView) activity.findViewById(R.id.title_text);
                    title.setText("我的港湾");
                    title.getPaint().setFakeBoldText(true);
                    ((Button) activity.findViewById(R.id.back_button)).setText("");
                    activity.binding.cashScoreText.setText(String.valueOf(activity.userInfo.getScoreCashCurrent()));
                    activity.binding.cashScoreText.getPaint().setFakeBoldText(true);
                    activity.binding.publicGoodScoreText.setText(String.valueOf(activity.userInfo.getScorePublicgoodCurrent()));
                    activity.binding.publicGoodScoreText.getPaint().setFakeBoldText(true);
                    activity.binding.nicknameText.getPaint().setFakeBoldText(true);
                    // A null or empty nickname falls back to a fixed placeholder text.
                    if (activity.userInfo.getMyNickname() != null && !"".equals(activity.userInfo.getMyNickname())) {
                        activity.binding.nicknameText.setText(activity.userInfo.getMyNickname());
                    } else {
                        activity.binding.nicknameText.setText("未设置昵称");
                    }
                } else if (baseResponse.getCode() == -100) {
                    CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.login_expired_hint));
                    activity.setResult(202, new Intent());
                    activity.finish();
                }
                break;
            }
            case 2: {
                WhaleNoticeActivity activity = (WhaleNoticeActivity) this.owner;
                Log.i("WhaleNoticeActivity", "onResponse: " + response);
                BaseResponse baseResponse = JSON.parseObject(response, new WhaleNoticeResponseType());
                if (baseResponse.getCode() == 0) {
                    // The data array is re-parsed from its JSON text into WhaleNotice objects.
                    List notices = JSON.parseArray(baseResponse.getData().toString(), WhaleNotice.class);
                    for (int i = 0; i < notices.size(); i++) {
                        // Entries are numbered from 1; the third notice titled "T" is added as
                        // "3、T".
                        activity.adapter.add((i + 1) + "、" + ((WhaleNotice) notices.get(i)).getTitle());
                    }
                    // Notified once after all items are appended rather than once per item.
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            }
            default: {
                Log.i("LoadingActivity", "onResponse: " + response);
                BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
                if (baseResponse.getCode() == 0) {
                    AppProtocol protocol = JSON.parseObject(baseResponse.getData().toString(), AppProtocol.class);
                    // Here owner is a PolicyLinkSpan, and its host.target must be the
                    // LoadingActivity that shows the returned URL in a web dialog.
                    LoadingActivity.showWebDialog((LoadingActivity) ((PolicyLinkSpan) this.owner).host.target, protocol.getUrl());
                }
                break;
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The cast ignores kind, so this listener may only be registered for requests made from
        // BindCardActivity.
        BindCardActivity activity = (BindCardActivity) this.owner;
        ((Button) activity.binding.url).setClickable(true);
        CommonUtils.showShortToast(activity.getApplicationContext(), activity.getResources().getString(R.string.request_error_retry));
    }
}
