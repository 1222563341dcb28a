package team.shu.scdm.sgc.activity;

import android.util.Log;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.entity.BaseResponse;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;
import com.android.volley.Response;
import com.google.gson.Gson;
import team.shu.scdm.sgc.R;

/**
 * Kind 0 handles role names, kind 1 pilot streets, and any other kind the user's role. Each
 * success sets its own stateCounts slot and posts secondTask, which closes the dialog once all
 * three are set; a failure code closes it at once.
 */
public final class WhaleServiceResponseListener implements Response.Listener<String> {
    public final int kind;
    public final WhaleServiceActivity activity;

    public WhaleServiceResponseListener(WhaleServiceActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        switch(this.kind) {
            case 0: {
                Log.d("WhaleServiceActivity", "onResponse: " + response);
                JSONObject jsonObject = JSON.parseObject(response);
                BaseResponse baseResponse = TypeUtils.castToJavaBean(jsonObject, BaseResponse.class, ParserConfig.global);
                if(baseResponse.getCode() == 0) {
                    // Slot 1 belongs to the role-name request.
                    this.activity.stateCounts[1] = 1;
                    this.activity.handler.post(this.activity.secondTask);
                    List roleNames = (List) new Gson().fromJson(baseResponse.getData().toString(), new StringListTypeReference().getType());
                    this.activity.roleNames = roleNames;
                    String userRole = this.activity.userRole;
                    // The user role and the role list can arrive in either order, so this branch and
                    // the role branch both test membership. Whichever arrives second fills
                    // roleText.
                    if(userRole != null && roleNames != null && roleNames.contains(userRole)) {
                        this.activity.binding.roleText.setText(this.activity.userRole);
                    }
                }
                else if(baseResponse.getCode() == -500) {
                    // Code -500 shows a fixed message. Other failure codes show nothing.
                    CommonUtils.showShortToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.server_error));
                }
                // A failure code is final, so the loading dialog must not wait for this slot.
                if (baseResponse.getCode() != 0) {
                    this.activity.dialog.dismiss();
                }

                return;
            }
            case 1: {
                JSONObject jsonObject = JSON.parseObject(response);
                BaseResponse baseResponse = TypeUtils.castToJavaBean(jsonObject, BaseResponse.class, ParserConfig.global);
                if(baseResponse.getCode() == 0) {
                    this.activity.stateCounts[2] = 1;
                    this.activity.handler.post(this.activity.secondTask);
                    this.activity.pilotStreets = (ArrayList) new Gson().fromJson(baseResponse.getData().toString(), new StringListTypeReference().getType());
                    return;
                }

                // For pilot streets, any non-zero code shows the server's own message.
                this.activity.dialog.dismiss();
                CommonUtils.showShortToast(this.activity.getApplicationContext(), baseResponse.getMsg());
                return;
            }
            default: {
                Log.d("WhaleServiceActivity", "onResponse: requestGetMyRoles:" + response);
                JSONObject jsonObject = JSON.parseObject(response);
                BaseResponse baseResponse = TypeUtils.castToJavaBean(jsonObject, BaseResponse.class, ParserConfig.global);
                if(baseResponse.getCode() == 0) {
                    this.activity.stateCounts[0] = 1;
                    this.activity.handler.post(this.activity.secondTask);
                    String userRole = baseResponse.getData().toString();
                    this.activity.userRole = userRole;
                    if(userRole != null) {
                        List roleNames = this.activity.roleNames;
                        if(roleNames != null && roleNames.contains(userRole)) {
                            this.activity.binding.roleText.setText(this.activity.userRole);
                        }
                    }

                    return;
                }

                this.activity.dialog.dismiss();
                if(baseResponse.getCode() == -500) {
                    CommonUtils.showShortToast(this.activity.getApplicationContext(), this.activity.getResources().getString(R.string.server_error));
                }

                return;
            }
        }
    }
}
