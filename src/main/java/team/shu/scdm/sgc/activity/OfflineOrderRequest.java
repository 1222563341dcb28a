/*
 * Builds the POST requests for a new offline order screen, with the constructor choosing both
 * endpoint and mode: 0 calls doV2 to submit the order, 1 getUserStationAndPriceV2, 2 getDisACPrice
 * and 3 getAccessHours. Every mode sends the activity's token as a header. Parameters are read
 * from the form and activity fields only when Volley calls getParams, so they reflect the screen
 * at send time.
 */
package team.shu.scdm.sgc.activity;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import team.shu.scdm.sgc.entity.OfflineRecyclableNew;

public final class OfflineOrderRequest extends StringRequest {
    public final int mode;
    public final NewOfflineOrderActivity activity;

    /**
     * The byte is never read; it only tells this constructor apart from the mode-1 one, which
     * takes the same other types.
     */
    public OfflineOrderRequest(NewOfflineOrderActivity activity, NewOfflineOrderCallback listener, RegionPickerListener errorListener, byte b) {
        super(Method.POST, "https://backend.example/sgc/order/getAccessHours", listener, errorListener);
        this.mode = 3;
        this.activity = activity;
    }

    @Override
    public final Map<String, String> getHeaders() {
        switch (this.mode) {
            case 0:
                HashMap hashMap = new HashMap();
                hashMap.put("token", this.activity.token);
                return hashMap;
            case 1:
                HashMap hashMap2 = new HashMap();
                hashMap2.put("token", this.activity.token);
                return hashMap2;
            case 2:
                HashMap hashMap3 = new HashMap();
                hashMap3.put("token", this.activity.token);
                return hashMap3;
            default:
                HashMap hashMap4 = new HashMap();
                hashMap4.put("token", this.activity.token);
                return hashMap4;
        }
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        switch (this.mode) {
            case 0: {
                HashMap hashMap = new HashMap();
                hashMap.put("address", this.activity.binding.addressDetailInput.getText().toString());
                // The chosen region must read city-district-street joined by dashes, as in A-B-C;
                // text with fewer than three parts throws ArrayIndexOutOfBoundsException at index
                // 1 or 2.
                hashMap.put("city", this.activity.binding.addressChoiceText.getText().toString().split("-")[0]);
                hashMap.put("distinct", this.activity.binding.addressChoiceText.getText().toString().split("-")[1]);
                hashMap.put("street", this.activity.binding.addressChoiceText.getText().toString().split("-")[2]);
                hashMap.put("hours", this.activity.binding.timeSlotText.getText().toString());
                hashMap.put("name", this.activity.binding.contactNameInput.getText().toString());
                hashMap.put("tel", this.activity.binding.contactPhoneInput.getText().toString());
                ArrayList arrayList = new ArrayList();
                // Each recyclable item is copied so it can be joined into the remarks, one line
                // per item, using its toString.
                for (int i = 0; i < this.activity.recyclableAdapter.getCount(); i++) {
                    arrayList.add((OfflineRecyclableNew) this.activity.recyclableAdapter.getItem(i));
                }
                // Remarks for the 市民 role start with an elevator line, and both roles add the
                // dismantle line only when dismantleState is 1; for example 市民 with elevator 1,
                // dismantle 0 and items x and y gives 电梯房, x and y on three lines.
                if ("市民".equals(this.activity.userRole)) {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.activity.elevatorState == 1 ? "电梯房\n" : "不是电梯房\n");
                    stringBuilder.append(this.activity.dismantleState == 1 ? "有空调需要拆机\n" : "");
                    stringBuilder.append(TextUtils.join("\n", arrayList));
                    hashMap.put("remarks", stringBuilder.toString());
                } else {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(this.activity.dismantleState == 1 ? "有空调需要拆机\n" : "");
                    stringBuilder.append(TextUtils.join("\n", arrayList));
                    hashMap.put("remarks", stringBuilder.toString());
                }
                hashMap.put("role", this.activity.userRole);
                hashMap.put("timeAppoint", this.activity.binding.preOrderDateText.getText().toString());
                // The image paths go as one JSON array string under urlPic.
                hashMap.put("urlPic", JSON.toJSONString(this.activity.tempFilePaths));
                Log.d("NewOfflineOrderActivity", "getParams: " + hashMap);
                return hashMap;
            }
            case 3: {
                HashMap hashMap = new HashMap();
                // Mode 3 sends only the appointment date, so the hours returned depend on the date
                // chosen.
                hashMap.put("timeAppoint", this.activity.binding.preOrderDateText.getText().toString());
                return hashMap;
            }
            default:
                // Modes 1 and 2 fall back to Volley's default parameters and add none of their
                // own.
                return super.getParams();
        }
    }

    public OfflineOrderRequest(NewOfflineOrderActivity activity, NewOfflineOrderCallback listener, NewOfflineOrderCallback errorListener) {
        super(Method.POST, "https://backend.example/sgc/order/doV2", listener, errorListener);
        this.mode = 0;
        this.activity = activity;
    }

    /**
     * Differs from the mode-0 constructor only in its error-listener type, which selects this
     * overload.
     */
    public OfflineOrderRequest(NewOfflineOrderActivity activity, NewOfflineOrderCallback listener, RegionPickerListener errorListener) {
        super(Method.POST, "https://backend.example/sgc/order/getUserStationAndPriceV2", listener, errorListener);
        this.mode = 1;
        this.activity = activity;
    }

    /**
     * Here too the byte only separates this overload from the mode-0 one with the same listener
     * types.
     */
    public OfflineOrderRequest(NewOfflineOrderActivity activity, NewOfflineOrderCallback listener, NewOfflineOrderCallback errorListener, byte b) {
        super(Method.POST, "https://backend.example/sgc/order/getDisACPrice", listener, errorListener);
        this.mode = 2;
        this.activity = activity;
    }
}
