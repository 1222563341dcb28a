/*
 * Edits the signed-in user's profile: gender, an optional ID-card number, and an address picked
 * from a picker plus road and community dropdowns. onCreate reads the UserInfo and token from the
 * launching intent, binds the layout by hand, shows a non-cancelable loading dialog and queues a
 * GET for region data, whose listeners receive the activity itself. Taps all go through onClick,
 * which sets the gender and redraws its icons, builds the address picker on first use, or checks
 * the ID number before queuing the update POST. Every request carries the tag
 * ModifyUserInfoActivity, so onDestroy cancels whatever is still pending.
 */
package team.shu.scdm.sgc.activity;

import androidx.viewbinding.ViewBindings;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.navigation.CommonUtils;
import app.ui.style.PickerOptions;
import text.TextHelper;
import team.shu.scdm.sgc.databinding.ActivityModifyUserInfoBinding;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.UserInfo;

/**
 * Implements OnClickListener itself, so one onClick switch on view ids serves the back button, the
 * confirm button, the region field and both gender icons.
 */
public class ModifyUserInfoActivity extends StatusBarActivity implements android.view.View.OnClickListener {
    /**
     * Assigned in onCreate only after every required view has been found.
     */
    public ActivityModifyUserInfoBinding binding;
    /**
     * Created and shown in onCreate while region data loads; the back button and onDestroy both
     * dismiss it if it is still showing.
     */
    public AlertDialog loadingDialog;
    /**
     * userInfo and token come from the intent extras intent_user_base_info and intent_token;
     * ActivityPostRequest and the listeners are handed the whole activity, so they can read these
     * public fields.
     */
    public UserInfo userInfo;
    public String token;

    /**
     * These three lists go to the address picker only once, through setPicker, when the picker is
     * first built.
     */
    public final ArrayList districtNames = new ArrayList();
    public final ArrayList cityNames = new ArrayList();
    public final ArrayList provinceNames = new ArrayList();

    /**
     * Stays null until something assigns it; getRoadNames and getCommunitiesOf both dereference it
     * without a null check.
     */
    public ArrayList regionData;
    public final Gson gson = new Gson();
    public int gender = 1; // 0=未选，1=男，-1=女

    /**
     * Backs the street dropdown and starts empty, so it offers no suggestions until its contents
     * are replaced.
     */
    public ArrayAdapter roadAdapter;
    public ArrayAdapter communityAdapter;

    /**
     * Built lazily on the first tap of the region field, then reused for every later tap.
     */
    public OptionsPickerView addressPicker;

    public ModifyUserInfoActivity() {
        super(0);
    }

    /**
     * Returns the community names under one road, in stored order, or an empty list if no road
     * matches. regionData must be non-null. It is a list of maps, each holding one road name that
     * maps to a list of one-key community maps. For example, [{"A":[{"c1":…},{"c2":…}]}] with "A"
     * gives ["c1","c2"].
     */
    public static ArrayList getCommunitiesOf(ModifyUserInfoActivity activity, String road) {
        // A fresh list is built on each call, so callers may change it freely.
        ArrayList list = new ArrayList();
        
        int i = 0;
        // Scans roads in list order; i advances only on a mismatch, because a match returns at
        // once.
        while (true) {
            if (i >= activity.regionData.size()) {
                break;
            }
            // Only the first key of each map is read, and an empty map would make
            // iterator().next() throw NoSuchElementException.
            String roadName = (String) ((Map) activity.regionData.get(i)).keySet().iterator().next();
            if (!road.equals(roadName)) {
                i = i + 1;
            } 
            else {
                Log.i("ModifyUserInfoActivity", "getCommunityOfPutuo: equal");
                // Returns at the first matching road, so any later duplicate of the same name is
                // ignored.
                List communityList = (List) ((Map) activity.regionData.get(i)).get(road);
                // Names are copied in stored order; a road whose community list is empty gives an
                // empty result, the same as no match at all.
                for (int j = 0; j < communityList.size(); j = j + 1) {
                    String communityName = (String) ((Map) communityList.get(j)).keySet().iterator().next();
                    list.add(communityName);
                }
                return list;
            }
        } 
        // Reached when no road matches or regionData is empty.
        return list;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so moves and lifts never hide the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (CommonUtils.isOutsideEditText(currentFocus, event)) {
                CommonUtils.hideKeyboard(this, currentFocus);
            }
        }
        // The event is always passed on to super, so hiding the keyboard never swallows the touch
        // and the tapped view still receives it.
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Male icon: sets gender to 1 and redraws both icons, so at most one appears selected.
            case R.id.getGenderBtn:
                gender = 1;
                updateGenderIcons();
                return;
            case R.id.editText9:
                // The options and the select listener are set up only while addressPicker is null,
                // so once per activity instance.
                if (addressPicker == null) {
                    ErrorDispatchListener selectListener = new ErrorDispatchListener(3, this);
                        
                    PickerOptions pickerOptions = new PickerOptions();
                    pickerOptions.contentTextSize = 18;
                    pickerOptions.centerTextColor = -14013910;
                    pickerOptions.dividerColor = -2763307;
                    pickerOptions.centerLabel = true;
                    pickerOptions.typeface = Typeface.MONOSPACE;
                    pickerOptions.visibleItemCount = 9;
                    pickerOptions.layoutRes = 2131558636;
                    pickerOptions.context = this;
                    pickerOptions.selectListener = selectListener;
                    pickerOptions.title = "地址选择";
                    // dividerColor, centerTextColor and contentTextSize are assigned twice, and only
                    // these later values take effect.
                    pickerOptions.dividerColor = Color.BLACK;
                    pickerOptions.centerTextColor = getResources().getColor(R.color.picker_center_text);
                    pickerOptions.contentTextSize = 16;

                    addressPicker = new OptionsPickerView(pickerOptions);

                    // The arguments go in the order provinces, cities, districts.
                    addressPicker.setPicker(provinceNames, cityNames, districtNames);
                }
                
                // show() runs on every tap, whether the picker was just built or is being reused.
                addressPicker.show();
                return;
            case R.id.getGenderBtn2:
                gender = -1;
                updateGenderIcons();
                return;
            case R.id.confirmChange:
                // The ID check runs only when the field has text; an empty field skips it and the
                // update is still sent. For example, 12345678901234567X fits the third
                // alternative, while a 16-digit number fits none and stops here with a toast.
                if (TextHelper.textLength(this.binding.idCardInput) > 0) {
                    String icStr = this.binding.idCardInput.getText().toString();
                    // 15 or 18 digit ID number, the last character may be X
                    String icRegCondition = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x)$)";
                    Pattern compiledPattern = Pattern.compile(icRegCondition);
                    Matcher regMatcher = compiledPattern.matcher(icStr);
                        
                    // matches() tests the whole input, so a stray space or a 17-digit number fails
                    // and no request is queued.
                    if (!regMatcher.matches()) {
                        CommonUtils.showShortToast(getApplicationContext(), "请输入正确的身份证号码");
                        return;
                    }
                }
                // The same listener class serves both outcomes of this POST, with codes 4 and 5,
                // while the region GET in onCreate uses 2 and 3; the code selects which handling
                // runs.
                ModifyUserInfoListener modifyUserInfoListener = new ModifyUserInfoListener(this, 4);
                ModifyUserInfoListener errorListener = new ModifyUserInfoListener(this, 5);

                // ActivityPostRequest receives the activity itself, so the request can take its
                // body from the public fields and bound views.
                StringRequest request = new ActivityPostRequest(this, modifyUserInfoListener, errorListener);
                    
                // Same tag as the region request, so one cancelAll in onDestroy also drops an
                // update still in flight.
                request.setTag("ModifyUserInfoActivity");
                MyApplication.requestQueue.add(request);
                return;
            case R.id.customBack:
                // Back dismisses a still-showing loading dialog before finish(), so the dialog
                // window does not outlive the activity.
                if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The intent must carry intent_user_base_info, because getSex() is called on it right
        // away; a missing token extra just leaves token null.
        userInfo = (UserInfo) getIntent().getSerializableExtra("intent_user_base_info");
        token = getIntent().getStringExtra("intent_token");

        // Maps the stored sex string to gender: 男 gives 1, 女 gives -1, and anything else, null
        // included, gives 0.
        if ("男".equals(userInfo.getSex())) {
            gender = 1;
        } else if ("女".equals(userInfo.getSex())) {
            gender = -1;
        } else {
            gender = 0;
        }

        // Inflated without a parent and then bound by hand; each lookup below runs only after the
        // previous one succeeded.
        View v = getLayoutInflater().inflate(R.layout.activity_modify_user_info, null, false);
        // id always holds the id currently being looked up, so the exception below names the
        // first view that is missing.
        int id = R.id.AreaID;
        AutoCompleteTextView areaID = (AutoCompleteTextView) ViewBindings.findChildViewById(v, R.id.AreaID);
        if (areaID != null) {
            id = R.id.CityID;
            AutoCompleteTextView cityID = (AutoCompleteTextView) ViewBindings.findChildViewById(v, R.id.CityID);
            if (cityID != null) {
                id = R.id.confirmChange;
                Button confirmChange = (Button) ViewBindings.findChildViewById(v, R.id.confirmChange);
                if (confirmChange != null) {
                    id = R.id.editText2;
                    EditText editText2 = (EditText) ViewBindings.findChildViewById(v, R.id.editText2);
                    if (editText2 != null) {
                        id = R.id.editText3;
                        EditText editText3 = (EditText) ViewBindings.findChildViewById(v, R.id.editText3);
                        if (editText3 != null) {
                            id = R.id.editText4;
                            EditText editText4 = (EditText) ViewBindings.findChildViewById(v, R.id.editText4);
                            if (editText4 != null) {
                                id = R.id.editText9;
                                EditText editText9 = (EditText) ViewBindings.findChildViewById(v, R.id.editText9);
                                if (editText9 != null) {
                                    id = R.id.et_address_detail;
                                    EditText addressDetail = (EditText) ViewBindings.findChildViewById(v, R.id.et_address_detail);
                                    if (addressDetail != null) {
                                        id = R.id.getGenderBtn;
                                        ImageView getGenderBtn = (ImageView) ViewBindings.findChildViewById(v, R.id.getGenderBtn);
                                        if (getGenderBtn != null) {
                                            id = R.id.getGenderBtn2;
                                            ImageView getGenderBtn2 = (ImageView) ViewBindings.findChildViewById(v, R.id.getGenderBtn2);
                                            if (getGenderBtn2 != null) {
                                                // The binding is built only when all ten views
                                                // exist; it wraps the root LinearLayout, which then
                                                // becomes the content view.
                                                binding = new ActivityModifyUserInfoBinding((LinearLayout) v, areaID, cityID, confirmChange, editText2, editText3, editText4, editText9, addressDetail, getGenderBtn, getGenderBtn2);
                                                setContentView((LinearLayout) v);

                                                // The title bar views are fetched with findViewById
                                                // after setContentView, because they are not part of
                                                // the binding.
                                                TextView titleTextView = (TextView) findViewById(R.id.myCustomTitle);
                                                Button customBackButton = (Button) findViewById(R.id.customBack);
                                                
                                                titleTextView.setText("修改个人信息");
                                                titleTextView.getPaint().setFakeBoldText(true);

                                                // Not focusable but clickable, so a tap raises a
                                                // click for onClick instead of opening the keyboard.
                                                binding.regionInput.setFocusable(false);
                                                binding.regionInput.setClickable(true);

                                                // roadAdapter feeds streetInput and communityAdapter
                                                // feeds communityInput. Both adapters start with an
                                                // empty list.
                                                roadAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, new ArrayList());
                                                binding.streetInput.setAdapter(roadAdapter);
                                                communityAdapter = new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, new ArrayList());
                                                binding.communityInput.setAdapter(communityAdapter);

                                                ((Button) findViewById(R.id.customBack)).setOnClickListener(this);
                                                // All five click targets share this activity's
                                                // onClick, which tells them apart by view id.
                                                binding.confirmChange.setOnClickListener(this);
                                                binding.regionInput.setOnClickListener(this);
                                                binding.getGenderBtn.setOnClickListener(this);
                                                binding.getGenderBtn2.setOnClickListener(this); 
                                                // Each watcher receives the activity and a code, 0
                                                // for the street field and 1 for the community
                                                // field.
                                                binding.streetInput.addTextChangedListener(new ModifyUserInfoTextWatcher(this, 0));
                                                binding.communityInput.addTextChangedListener(new ModifyUserInfoTextWatcher(this, 1));

                                                // setCancelable(false) keeps back presses and
                                                // outside taps from closing the loading dialog, so
                                                // only code can dismiss it.
                                                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
                                                AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).setCancelable(false).create();
                                                this.loadingDialog = dialog;
                                                Window window = dialog.getWindow();
                                                if (window != null) {
                                                    // A transparent ColorDrawable leaves only the
                                                    // dialog layout's own background showing.
                                                    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                                }
                                                // Shown before the region request is queued, so it
                                                // is already visible when the response arrives.
                                                this.loadingDialog.show();

                                                // Codes 2 and 3 send the region GET's success and
                                                // its error to the same listener class.
                                                ModifyUserInfoListener modifyUserInfoListener = new ModifyUserInfoListener(this, 2);
                                                ModifyUserInfoListener errorListener = new ModifyUserInfoListener(this, 3);

                                                String regionUrl = "https://service.example/sgc/region/getCommunity/payment/shanghai";
                                                StringRequest regionRequest = new StringRequest(Request.Method.GET, regionUrl, modifyUserInfoListener, errorListener);
                                                // This tag is shared with the confirm request, so
                                                // one cancelAll call in onDestroy clears both.
                                                regionRequest.setTag("ModifyUserInfoActivity");

                                                // Queued on the app-wide queue held by
                                                // MyApplication, so the request is not tied to this
                                                // activity; only the tag-based cancel in onDestroy
                                                // stops it.
                                                MyApplication.requestQueue.add(regionRequest);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        
        // Reached only when a lookup above returned null; id then holds that view's id, and the
        // exception names its resource.
        String resourceString = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceString));
    }
    
    /**
     * Returns the first key of each regionData entry in list order, keeping duplicates; an empty
     * list gives an empty result. For [{"A":…},{"B":…}] it returns ["A","B"].
     */
    public final ArrayList getRoadNames() {
        ArrayList list = new ArrayList();
        Log.i("ModifyUserInfoActivity", "getRoadsOfPutuo: " + this.regionData);
        int i = 0;
        while (i < this.regionData.size()) {
            String roadName = (String) ((Map) this.regionData.get(i)).keySet().iterator().next();
            list.add(roadName);
            i = i + 1;
        }       
        return list;
    }

    /**
     * Resets both icons to their enable drawables, then swaps in the disable drawable for the
     * chosen gender, and gender 0 leaves both on enable. For example, gender -1 shows male_enable
     * and female_disable.
     */
    public final void updateGenderIcons() {
        this.binding.getGenderBtn.setImageDrawable(getDrawable(R.drawable.male_enable));
        this.binding.getGenderBtn2.setImageDrawable(getDrawable(R.drawable.female_enable));

        if (gender == 1) {
            this.binding.getGenderBtn.setImageDrawable(getDrawable(R.drawable.male_disable));
        } else if (gender == -1) {
            this.binding.getGenderBtn2.setImageDrawable(getDrawable(R.drawable.female_disable));
        }
    }
    
    @Override
    public final void onDestroy() {
        // Cancels every queued request tagged ModifyUserInfoActivity, which covers both the region
        // GET and any update POST.
        MyApplication.requestQueue.cancelAll("ModifyUserInfoActivity");

        // A showing dialog is dismissed before super.onDestroy(), so its window is not leaked past
        // the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
    }

    // Status-bar hooks of StatusBarActivity; mode 0 does not read them.
    @Override
    public boolean isLightStatusBar() {
        return false;
    }

    @Override
    public boolean useStatusBarColor() {
        return true;
    }
}
