/*
 * Runs the recycling-appointment form. The user adds recyclables from a bottom sheet, then picks a
 * date, a time slot and a Shanghai street, fills in contact details and attaches up to three
 * photos before submitting. initListeners builds the view binding and sets the content view, and
 * initViews and initData read that binding afterwards, so that call order is required. Network
 * work goes through Volley requests tagged with the class name and through a DispatchHandler, and
 * onDestroy cancels both. The adapter's items drive the running totals in updateTotalPrice. The
 * photos and tempFilePaths lists move in step, so a delete at slot i removes the matching stored
 * path.
 */
package team.shu.scdm.sgc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import net.yslibrary.android.keyboardvisibilityevent.AutoActivityLifecycleCallback;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import adapter.OrderListAdapter;
import team.shu.scdm.sgc.databinding.ActivityNewOfflineOrderBinding;
import app.ui.widget.BottomMenuDialog;
import app.overlay.DispatchHandler;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import app.ui.style.PickerOptions;
import text.TextHelper;
import app.navigation.CommonUtils;
import util.GlideEngine;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.OfflineRecyclableNew;
import team.shu.scdm.sgc.entity.TripleRecyclableWithOptions;
import team.shu.scdm.sgc.entity.UserInfo;
import team.shu.scdm.sgc.fragment.SelectRecyclableFragment;
import team.shu.scdm.sgc.view.InvalidableLinearLayout;
import team.shu.scdm.sgc.view.ListViewForScrollView;
import team.shu.scdm.sgc.view.UnDraggableBottomSheetLayout;

/**
 * 预约回收页面
 */
public class NewOfflineOrderActivity extends BaseLayoutActivity implements View.OnClickListener{

    /**
     * Read from the launching intent in initViews. Its real name and phone prefill the contact
     * fields, so the intent must carry it.
     */
    public UserInfo userInfo;
    /**
     * Passed to every CommonUtils.deletePhoto call when temporary photo paths are discarded.
     */
    public String token;
    /**
     * Takes -2 when the elevator row is hidden for non-citizen roles, 0 when a citizen still has
     * to answer, -1 for no and 1 for yes. Submission is blocked only while it is 0.
     */
    public int elevatorState = -2;
    /**
     * Stays -2 until an item named 空调 is in the list. Every later addition while one is present
     * resets it to 0, so the user must answer again before submitting.
     */
    public int dismantleState = -2; //0默认状态,-1无拆机服务，1有拆机服务
    /**
     * Transparent progress dialog. It is created when a photo batch starts at index 0 and
     * dismissed once uploadPhotos runs past the last index.
     */
    public AlertDialog loadingDialog;
    /**
     * Per-unit amount subtracted from the cash total for each 空调 entry. updateTotalPrice reads it
     * whenever dismantleState is 1, so it must be set by then.
     */
    public BigDecimal acUnitFee;
    /**
     * Compared against 市民 to decide whether the elevator question and the street whitelist apply.
     */
    public String userRole;
    /**
     * Checked at submit only for the 市民 role, against the third '-'-separated part of the chosen
     * address text.
     */
    public ArrayList pilotStreets; //白名单区域的街道
    /**
     * Assigned in initListeners. Every other method that touches views relies on it having been
     * set there first.
     */
    public ActivityNewOfflineOrderBinding binding;

    /**
     * Index into recyclables of the item currently chosen in the sheet. The submit_btn branch adds
     * the item at this index.
     */
    public int selectedIndex = 0;
    /**
     * setPreparedRecyclable overwrites slots with set, so the list must already hold at least
     * index+1 entries when it runs.
     */
    public final ArrayList<OfflineRecyclableNew> recyclables = new ArrayList<>();
    public final ArrayList<List<TripleRecyclableWithOptions>> recyclableCache = new ArrayList<>();
    /**
     * Holds at most three entries, limited by the add-photo check and by Setting.count in
     * createAlbum. refreshPhotoPreviews shows entry i in slot i.
     */
    public final ArrayList<Photo> photos = new ArrayList<>();
    /**
     * Kept index-aligned with photos. Each delete button removes entry i from both lists, and
     * leaving the page drains this list, deleting each path in turn.
     */
    public final ArrayList<String> tempFilePaths = new ArrayList<>();
    /**
     * Filled in slot order 1, 2, 3 in initListeners, so index i matches photos.get(i).
     */
    public final ArrayList<ImageView> photoViews = new ArrayList<>();
    public final ArrayList<LinearLayout> photoLayouts = new ArrayList<>();
    //上海市街道列表
    public final ArrayList<String> cityList = new ArrayList<>();
    /**
     * Nested picker data. districtList.get(i) holds the districts of cityList.get(i), and
     * streetList.get(i).get(j) holds the streets of that district, matching the three columns of
     * addressPicker.
     */
    public final ArrayList<List<String>> districtList = new ArrayList<>();
    public final ArrayList<List<List<String>>> streetList = new ArrayList<>();
    public OrderListAdapter recyclableAdapter;
    /**
     * Together with a non-empty cityList, this gates opening the address picker.
     */
    public boolean streetsLoaded = false;
    /**
     * Both this flag and orderDataLoaded must be true before showRecyclableSheet opens the sheet.
     * Otherwise a loading toast is shown.
     */
    public boolean recyclablesLoaded = false;
    public boolean orderDataLoaded = false;

    /**
     * The "still has to choose" value for elevatorState and dismantleState. The submit branch
     * rejects either while it equals this.
     */
    public static final int DEFAULT_STATE = 0;
    /**
     * Built lazily on the first address tap once streets are loaded, then reused. The region lists
     * are handed to it only at that first build.
     */
    public OptionsPickerView<String> addressPicker;
    public final Gson gson = new Gson();
    public ViewPager photoPager;
    public SmartTabLayout tabLayout;
    public Button submitButton;
    public TextView priceText;
    public TextView pointsText;
    public View sheetView;
    /**
     * Shared with OrderListAdapter. onDestroy removes its pending callbacks and messages whose
     * token is the class-name string.
     */
    public final DispatchHandler messageHandler = new DispatchHandler(12, this);

    public NewOfflineOrderActivity() {
        super(0);
    }

    /**
     * 检查相册权限，没有权限时先展示权限说明
     */
    public static void checkAlbumPermission(NewOfflineOrderActivity activity, BottomMenuDialog dialog) {
        // Android 13 (TIRAMISU) and later grant image access through READ_MEDIA_IMAGES, while
        // older releases use READ_EXTERNAL_STORAGE.
        if (!EasyPermissions.hasPermissions(activity,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? new String[]{"android.permission.READ_MEDIA_IMAGES"}
                : new String[]{"android.permission.READ_EXTERNAL_STORAGE"})) {
            Log.w("permissions", "没有权限，需要申请");
            // Without permission, the explanation dialog comes first and the OrderStepRunnable
            // carries the flow on. The photo menu is dismissed in both branches.
            CommonUtils.showPermissionDialog(activity, "相册权限使用说明",
                    "权限名称：照片/相册读取权限\n\n服务功能：预约回收上传照片\n\n使用目的：从相册选择回收物照片并上传，作为预约回收的沟通和核验凭证。拒绝授权后，将无法从相册选择照片。",
                    new OrderStepRunnable(activity, 0));
        } else {
            activity.createAlbum();
        }
        dialog.dismiss();
    }

    /**
     * 检查相机权限，没有权限时先展示权限说明
     */
    public static void checkCameraPermission(NewOfflineOrderActivity activity, BottomMenuDialog dialog) {
        // Same flow as the album check, for the single CAMERA permission.
        if (!EasyPermissions.hasPermissions(activity, "android.permission.CAMERA")) {
            Log.w("permissions", "没有权限，需要申请");
            CommonUtils.showPermissionDialog(activity, "相机权限使用说明",
                    "权限名称：相机权限\n\n服务功能：预约回收拍照上传\n\n使用目的：打开摄像头拍摄回收物照片并上传，作为预约回收的沟通和核验凭证。拒绝授权后，将无法使用拍照上传。",
                    new OrderStepRunnable(activity, 4));
        } else {
            activity.createCamera();
        }
        dialog.dismiss();
    }

    @Override
    public final int getLayoutId() {
        // Resource id of the page layout. initListeners inflates this same layout itself to build
        // the binding.
        return R.layout.activity_new_offline_order;
    }

    @Override
    public final void initViews() {
        // userInfo is dereferenced below for the contact prefill, so the launching intent must
        // include this extra.
        userInfo = (UserInfo) getIntent().getSerializableExtra("intent_user_base_info");
        token = getIntent().getStringExtra("intent_token");
        userRole = getIntent().getStringExtra("intent.user_role");
        // Only the 市民 role sees the elevator question. Other roles get -2, so the submit check
        // never blocks on it.
        if(!"市民".equals(userRole)){
            binding.elevatorLayout.setVisibility(View.GONE);
            elevatorState = -2;
            updateElevatorButtons();
        }else {
            binding.elevatorLayout.setVisibility(View.VISIBLE);
            elevatorState = DEFAULT_STATE;
            updateElevatorButtons();
        }
        // Read at submit only when the role is 市民.
        pilotStreets = getIntent().getStringArrayListExtra("intent.pilot_streets");
        Log.d("NewOfflineOrderActivity", "initData: "+userRole);

        // Holds the recyclables the user has added. updateTotalPrice and the submit checks read
        // its count and items.
        recyclableAdapter = new OrderListAdapter(this, messageHandler);
        binding.recyclableListView.setAdapter(recyclableAdapter);
        // GET for Shanghai region data. The tag lets onDestroy cancel it together with the other
        // requests.
        StringRequest communityRequest = new StringRequest(Request.Method.GET,
                "https://api.example/sgc/region/getCommunity/payment/shanghai", new NewOfflineOrderCallback(this, 0), new RegionPickerListener(this, 4));
        communityRequest.setTag("NewOfflineOrderActivity");
        MyApplication.requestQueue.add(communityRequest);
        // Issued right after the region request. Both sit on the shared Volley queue, so their
        // callbacks may arrive in either order.
        StringRequest recyclableRequest = new OfflineOrderRequest(this, new NewOfflineOrderCallback(this, 3),
                new RegionPickerListener(this, 2));
        recyclableRequest.setTag("NewOfflineOrderActivity");
        MyApplication.requestQueue.add(recyclableRequest);
        // Fetched once at start, alongside the two requests above.
        loadDismantleFee();
        binding.contactNameInput.setText(userInfo.getRealname());
        binding.contactPhoneInput.setText(userInfo.getTel());
    }

    @Override
    public final void initData() {
        ((Button) findViewById(R.id.back_to_order_list)).setOnClickListener(this);
        // Every clickable field routes to onClick, which switches on the view id.
        binding.selectRecyclableButton.setOnClickListener(this);
        binding.selectRecyclableButton2.setOnClickListener(this);
        binding.orderSubmit.setOnClickListener(this);
        binding.preOrderDateText.setOnClickListener(this);
        binding.timeSlotText.setOnClickListener(this);
        binding.addressChoiceText.setOnClickListener(this);
        binding.addPhotoText.setOnClickListener(this);
        binding.deleteImage.setOnClickListener(this);
        binding.deleteImage2.setOnClickListener(this);
        binding.deleteImage3.setOnClickListener(this);
        binding.dismantleYes.setOnClickListener(this);
        binding.dismantleNo.setOnClickListener(this);
        binding.elevatorYes.setOnClickListener(this);
        binding.elevatorNo.setOnClickListener(this);
        // Receives the keyboard show and hide events registered below.
        RegionPickerListener keyboardListener = new RegionPickerListener(this, 3);
        // 软键盘模式为 ADJUST_NOTHING 时窗口不会重新布局，无法监听键盘显示与隐藏
        if ((getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING) {
            throw new IllegalArgumentException("Parameter:activity window SoftInputMethod is SOFT_INPUT_ADJUST_NOTHING. In this case window will not be resized");
        }
        // The keyboard is detected from layout changes of the activity's root view. A global
        // layout listener fires whenever it is resized.
        Unregistrar unregistrar = KeyboardVisibilityEvent.INSTANCE.registerEventListener(this, keyboardListener);
        // 随页面生命周期注销布局监听
        // Weak references, because the lifecycle callback is registered on the Application, which
        // outlives this activity. Strong references would keep a finished activity alive.
        getApplication().registerActivityLifecycleCallbacks(new AutoActivityLifecycleCallback(this) {
            @Override
            protected void onTargetActivityDestroyed() {
                unregistrar.unregister();
            }
        });
    }

    @Override
    public final void initListeners() {
        // Inflated without a parent, so the root is the UnDraggableBottomSheetLayout itself, and
        // it becomes the content view below.
        View view = getLayoutInflater().inflate(R.layout.activity_new_offline_order, null, false);
        UnDraggableBottomSheetLayout rootLayout = (UnDraggableBottomSheetLayout) view;
        // Holds the id looked up last. When a lookup returns null, the labeled break jumps to the
        // throw, which names this id.
        int missingId;
        // 逐个查找布局中的控件，缺少任一控件时抛出异常
        bindViews:
        {
            missingId = R.id.order_submit;
            // Each cast type must match the view class in the layout, or a ClassCastException is
            // thrown instead of the missing-view exception.
            Button orderSubmit = (Button) ViewBindings.findChildViewById(view, missingId);
            if (orderSubmit == null) break bindViews;
            missingId = R.id.et_address;
            EditText addressDetailInput = (EditText) ViewBindings.findChildViewById(view, missingId);
            if (addressDetailInput == null) break bindViews;
            missingId = R.id.et_name;
            EditText contactNameInput = (EditText) ViewBindings.findChildViewById(view, missingId);
            if (contactNameInput == null) break bindViews;
            missingId = R.id.et_tel;
            EditText contactPhoneInput = (EditText) ViewBindings.findChildViewById(view, missingId);
            if (contactPhoneInput == null) break bindViews;
            missingId = R.id.dismantle_1;
            ImageView dismantleNo = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (dismantleNo == null) break bindViews;
            missingId = R.id.dismantle_2;
            ImageView dismantleYes = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (dismantleYes == null) break bindViews;
            missingId = R.id.elevator_1;
            ImageView elevatorNo = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (elevatorNo == null) break bindViews;
            missingId = R.id.elevator_2;
            ImageView elevatorYes = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (elevatorYes == null) break bindViews;
            missingId = R.id.delete_image;
            ImageView deleteImage = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (deleteImage == null) break bindViews;
            missingId = R.id.delete_image2;
            ImageView deleteImage2 = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (deleteImage2 == null) break bindViews;
            missingId = R.id.delete_image3;
            ImageView deleteImage3 = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (deleteImage3 == null) break bindViews;
            missingId = R.id.iv_photo1;
            ImageView photoImage1 = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (photoImage1 == null) break bindViews;
            missingId = R.id.iv_photo2;
            ImageView photoImage2 = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (photoImage2 == null) break bindViews;
            missingId = R.id.iv_photo3;
            ImageView photoImage3 = (ImageView) ViewBindings.findChildViewById(view, missingId);
            if (photoImage3 == null) break bindViews;
            missingId = R.id.select_recyclable_button;
            LinearLayout selectRecyclableButton = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (selectRecyclableButton == null) break bindViews;
            missingId = R.id.select_recyclable_button2;
            LinearLayout selectRecyclableButton2 = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (selectRecyclableButton2 == null) break bindViews;
            missingId = R.id.ll_dismantle;
            LinearLayout dismantleLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (dismantleLayout == null) break bindViews;
            missingId = R.id.ll_price_of_yuan;
            LinearLayout priceOfYuanLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (priceOfYuanLayout == null) break bindViews;
            missingId = R.id.ll_price_of_points;
            LinearLayout priceOfPointsLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (priceOfPointsLayout == null) break bindViews;
            missingId = R.id.ll_photo_preview;
            LinearLayout photoPreviewLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (photoPreviewLayout == null) break bindViews;
            missingId = R.id.ll_elevator;
            LinearLayout elevatorLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (elevatorLayout == null) break bindViews;
            missingId = R.id.ll_photo1;
            LinearLayout photoLayout1 = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (photoLayout1 == null) break bindViews;
            missingId = R.id.ll_photo2;
            LinearLayout photoLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (photoLayout2 == null) break bindViews;
            missingId = R.id.ll_photo3;
            LinearLayout photoLayout3 = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (photoLayout3 == null) break bindViews;
            missingId = R.id.ll_bottom_bar;
            LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (bottomLayout == null) break bindViews;
            missingId = R.id.lv_recyclables;
            ListViewForScrollView recyclableListView = (ListViewForScrollView) ViewBindings.findChildViewById(view, missingId);
            if (recyclableListView == null) break bindViews;
            missingId = R.id.order_content_layout;
            InvalidableLinearLayout contentLayout = (InvalidableLinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (contentLayout == null) break bindViews;
            missingId = R.id.tv_agreement;
            TextView agreementText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (agreementText == null) break bindViews;
            missingId = R.id.tv_total_label;
            TextView totalLabel = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (totalLabel == null) break bindViews;
            missingId = R.id.tv_notice;
            TextView noticeText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (noticeText == null) break bindViews;
            missingId = R.id.tv_total_price;
            TextView totalPriceText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (totalPriceText == null) break bindViews;
            missingId = R.id.tv_total_points;
            TextView totalPointsText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (totalPointsText == null) break bindViews;
            missingId = R.id.tv_price_unit;
            TextView priceUnitText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (priceUnitText == null) break bindViews;
            missingId = R.id.tv_points_unit;
            TextView pointsUnitText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (pointsUnitText == null) break bindViews;
            missingId = R.id.tv_estimate_label;
            TextView estimateLabel = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (estimateLabel == null) break bindViews;
            missingId = R.id.pre_order_time_choice;
            TextView preOrderDateText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (preOrderDateText == null) break bindViews;
            missingId = R.id.address_choice;
            TextView addressChoiceText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (addressChoiceText == null) break bindViews;
            missingId = R.id.pre_order_time_left_bound_choice;
            TextView timeSlotText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (timeSlotText == null) break bindViews;
            missingId = R.id.add_photo_layout;
            TextView addPhotoText = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (addPhotoText == null) break bindViews;

            // The arguments are positional and must stay in the ActivityNewOfflineOrderBinding
            // constructor's order.
            binding = new ActivityNewOfflineOrderBinding(rootLayout, orderSubmit, addressDetailInput,
                    contactNameInput, contactPhoneInput, dismantleNo, dismantleYes, elevatorNo,
                    elevatorYes, deleteImage, deleteImage2, deleteImage3, photoImage1,
                    photoImage2, photoImage3, selectRecyclableButton, selectRecyclableButton2,
                    dismantleLayout, priceOfYuanLayout, priceOfPointsLayout, photoPreviewLayout,
                    elevatorLayout, photoLayout1, photoLayout2, photoLayout3,
                    bottomLayout, recyclableListView, contentLayout, agreementText,
                    totalLabel, noticeText, totalPriceText, totalPointsText, priceUnitText,
                    pointsUnitText, estimateLabel, preOrderDateText, addressChoiceText, timeSlotText,
                    addPhotoText);
            // The content view is set here, so initViews and initData, which read views, depend on
            // this method having run.
            setContentView(rootLayout);
            // Static counter shared by SelectRecyclableFragment, reset to zero each time the page
            // builds its views.
            SelectRecyclableFragment.instanceCount = 0;
            TextView titleView = (TextView) findViewById(R.id.title_text);
            titleView.setText("预约回收");
            titleView.getPaint().setFakeBoldText(true);
            // Starts with the empty-list button shown. The submit_btn branch swaps the two when
            // the first item is added.
            binding.selectRecyclableButton2.setVisibility(View.VISIBLE);
            binding.selectRecyclableButton.setVisibility(View.GONE);
            // The dismantle row stays hidden until a 空调 item is added.
            binding.dismantleLayout.setVisibility(View.GONE);
            binding.orderSubmit.getPaint().setFakeBoldText(true);
            // Added in slot order so that index i of photoLayouts and photoViews lines up with
            // photos.get(i).
            photoLayouts.add(binding.photoLayout1);
            photoLayouts.add(binding.photoLayout2);
            photoLayouts.add(binding.photoLayout3);
            photoViews.add(binding.photoImage1);
            photoViews.add(binding.photoImage2);
            photoViews.add(binding.photoImage3);
            // Totals stay hidden until updateTotalPrice finds a non-zero amount.
            binding.priceOfPointsLayout.setVisibility(View.GONE);
            binding.priceOfYuanLayout.setVisibility(View.GONE);
            binding.pointsUnitText.getPaint().setFakeBoldText(true);
            binding.priceUnitText.getPaint().setFakeBoldText(true);
            binding.totalPriceText.getPaint().setFakeBoldText(true);
            binding.totalPointsText.getPaint().setFakeBoldText(true);
            binding.estimateLabel.getPaint().setFakeBoldText(true);
            binding.totalLabel.getPaint().setFakeBoldText(true);
            // 协议文字中《》括起的部分可点击并高亮
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getResources().getString(R.string.order_agreement));
            ProtocolClickableSpan agreementSpan = new ProtocolClickableSpan(this, 0);
            String agreement = getResources().getString(R.string.order_agreement);
            // The span runs from 《 through 》 inclusive, hence the +1 on the end. The string must
            // contain both, with 《 first, or setSpan rejects the range.
            builder.setSpan(agreementSpan, agreement.indexOf("《"),
                    agreement.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A second span over the same range colours the clickable part.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4aa5eb")),
                    agreement.indexOf("《"),
                    agreement.indexOf("》") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for taps to reach the ClickableSpan.
            binding.agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            binding.agreementText.setText(builder);
            // Photos start empty, so this call hides the preview row.
            refreshPhotoPreviews();
            return;
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // Reached only through one of the breaks above.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void loadDismantleFee() {
        StringRequest feeRequest = new OfflineOrderRequest(this, new NewOfflineOrderCallback(this, 4), new NewOfflineOrderCallback(this, 5), (byte) 0);
        // Uses the shared retry policy. The tag ties the request to cancelAll in onDestroy.
        feeRequest.setRetryPolicy(CommonUtils.defaultRetryPolicy());
        feeRequest.setTag("NewOfflineOrderActivity");
        MyApplication.requestQueue.add(feeRequest);
    }

    /**
     * 根据选择不同的回收物显示不同的参考价格
     * @param index 对应的回收物在列表中的位置
     * @param recyclable 该位置的回收物
     */
    public final void setPreparedRecyclable(int index, OfflineRecyclableNew recyclable) {
        Log.d("NewOfflineOrderActivity", "setPreparedRecyclable: "+index);
        // The item is stored in its slot first, even when that slot is not the selected one, so a
        // later switch to that index finds it.
        recyclables.set(index, recyclable);
        // The price texts always show the selected slot. If another slot was updated, the selected
        // slot's item is shown instead, and nothing changes if that item is null.
        if(index != selectedIndex){
            recyclable = recyclables.get(selectedIndex);
        }
        if (recyclable != null) {
            // The unit price splits at its marker: the text before it goes to priceText, and the
            // rest, marker included, goes to pointsText. For example, 30海洋之星 gives 30 and 海洋之星. A
            // price with neither marker leaves both texts unchanged.
            String price = recyclable.getUnitPrice();
            if(price.contains("海洋之星")){
                priceText.setText(price.substring(0, price.indexOf("海洋之星")));
                pointsText.setText(price.substring(price.indexOf("海洋之星")));
            }else if(price.contains("贝壳积分")){
                priceText.setText(price.substring(0, price.indexOf("贝壳积分")));
                pointsText.setText(price.substring(price.indexOf("贝壳积分")));
            }
        }
    }

    /**
     * 展示选择可回收物的列表页面
     */
    public final void showRecyclableSheet(){
        if(recyclablesLoaded && orderDataLoaded){
            binding.root.showWithSheetView(sheetView);
            // Marks the content layer as not on top while the sheet is open. The submit_order_btn
            // branch restores it.
            binding.contentLayout.setOnTop(false);
        }else {
            CommonUtils.showShortToast(getApplicationContext(), "正在获取可回收物列表...");
        }
    }

    public final void updateDismantleButtons() {
        // Three looks: 1 ticks yes, -1 ticks no, and any other value (0 or -2) leaves both
        // unticked.
        if(dismantleState == 1){
            binding.dismantleYes.setImageResource(R.drawable.ic_right);
            binding.dismantleYes.setBackgroundResource(R.drawable.btn_choose_shape);
            binding.dismantleNo.setImageDrawable(null);
            binding.dismantleNo.setBackgroundResource(R.drawable.btn_unchoose_shape);
        }else if(dismantleState == -1){
            binding.dismantleYes.setImageDrawable(null);
            binding.dismantleYes.setBackgroundResource(R.drawable.btn_unchoose_shape);
            binding.dismantleNo.setImageResource(R.drawable.ic_right);
            binding.dismantleNo.setBackgroundResource(R.drawable.btn_choose_shape);
        }else {
            binding.dismantleYes.setImageDrawable(null);
            binding.dismantleYes.setBackgroundResource(R.drawable.btn_unchoose_shape);
            binding.dismantleNo.setImageDrawable(null);
            binding.dismantleNo.setBackgroundResource(R.drawable.btn_unchoose_shape);
        }
    }

    public final void updateElevatorButtons() {
        // Same three looks as updateDismantleButtons, driven by elevatorState.
        if(elevatorState == 1){
            binding.elevatorYes.setImageResource(R.drawable.ic_right);
            binding.elevatorYes.setBackgroundResource(R.drawable.btn_choose_shape);
            binding.elevatorNo.setImageDrawable(null);
            binding.elevatorNo.setBackgroundResource(R.drawable.btn_unchoose_shape);
        }else if(elevatorState == -1){
            binding.elevatorYes.setImageDrawable(null);
            binding.elevatorYes.setBackgroundResource(R.drawable.btn_unchoose_shape);
            binding.elevatorNo.setImageResource(R.drawable.ic_right);
            binding.elevatorNo.setBackgroundResource(R.drawable.btn_choose_shape);
        }else {
            binding.elevatorYes.setImageDrawable(null);
            binding.elevatorYes.setBackgroundResource(R.drawable.btn_unchoose_shape);
            binding.elevatorNo.setImageDrawable(null);
            binding.elevatorNo.setBackgroundResource(R.drawable.btn_unchoose_shape);
        }
    }

    public final void updateTotalPrice() {
        // Sums cash and points separately over the adapter's items, then applies the dismantle
        // deduction to cash only.
        BigDecimal totalPrice = new BigDecimal(0);
        BigDecimal totalPoints = new BigDecimal(0);
        for(int i = 0;i < recyclableAdapter.getCount(); i++){
            OfflineRecyclableNew recyclable = (OfflineRecyclableNew) recyclableAdapter.getItem(i);
            if(null != recyclable){
                // Only the part before the marker is parsed. For example, '12.5海洋之星' adds 12.5 to
                // totalPrice and '8贝壳积分' adds 8 to totalPoints. A prefix that is not a number
                // makes new BigDecimal throw NumberFormatException, and items with neither marker
                // add nothing.
                if(recyclable.getUnitPrice().contains("海洋之星")){
                    String temp = recyclable.getUnitPrice().split("海洋之星")[0];
                    BigDecimal price = new BigDecimal(temp);
                    totalPrice = totalPrice.add(price);
                }else if(recyclable.getUnitPrice().contains("贝壳积分")){
                    String temp = recyclable.getUnitPrice().split("贝壳积分")[0];
                    BigDecimal price = new BigDecimal(temp);
                    totalPoints = totalPoints.add(price);
                }
            }
        }
        // With dismantling chosen, acUnitFee is subtracted once per 空调 entry. For example, two 空调
        // at 100 each with a fee of 20 give 200 - 40 = 160. A negative result is still shown.
        if(dismantleState == 1){
            int acCount = 0;
            for(int i = 0;i < recyclableAdapter.getCount(); i++){
                OfflineRecyclableNew recyclable = (OfflineRecyclableNew) recyclableAdapter.getItem(i);
                if(null == recyclable) continue;
                if("空调".equals(recyclable.getName())){
                    acCount++;
                }
            }
            totalPrice = totalPrice.subtract(acUnitFee.multiply(new BigDecimal(acCount)));
        }
        // compareTo is used because BigDecimal.equals would treat 0 and 0.00 as different.
        if(totalPrice.compareTo(new BigDecimal(0)) == 0){
            binding.priceOfYuanLayout.setVisibility(View.GONE);
        }else {
            binding.priceOfYuanLayout.setVisibility(View.VISIBLE);
            // Truncated toward zero at two decimals, so 160.999 becomes 160.99, before trailing
            // zeros are trimmed.
            binding.totalPriceText.setText(CommonUtils.trimTrailingZeros(totalPrice.setScale(2, RoundingMode.DOWN).toString()));
        }
        if(totalPoints.compareTo(new BigDecimal(0)) == 0){
            binding.priceOfPointsLayout.setVisibility(View.GONE);
        }else {
            binding.priceOfPointsLayout.setVisibility(View.VISIBLE);
            binding.totalPointsText.setText(CommonUtils.trimTrailingZeros(totalPoints.setScale(2, RoundingMode.DOWN).toString()));
        }
    }


    public final void refreshPhotoPreviews() {
        // With no photos, the whole preview row is hidden and the slots are left untouched.
        if (photos.size() == 0) {
            binding.photoPreviewLayout.setVisibility(View.GONE);
            return;
        }
        binding.photoPreviewLayout.setVisibility(View.VISIBLE);
        //先重新设置显示状态
        for(int i = 0;i < 3; i++){
            photoLayouts.get(i).setVisibility(View.INVISIBLE);
        }
        //再加载
        for(int i = 0;i < photos.size(); i++){
            photoLayouts.get(i).setVisibility(View.VISIBLE);
            Uri uri = photos.get(i).uri;
            // Glide loads each photo's URI into the ImageView of the matching slot.
            RequestBuilder<Drawable> request = Glide.with(this).as(Drawable.class).load(uri);
            request.into(photoViews.get(i));
        }
    }

    /**
     * 多张照片上传
     *
     * @param uriList 待上传的照片
     * @param index 当前上传的照片位置
     */
    public final void uploadPhotos(ArrayList<Photo> uriList, int index) {
        // Walks the list one index per call. Once past the end, it closes the loading dialog if it
        // is showing.
        if (index >= uriList.size()) {
            if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
            return;
        }
        Photo photoItem = uriList.get(index);
        // The progress dialog is created only at index 0 and cannot be cancelled, so the user
        // waits for the batch.
        if(index == 0){
            //显示上传进度条
            View view = LayoutInflater.from(this).inflate(R.layout.loading_progress_bar, null);
            loadingDialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
            // dialog 背景设置透明
            Window window = loadingDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            loadingDialog.show();
        }
        File file = new File(photoItem.path);
        Log.d("NewOfflineOrderActivity", "uploadMultiPhotos: " + file.getName() + "原文件大小: " + file.length());
        // 15728640 bytes is 15 × 1024 × 1024, matching the 15M toast. An oversized photo is
        // skipped, and the next index is tried at once on this thread.
        if (file.length() > 15728640L) {
            CommonUtils.showShortToast(getApplicationContext(), "照片大小不能超过15M");
            uploadPhotos(uriList, index + 1);
        } else {
            // Photos within the limit are handed to a PhotoUploadTask on a new thread, keeping
            // file and network work off the main thread.
            new Thread(new PhotoUploadTask(this, photoItem, file, uriList, index)).start();
        }

    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // On touch-down outside the focused EditText, the keyboard is hidden. The event is always
        // passed on to normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (CommonUtils.isOutsideEditText(v, ev)) {
                CommonUtils.hideKeyboard(this, v);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * EasyPermissions calls this method again once permission request code 1 is granted.
     */
    @AfterPermissionGranted(1)
    private void createCamera() {
        AlbumBuilder easyPhotos = EasyPhotos.createCamera(this);
        // Setting fields are static, so they must be set before start for this launch to
        // use them.
        Setting.showPuzzleMenu = false;
        // The authority must match a FileProvider declared for this app so the camera can write
        // its output file.
        Setting.fileProviderAuthority = "team.shu.scdm.sgc.fileProvider";
        Setting.showGif = false;
        // Request code 101 is the one onActivityResult checks for.
        easyPhotos.start(101);
    }

    @AfterPermissionGranted(2)
    private void createAlbum() {
        // Lazily creates the shared GlideEngine with double-checked locking, so only one instance
        // is made even if two threads race.
        if (GlideEngine.instance == null) {
            synchronized (GlideEngine.class) {
                if (GlideEngine.instance == null) {
                    GlideEngine.instance = new GlideEngine(0);
                }
            }
        }
        GlideEngine engine = GlideEngine.instance;
        // Installs the engine in the static Setting only when it is not already there.
        if (Setting.imageEngine != engine) {
            Setting.imageEngine = engine;
        }
        AlbumBuilder easyPhotos = EasyPhotos.createAlbum(this, false, engine);
        Setting.showPuzzleMenu = false;
        // Limits the album pick to the free slots. For example, one photo present allows two more.
        Setting.count = 3 - photos.size();
        Setting.showGif = false;
        easyPhotos.start(101);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only successful results with request code 101, which both the camera and the
        // album launches use.
        if (Activity.RESULT_OK == resultCode && requestCode == 101) {
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            data.getBooleanExtra("keyOfEasyPhotosResultSelectedOriginal", false);
            Log.d("NewOfflineOrderActivity", "onActivityResult: "+resultPhotos.size());
            // A non-empty result starts the upload chain at index 0, which also shows the progress
            // dialog.
            if (resultPhotos.size() > 0) {
                uploadPhotos(resultPhotos, 0);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Drains the list from the front, deleting each stored path through CommonUtils with the
        // token before the page is left.
        while(tempFilePaths.size() > 0){
            String filePath = tempFilePaths.get(0);
            tempFilePaths.remove(0);
            CommonUtils.deletePhoto(filePath, token, "NewOfflineOrderActivity-delete");
        }
        super.onBackPressed();
    }


    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id. The submit_order_btn branch closes the sheet opened by
        // showRecyclableSheet and puts the content layer back on top.
        switch (v.getId()){
            case R.id.submit_order_btn:
                binding.root.dismissSheet();
                binding.contentLayout.setOnTop(true);
                break;
            case R.id.back_to_order_list:
                // Same cleanup as onBackPressed, followed by finish.
                while(tempFilePaths.size() > 0){
                    String filePath = tempFilePaths.get(0);
                    tempFilePaths.remove(0);
                    CommonUtils.deletePhoto(filePath, token, "NewOfflineOrderActivity-delete");
                }
                finish();
                break;
            case R.id.delete_image:
                // Each delete button acts only if its slot holds a photo. It removes index i from
                // photos and tempFilePaths together and redraws, so later photos shift down one
                // slot.
                if (photos.size() > 0) {
                    CommonUtils.deletePhoto(tempFilePaths.get(0), token, "NewOfflineOrderActivity");
                    photos.remove(0);
                    tempFilePaths.remove(0);
                    refreshPhotoPreviews();
                }
                break;
            case R.id.delete_image2:
                if (photos.size() > 1) {
                    CommonUtils.deletePhoto(tempFilePaths.get(1), token, "NewOfflineOrderActivity");
                    photos.remove(1);
                    tempFilePaths.remove(1);
                    refreshPhotoPreviews();
                }
                break;
            case R.id.delete_image3:
                if (photos.size() > 2) {
                    CommonUtils.deletePhoto(tempFilePaths.get(2), token, "NewOfflineOrderActivity");
                    photos.remove(2);
                    tempFilePaths.remove(2);
                    refreshPhotoPreviews();
                }
                break;
            case R.id.select_recyclable_button:
            case R.id.select_recyclable_button2:
                showRecyclableSheet();
                break;
            case R.id.submit_btn:
                // The list is capped at 10 entries. Repeats of the same item are allowed, and each
                // one counts toward the cap.
                if(recyclableAdapter.getCount() < 10){
                    // Adds whatever item sits at selectedIndex.
                    OfflineRecyclableNew recyclable = recyclables.get(selectedIndex);
                    if(null != recyclableAdapter){
                        // On the first addition, the empty-state button is swapped for the other
                        // one.
                        if(recyclableAdapter.getCount() == 0){
                            binding.selectRecyclableButton.setVisibility(View.VISIBLE);
                            binding.selectRecyclableButton2.setVisibility(View.GONE);
                        }
                        recyclableAdapter.add(recyclable);
                        recyclableAdapter.notifyDataSetChanged();
                        CommonUtils.showShortToast(getApplicationContext(), "添加"+recyclable.getName()+"("+recyclable.getSize()+")"+"成功！");
                        // Scans the whole list after each add. If any entry is 空调, the dismantle
                        // row appears and dismantleState resets to 0, so an earlier yes or no must
                        // be chosen again.
                        for(int i = 0;i < recyclableAdapter.getCount(); i++){
                            OfflineRecyclableNew tmp = (OfflineRecyclableNew) recyclableAdapter.getItem(i);
                            if(null == tmp) continue;
                            if("空调".equals(tmp.getName())){
                                binding.dismantleLayout.setVisibility(View.VISIBLE);
                                dismantleState = DEFAULT_STATE;
                                updateDismantleButtons();
                                break;
                            }
                        }
                        // Totals are recomputed after the dismantle state may have been reset.
                        updateTotalPrice();
                    }
                }else {
                    CommonUtils.showShortToast(getApplicationContext(), "一次最多只能选择10种可回收物");
                }
                break;
            case R.id.add_photo_layout:
                // Photos are limited to three. Otherwise a menu offers album or camera, and each
                // option goes through its permission check.
                if (photos.size() == 3) {
                    CommonUtils.showShortToast(getApplicationContext(), "最多可以添加3张照片");
                } else {
                    BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(this);
                    bottomMenuDialog.setTitleText("请选择您获取照片的方式");
                    bottomMenuDialog.setCornerRadius(CommonUtils.dp2px(NewOfflineOrderActivity.this, 8.0F));
                    bottomMenuDialog.setFirstOptionText("从相册选择");
                    bottomMenuDialog.setSecondOptionText("相机拍摄");
                    bottomMenuDialog.firstOption.setOnClickListener((view)-> checkAlbumPermission(NewOfflineOrderActivity.this, bottomMenuDialog));
                    bottomMenuDialog.secondOption.setOnClickListener((view)-> checkCameraPermission(NewOfflineOrderActivity.this, bottomMenuDialog));
                    bottomMenuDialog.show();
                }
                break;
            case R.id.address_choice:
                // The picker needs region data. Until streets are loaded and cityList has entries,
                // only a toast is shown.
                if (!streetsLoaded || cityList.size() == 0) {
                    CommonUtils.showShortToast(getApplicationContext(), "正在拉取上海市街道信息");
                } else {
                    // Built once and cached in addressPicker. The RegionPickerListener set as
                    // selectListener receives the chosen options.
                    if (addressPicker == null) {
                        RegionPickerListener addressListener = new RegionPickerListener(this, 5);
                        PickerOptions pickerOptions = new PickerOptions();
                        pickerOptions.contentTextSize = 18;
                        pickerOptions.centerTextColor = -14013910;
                        pickerOptions.dividerColor = -2763307;
                        pickerOptions.centerLabel = true;
                        pickerOptions.typeface = Typeface.MONOSPACE;
                        pickerOptions.visibleItemCount = 9;
                        pickerOptions.layoutRes = 2131558636;
                        pickerOptions.context = NewOfflineOrderActivity.this;
                        pickerOptions.selectListener = addressListener;
                        pickerOptions.title = "地址选择";
                        pickerOptions.dividerColor = Color.BLACK;
                        pickerOptions.centerTextColor = getResources().getColor(R.color.color_666666);
                        pickerOptions.contentTextSize = 16;
                        addressPicker = new OptionsPickerView<>(pickerOptions);
                        // Loads the three linked levels, whose nesting must match as described on
                        // the list fields.
                        addressPicker.setPicker(cityList, districtList, streetList);
                    }
                    addressPicker.show();
                }
                break;
            case R.id.pre_order_time_choice: {
                // Bookings can start today before 08:00 and from tomorrow at 08:00 or later. For
                // example, at 09:30 the earliest date is the next day.
                Calendar calendar = Calendar.getInstance();
                if (calendar.get(Calendar.HOUR_OF_DAY) >= 8) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                RegionPickerListener preOrderListener = new RegionPickerListener(this, 1);
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH);
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog datePicker = new DatePickerDialog();
                // The initial selection is rebuilt in the picker's time zone from the computed
                // year, month and day.
                Calendar initialSelection = Calendar.getInstance(datePicker.getTimeZone());
                initialSelection.set(Calendar.YEAR, currentYear);
                initialSelection.set(Calendar.MONTH, currentMonth);
                initialSelection.set(Calendar.DAY_OF_MONTH, currentDay);
                Calendar selectedDate = (Calendar) initialSelection.clone();
                datePicker.initialize(preOrderListener, selectedDate);
                datePicker.setVersion(DatePickerDialog.Version.VERSION_2);
                // 可选日期从当前日期开始，最多一个月
                // minDate is cloned before calendar is moved forward a month below. Otherwise
                // minDate would shift too.
                Calendar minDate = (Calendar) calendar.clone();
                datePicker.setMinDate(minDate);
                // The window ends one calendar month after the earliest date. For example, an
                // earliest date of the 15th gives a latest date of the 15th of the next month.
                calendar.add(Calendar.MONTH, 1);
                Calendar maxDate = (Calendar) calendar.clone();
                datePicker.setMaxDate(maxDate);
                datePicker.show(getSupportFragmentManager(), "DatePickerDialog");
                break;
            }
            case R.id.pre_order_time_left_bound_choice:
                // A date text still starting with the 请选择 prompt means no date has been picked
                // yet.
                if (binding.preOrderDateText.getText().toString().startsWith("请选择")) {
                    CommonUtils.showShortToast(getApplicationContext(), "请先选择预约日期");
                    break;
                }
                // Disabled while the time-slot request is pending, so repeated taps do not queue
                // duplicate requests.
                binding.timeSlotText.setEnabled(false);
                StringRequest request = new OfflineOrderRequest(this, new NewOfflineOrderCallback(this, 7),
                        new RegionPickerListener(this, 0), (byte) 0);
                request.setRetryPolicy(CommonUtils.defaultRetryPolicy());
                request.setTag("NewOfflineOrderActivity");
                MyApplication.requestQueue.add(request);
                break;
            case R.id.order_submit:
                // Checks run in a fixed order and stop at the first failure, each with its own
                // toast: name, phone, items, date, time slot, region, detail address, street
                // whitelist, dismantle, elevator.
                if (TextHelper.textLength(binding.contactNameInput) == 0) {
                    CommonUtils.showShortToast(getApplicationContext(), "请填写预约人的姓名");
                    return;
                }
                if (TextHelper.textLength(binding.contactPhoneInput) == 0) {
                    CommonUtils.showShortToast(getApplicationContext(), "请填写预约人的电话");
                    return;
                }
                if(recyclableAdapter.getCount() == 0){
                    CommonUtils.showShortToast(getApplicationContext(), "尚未选择要回收的物品");
                    return;
                }
                if (binding.preOrderDateText.getText().toString().startsWith("请选择")) {
                    CommonUtils.showShortToast(getApplicationContext(), "请选择预约日期");
                    return;
                }
                if (binding.timeSlotText.getText().toString().startsWith("请选择")) {
                    CommonUtils.showShortToast(getApplicationContext(), "请选择预约的具体时段");
                    return;
                }
                if (binding.addressChoiceText.getText().toString().startsWith("点击")) {
                    CommonUtils.showShortToast(getApplicationContext(), "请选择您预约地点所在的区域");
                    return;
                }
                if (TextHelper.textLength(binding.addressDetailInput) == 0) {
                    CommonUtils.showShortToast(getApplicationContext(), "请填写您预约地点的详细地址");
                    return;
                }
                // The chosen region text is split on '-' and its third part is the street, so
                // A-B-C checks C. Only the 市民 role is held to the whitelist.
                if ("市民".equals(userRole) && !pilotStreets.contains(binding.addressChoiceText.getText().toString().split("-")[2])) {
                    CommonUtils.showShortToast(getApplicationContext(), "您所选的街道暂未开通，敬请期待");
                    return;
                }
                // Only 0 blocks. dismantleState is -2 when no 空调 was added and elevatorState is -2
                // for non-citizens, so both pass.
                if(dismantleState == DEFAULT_STATE){
                    CommonUtils.showShortToast(getApplicationContext(), "请选择是否需要拆机");
                    return;
                }
                if(elevatorState == DEFAULT_STATE){
                    CommonUtils.showShortToast(getApplicationContext(), "请选择是否为电梯房");
                    return;
                }
                // Submit is disabled before the request goes out, so a second tap cannot send a
                // duplicate order.
                binding.orderSubmit.setEnabled(false);
                StringRequest submitRequest = new OfflineOrderRequest(this, new NewOfflineOrderCallback(this, 1),
                        new NewOfflineOrderCallback(this, 2));
                submitRequest.setRetryPolicy(CommonUtils.defaultRetryPolicy());
                submitRequest.setTag("NewOfflineOrderActivity");
                MyApplication.requestQueue.add(submitRequest);
                break;
            // Elevator answers only redraw the buttons. Dismantle answers also recompute the
            // total, because the 空调 deduction depends on them.
            case R.id.elevator_1: this.elevatorState = -1; updateElevatorButtons(); break;
            case R.id.elevator_2: this.elevatorState = 1; updateElevatorButtons(); break;
            case R.id.dismantle_1: dismantleState = -1; updateDismantleButtons(); updateTotalPrice(); break;
            case R.id.dismantle_2: dismantleState = 1; updateDismantleButtons(); updateTotalPrice(); break;
        }
    }

    @Override
    public final void onDestroy() {
        // Drops pending handler work and cancels all requests tagged with the class name, so no
        // callback runs against a destroyed activity.
        messageHandler.removeCallbacksAndMessages("NewOfflineOrderActivity");
        MyApplication.requestQueue.cancelAll("NewOfflineOrderActivity");
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to EasyPermissions lets it invoke the @AfterPermissionGranted method matching
        // the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
