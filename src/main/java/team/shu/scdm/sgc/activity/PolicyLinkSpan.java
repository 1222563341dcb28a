/*
 * A clickable span that acts on its link type: type 0 fetches the latest agreement with a GET
 * tagged "LoadingActivity", passing success to ActivityCallback and errors to
 * ErrorDispatchListener kind 0. Any other type opens the privacy statement in a web dialog. Both
 * paths reach the loading screen through host.target.
 */
package team.shu.scdm.sgc.activity;

import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import app.overlay.DispatchHandler;
import team.shu.scdm.sgc.application.MyApplication;

public final class PolicyLinkSpan extends ClickableSpan {

  public final DispatchHandler host;
  public final int linkType;

  public PolicyLinkSpan(DispatchHandler dispatchHandler, int linkType) {
    this.linkType = linkType;
    this.host = dispatchHandler;
  }

  @Override
  public final void onClick(View view) {
    switch (this.linkType) {
      case 0:
        Log.i("LoadingActivity", "onClick: protocol clicked");
        StringRequest agreementRequest = new StringRequest(Request.Method.GET, "https://service.example/sgc/appInfo/agreement/latest", new ActivityCallback(5, this), new ErrorDispatchListener(0, this));
        // The tag is the one used for the loading screen's requests.
        agreementRequest.setTag("LoadingActivity");
        MyApplication.requestQueue.add(agreementRequest);
        return;
      default:
        LoadingActivity.showWebDialog((LoadingActivity) this.host.target, "https://service.example/resources/html/protocol/privacy-statement.html");
        return;
    }
  }
}
