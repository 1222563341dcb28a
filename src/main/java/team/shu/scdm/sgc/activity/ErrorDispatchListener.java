/*
 * Hands Volley errors, and a three-level picker choice, to the activity held in target, with kind
 * choosing the error branch. Kinds 0 and 1 toast connection_refused on the loading or login
 * screen, and other kinds pass a follow-up to the main screen's handler. The picker path writes a
 * region text into a user-info screen.
 */
package team.shu.scdm.sgc.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

import team.shu.scdm.sgc.R;
import app.navigation.CommonUtils;

/**
 * kind picks how an error is handled. The three-option callback onOptionsSelect always treats
 * target as a ModifyUserInfoActivity.
 */
public final class ErrorDispatchListener implements Response.ErrorListener, OnOptionsSelectListener {
  /**
   * Matters only to onErrorResponse; the object given as target must match the cast in the branch
   * that kind selects.
   */
  public final int kind;
  public final Object target;

  public ErrorDispatchListener(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void onOptionsSelect(int optionIndex1, int optionIndex2, int optionIndex3, View v) {
    ModifyUserInfoActivity modifyUserInfoActivity = (ModifyUserInfoActivity) this.target;
    ArrayList districtNames = modifyUserInfoActivity.districtNames;
    ArrayList cityNames = modifyUserInfoActivity.cityNames;
    ArrayList provinceNames = modifyUserInfoActivity.provinceNames;
    // The levels come from provinceNames, cityNames and districtNames in that order; each is ""
    // when its list is empty. The indices are the picker's selected positions.
    String firstLevel = provinceNames.size() > 0 ? (String) provinceNames.get(optionIndex1) : "";
    // cityNames is indexed by optionIndex1 and then optionIndex2; an empty inner list for that
    // first index yields "".
    String secondLevel = cityNames.size() > 0 && ((List) cityNames.get(optionIndex1)).size() > 0 ? (String) ((List) cityNames.get(optionIndex1)).get(optionIndex2) : "";
    String thirdLevel = cityNames.size() > 0 && ((List) districtNames.get(optionIndex1)).size() > 0 && ((List) ((List) districtNames.get(optionIndex1)).get(optionIndex2)).size() > 0 ? (String) ((List) ((List) districtNames.get(optionIndex1)).get(optionIndex2)).get(optionIndex3) : "";
    // Empty levels still get their dashes, so a pick whose district list is empty writes text like
    // "P-C-".
    modifyUserInfoActivity.binding.regionInput.setText(firstLevel + "-" + secondLevel + "-" + thirdLevel);
    // Road names are added only for city 上海市 with district 普陀区, whatever the province is.
    if ("上海市".equals(secondLevel) && "普陀区".equals(thirdLevel)) {
      modifyUserInfoActivity.roadAdapter.addAll(modifyUserInfoActivity.getRoadNames());
    }
  }

  @Override
  public void onErrorResponse(VolleyError volleyError) {
    switch (this.kind) {
      case 0:
        PolicyLinkSpan policyLinkSpan = (PolicyLinkSpan) this.target;
        LoadingActivity loadingActivity = (LoadingActivity) policyLinkSpan.host.target;
        CommonUtils.showShortToast(loadingActivity.getApplicationContext(), loadingActivity.getResources().getString(R.string.connection_refused));
        return;
      case 1:
        LoginActivity loginActivity = (LoginActivity) this.target;
        CommonUtils.showShortToast(loginActivity.getApplicationContext(), loginActivity.getResources().getString(R.string.connection_refused));
        Log.i("LoginActivity", "volley error: " + volleyError.toString());
        // Re-enabled so the user can submit again after the failed request.
        loginActivity.binding.loginBtn.setClickable(true);
        return;
      default:
        MainActivity mainActivity = (MainActivity) this.target;
        // No toast here; a runnable is posted to the main screen's handler and runs 2000 ms later.
        mainActivity.handler.postDelayed(new DeferredActionRunnable(13, mainActivity), 2000L);
        return;
    }
  }
}
