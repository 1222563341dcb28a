/*
 * Builds Volley POST requests whose headers and form fields are read from the screen or click
 * listener that created them at the time Volley asks for them. Each constructor fixes the
 * endpoint, the success and error listeners and a numeric mode. It also stores its first argument
 * as owner. getHeaders and getParams switch on mode, cast owner back to the type that mode
 * implies, and copy its token, input texts or other state into fresh maps. The values are not
 * captured at construction, so the owner's inputs must still hold the intended text when the
 * request is sent. A mode paired with the wrong owner type fails with ClassCastException.
 */
package team.shu.scdm.sgc.activity;

import android.app.Activity;
import android.util.Log;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import app.navigation.CommonUtils;
import text.TextHelper;

/**
 * PostRequest
 */
public final class ActivityPostRequest extends StringRequest {
    /**
     * Selects the case in getHeaders and getParams. The dedicated constructors use 1 to 5, 7 to 10
     * and 14. Any other value, such as 0, 6, 11 to 13 or 15, can only arrive through the two
     * constructors that take mode as an argument.
     */
    public final int mode;
    /**
     * The screen or listener that created the request; its real type must match what the cases for
     * mode cast it to.
     */
    public final Object owner;

    public ActivityPostRequest(ModifyPasswordActivity activity, ModifyPasswordCallback listener, ModifyPasswordCallback errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/user/modifyPassword", listener, errorListener);
        mode = 9;
        this.owner = activity;
    }

    /**
     * Modes 1, 3 and 4 all take a DialogClickListener, and only the mode tells getHeaders whether
     * its target is a BindAliPayActivity, a WechatNicknameCallback or a CashExchangeActivity.
     */
    public ActivityPostRequest(DialogClickListener dialogClickListener, BindAliPayCallback listener, BindAliPayCallback errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/pay/unbindAliPay", listener, errorListener);
        // Mode 1 has a header case but no params case, so its body comes from super.getParams.
        mode = 1;
        this.owner = dialogClickListener;
    }

    public ActivityPostRequest(DialogClickListener dialogClickListener, WithdrawCallback listener, WithdrawCallback errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/pay/weChat/transfers", listener, errorListener);
        mode = 3;
        this.owner = dialogClickListener;
    }

    public ActivityPostRequest(BindAliPayActivity activity, SendCodeListener listener, SendCodeListener errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/pay/checkCode/bindAliPay", listener, errorListener);
        mode = 2;
        this.owner = activity;
    }

    public ActivityPostRequest(DialogClickListener dialogClickListener, WithdrawResponseCallback listener, WithdrawResponseCallback errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/pay/aliPay/transfer", listener, errorListener);
        mode = 4;
        this.owner = dialogClickListener;
    }

    /**
     * The listener is cast to Response.Listener<String> here, so passing an object that does not
     * implement it throws ClassCastException at construction rather than at delivery.
     */
    public ActivityPostRequest(StatusBarActivity activity, String url, Object listener, Response.ErrorListener errorListener, int mode) {
        super(Request.Method.POST, url, (Response.Listener<String>) listener, errorListener);
        this.mode = mode;
        this.owner = activity;
    }

    public ActivityPostRequest(WeChatClickListener weChatClickListener, SendCodeCallback listener, SendCodeCallback errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/pay/checkCode/bindWeChat", listener, errorListener);
        mode = 7;
        this.owner = weChatClickListener;
    }

    public ActivityPostRequest(MultiActionClickListener multiActionClickListener, WeChatCodeCheckCallback listener, WeChatCodeCheckCallback errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/pay/checkCode/bindWeChat/verify", listener, errorListener);
        mode = 8;
        this.owner = multiActionClickListener;
    }

    /**
     * Register (mode 14) and reset password (mode 5) have no case in getHeaders, so both are sent
     * without a token header.
     */
    public ActivityPostRequest(RegisterActivity registerActivity, RegisterResponseHandler listener, RegisterResponseHandler errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/user/register", listener, errorListener);
        this.mode = 14;
        owner = registerActivity;
    }

    public ActivityPostRequest(ForgetPwdActivity forgetPwdActivity, ForgetPwdResponseHandler listener, ForgetPwdResponseHandler errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/user/resetPassword", listener, errorListener);
        mode = 5;
        owner = forgetPwdActivity;
    }

    public ActivityPostRequest(ModifyUserInfoActivity activity, ModifyUserInfoListener listener, ModifyUserInfoListener errorListener) {
        super(Request.Method.POST, "https://backend.example/sgc/user/updateUserInfo", listener, errorListener);
        mode = 10;
        owner = activity;
    }

    /**
     * Always targets the token login endpoint whatever mode is passed, so mode here only chooses
     * which owner cast and which fields getHeaders and getParams use.
     */
    public ActivityPostRequest(Activity activity, Response.Listener<String> listener, Response.ErrorListener errorListener, int mode) {
        super(Request.Method.POST, "https://backend.example/sgc/user/loginByToken", listener, errorListener);
        this.mode = mode;
        owner = activity;
    }

    @Override
    public Map getHeaders() throws AuthFailureError {
        // Each handled case returns a new map holding only the token header, so headers from
        // super.getHeaders are not merged in. Unhandled modes, including 5 and 14, fall to the
        // default.
        switch (mode) {
            default:{
                return super.getHeaders();
            }
            case 0:{
                Map<String,String> params = new HashMap<>();
                BillDetailActivity activity = (BillDetailActivity) owner;
                params.put("token", activity.token);
                return params;
            }
            case 1:{
                Map<String,String> params = new HashMap<>();
                DialogClickListener listener = (DialogClickListener) owner;
                // Mode 1 expects the dialog listener's target to be the BindAliPayActivity that
                // holds the token.
                params.put("token", ((BindAliPayActivity)listener.target).token);
                return params;
            }
            case 3: {
                Map<String,String> params = new HashMap<>();
                DialogClickListener listener = (DialogClickListener) owner;
                // Mode 3 reaches the token two hops away, through the callback's owner and then
                // that owner's activity; a null at any link throws NullPointerException.
                params.put("token", ((WechatNicknameCallback)listener.target).owner.activity.token);
                return params;
            }
            case 2:{
                Map<String,String> params = new HashMap<>();
                BindAliPayActivity activity = (BindAliPayActivity) owner;
                params.put("token", activity.token);
                return params;
            }
            case 4:{
                Map<String,String> params = new HashMap<>();
                DialogClickListener listener = (DialogClickListener) owner;
                params.put("token", ((CashExchangeActivity)listener.target).token);
                return params;
            }
            case 6:{
                Map<String,String> params = new HashMap<>();
                LoadingActivity activity = (LoadingActivity) owner;
                params.put("token", activity.token);
                return params;
            }

            case 7:{
                Map<String,String> params = new HashMap<>();
                WeChatClickListener listener = (WeChatClickListener) owner;
                params.put("token", listener.activity.token);
                return params;
            }
            case 8:{
                Map<String,String> params = new HashMap<>();
                MultiActionClickListener listener = (MultiActionClickListener) owner;
                // Mode 8 reads the token from the listener's owner, which must be a
                // LoginToWeChatActivity.
                params.put("token", ((LoginToWeChatActivity)listener.owner).token);
                return params;
            }
            case 9:{
                Map<String,String> params = new HashMap<>();
                ModifyPasswordActivity activity = (ModifyPasswordActivity) owner;
                params.put("token", activity.token);
                return params;
            }

            case 15:{
                Map<String,String> params = new HashMap<>();
                ShellScoreActivity shellScoreAct = (ShellScoreActivity) owner;
                params.put("token", shellScoreAct.token);
                return params;
            }
            case 10:{
                Map<String,String> params = new HashMap<>();
                ModifyUserInfoActivity activity = (ModifyUserInfoActivity) owner;
                params.put("token", activity.token);
                return params;
            }
            case 11:{
                Map<String,String> params = new HashMap<>();
                MyHarbourActivity activity = (MyHarbourActivity) owner;
                params.put("token", activity.token);
                return params;
            }
            case 12:{
                Map<String,String> params = new HashMap<>();
                OceanStarActivity activity = (OceanStarActivity) owner;
                params.put("token", activity.token);
                return params;
            }
            case 13:{
                Map<String,String> params = new HashMap<>();
                OfflineOrderDetailActivity activity = (OfflineOrderDetailActivity) owner;
                params.put("token", activity.token);
                return params;
            }
        }
    }

    @Override
    public Map getParams() throws AuthFailureError {
        // Modes without a case here, namely 1, 2, 6, 7, 11, 12 and 15, send whatever
        // super.getParams returns.
        switch (mode) {
            default:{
                return super.getParams();
            }
            case 0:{
                Map<String,String> map = new HashMap<>();
                BillDetailActivity activity = (BillDetailActivity) owner;
                map.put("category", activity.cate);
                map.put("idDetail", activity.billId);
                return map;
            }
            case 3: {
                Map<String,String> map = new HashMap<>();
                DialogClickListener listener = (DialogClickListener) owner;
                // The amount is the raw text of the input, sent unparsed, and no check of it is
                // made here. The openId on the next lines comes from the same activity.
                map.put("amount", ((WechatNicknameCallback)listener.target).owner.activity.binding.amountInput.getText().toString());
                // deviceCode is always the constant "1" for this mode.
                map.put("deviceCode", "1");
                map.put("openId", ((WechatNicknameCallback)listener.target).owner.activity.openId);
                return map;
            }
            case 4:{
                Map<String,String> map = new HashMap<>();
                DialogClickListener listener = (DialogClickListener) owner;
                String amount = ((CashExchangeActivity)listener.target).binding.amountInput.getText().toString();
                map.put("amount", amount);
                return map;

            }
            case 5:{
                Map<String,String> map = new HashMap<>();
                ForgetPwdActivity activity = (ForgetPwdActivity) owner;
                map.put("tel", activity.binding.editPhone.getText().toString());
                map.put("checkCode", activity.binding.checkCodeInput.getText().toString());
                // The new password is sent as the CommonUtils.md5 hash of the typed text; register
                // and password change hash their passwords the same way.
                String md5=CommonUtils.md5(activity.binding.editPassword.getText().toString());
                map.put("newPassword", md5);
                return map;
            }
            case 14:{
                Map<String,String> map = new HashMap<>();
                RegisterActivity activity = (RegisterActivity) owner;
                map.put("tel", activity.binding.phoneInput.getText().toString());
                String md5 = CommonUtils.md5(activity.binding.passwordInput.getText().toString());
                map.put("password", md5);
                map.put("checkCode", activity.binding.checkCodeInput.getText().toString());
                // Logs only the key set, so the hashed password and the check code do not reach
                // the log.
                Log.i("RegisterActivity","post map keys: " + map.keySet());
                return map;
            }

            case 13:{
                Map<String,String> map = new HashMap<>();
                OfflineOrderDetailActivity activity = (OfflineOrderDetailActivity) owner;
                map.put("category", activity.billCategory);
                map.put("idDetail", activity.billId);
                return map;
            }
            case 8:{
                Map<String,String> map = new HashMap<>();
                MultiActionClickListener listener = (MultiActionClickListener) owner;
                // In mode 8 the listener's payload must be the EditText holding the verification
                // code, otherwise the cast throws.
                String identifyCode = ((EditText) listener.payload).getText().toString();
                map.put("checkCode", identifyCode);
                return map;
            }
            case 9:{
                Map<String,String> map = new HashMap<>();
                ModifyPasswordActivity activity = (ModifyPasswordActivity) owner;
                String oldPassword = CommonUtils.md5(activity.binding.oldPasswordInput.getText().toString());
                map.put("oldPassword", oldPassword);
                String newPassword = CommonUtils.md5(activity.binding.newPasswordInput.getText().toString());
                map.put("newPassword", newPassword);
                return map;
            }

            case 10:{
                Map<String,String> map = new HashMap<>();
                ModifyUserInfoActivity activity = (ModifyUserInfoActivity) owner;
                map.put("myNickname",activity.binding.nicknameInput.getText().toString());
                String realname = activity.binding.realNameInput.getText().toString();
                map.put("realname",realname);
                // gender 1 and -1 select the two fixed sex labels; any other value, such as 0,
                // sends an empty string.
                if(activity.gender==1)
                    map.put("sex","男");
                else if(activity.gender==-1)
                    map.put("sex","女");
                else
                    map.put("sex","");

                // Birthday is cut from the ID text. With 18 characters it keeps positions 6 to 13,
                // so 110101199003071234 gives 19900307. With 15 characters it takes positions 6 to
                // 11 and prefixes 19, so 110101900307123 gives 19900307. Any other length sends an
                // empty birthday.
                if(TextHelper.textLength(activity.binding.idCardInput)==18)
                    map.put("birthday",activity.binding.idCardInput.getText().toString().substring(6,14));
                else if(TextHelper.textLength(activity.binding.idCardInput)==15)
                    map.put("birthday","19"+activity.binding.idCardInput.getText().toString().substring(6,12));
                else
                    map.put("birthday","");
                // The region text must be three parts joined by hyphens: A-B-C gives province A,
                // city B and distinct C. Any other part count leaves all three keys out of the
                // map.
                String area = activity.binding.regionInput.getText().toString();
                String[] areas = area.split("-");
                if(areas.length==3){
                    map.put("province",areas[0]);
                    map.put("city",areas[1]);
                    map.put("distinct",areas[2]);
                }
                map.put("street", activity.binding.streetInput.getText().toString());
                map.put("community", activity.binding.communityInput.getText().toString());
                // The full ID text is sent as idIdcard whatever its length, even when the birthday
                // above was left empty.
                map.put("idIdcard",activity.binding.idCardInput.getText().toString());
                map.put("detail",activity.binding.addressDetailInput.getText().toString());
                if(TextHelper.textLength(activity.binding.idCardInput)==15){
                    activity.binding.idCardInput.getText().toString().substring(6,8);
                    activity.binding.idCardInput.getText().toString().substring(8,10);
                }
                else if(TextHelper.textLength(activity.binding.idCardInput)==18){
                    activity.binding.idCardInput.getText().toString().substring(6,10);
                    activity.binding.idCardInput.getText().toString().substring(10,12);
                }
                return map;
            }
        }
    }
}
