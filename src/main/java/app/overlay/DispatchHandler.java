/*
 * A Handler whose mode selects one of several unrelated jobs, with target holding the object that
 * job works on. Mode 0 keeps OverlayPanel objects in a PriorityQueue and shows or dismisses them
 * one at a time through messages it sends to itself. Modes 10, 13 and the default branch refresh
 * an activity's SMS-code countdown button. Mode 11 either forwards the loading screen to
 * MainActivity or shows a privacy consent dialog, and mode 12 updates an order screen after its
 * item list changes. Each branch casts target without checking, so the object passed in must match
 * the mode.
 */
package app.overlay;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import anim.ToastAnimations;

import com.amap.api.maps.MapsInitializer;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.util.PriorityQueue;

import app.navigation.CommonUtils;
import overlay.OverlayParams;
import sorting.MultiComparator;
import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.activity.ActivityClickListener;
import team.shu.scdm.sgc.activity.ForgetPwdActivity;
import team.shu.scdm.sgc.activity.LoadingActivity;
import team.shu.scdm.sgc.activity.MainActivity;
import team.shu.scdm.sgc.activity.MultiActionClickListener;
import team.shu.scdm.sgc.activity.NewOfflineOrderActivity;
import team.shu.scdm.sgc.activity.PolicyLinkSpan;
import team.shu.scdm.sgc.activity.RegisterActivity;
import team.shu.scdm.sgc.activity.UnBindCardActivity;
import team.shu.scdm.sgc.application.MyApplication;
import team.shu.scdm.sgc.entity.OfflineRecyclableNew;
import app.ui.widget.BottomMenuDialog;

/**
 * Callbacks run on the looper given to the constructor; the constructors without a Looper use the
 * calling thread's looper, and Handler throws if that thread has none.
 */
public final class DispatchHandler extends Handler {
    /**
     * Created only by getInstance, which always builds a mode-0 instance.
     */
    public static DispatchHandler instance;
    // Selects which kind of target this handler serves in handleMessage.
    public final int mode;
    /**
     * For mode 0 this is the panel queue; for the other modes it is the activity the branch
     * updates.
     */
    public Object target;

    /**
     * Mode 0 with an empty queue of initial capacity 10 that grows as needed, ordered by
     * MultiComparator(12).
     */
    public DispatchHandler() {
        this.mode = 0;
        this.target = new PriorityQueue(10, new MultiComparator(12));
    }

    public DispatchHandler(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Binds to the given looper and leaves target null.
     */
    public DispatchHandler(Looper looper, int mode) {
        super(looper);
        this.mode = mode;
    }

    public DispatchHandler(View view, int mode) {
        this.mode = mode;
        this.target = view;
    }

    public DispatchHandler(Object target, Looper looper, int mode) {
        super(looper);
        this.mode = mode;
        this.target = target;
    }

    /**
     * The first caller's thread supplies the looper; later callers on any thread get the same
     * object, so mode-0 messages always run on that first thread.
     */
    public static synchronized DispatchHandler getInstance() {
        DispatchHandler dispatchHandler;
        synchronized (DispatchHandler.class) {
            if (instance == null) {
                instance = new DispatchHandler();
            }
            dispatchHandler = instance;
        }
        return dispatchHandler;
    }

    /**
     * Hides a panel and takes it out of the queue; mode 0 calls it when a dismiss message
     * (5395284) arrives.
     */
    public void dismissToast(OverlayPanel overlayPanel) {
        ObjectAnimator ofPropertyValuesHolder;
        PriorityQueue queue = (PriorityQueue) this.target;
        if (overlayPanel != null) {
            // A panel that is not on screen is only removed from the queue, with no animation and
            // no poll.
            if (!overlayPanel.isShowing()) {
                queue.remove(overlayPanel);
                return;
            } else {
                PropertyValuesHolder ofFloat = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
                OverlayParams style = overlayPanel.params;
                View view = overlayPanel.contentView;
                // animationStyle 1 fades, 2 fades while sliding 500 px right, 3 fades while
                // shrinking to zero scale, 4 fades while sliding 250 px down; any other value
                // fades only.
                int animationStyle = style.animationStyle;
                // Each choice lasts 250 ms and ends at alpha 0.
                if (animationStyle == 1) {
                    ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, ofFloat).setDuration(250L);
                } else if (animationStyle == 2) {
                    ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("translationX", 0.0f, 500.0f), ofFloat).setDuration(250L);
                } else if (animationStyle == 3) {
                    ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.0f), PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.0f), ofFloat).setDuration(250L);
                } else if (animationStyle != 4) {
                    ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, ofFloat).setDuration(250L);
                } else {
                    ofPropertyValuesHolder = ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("translationY", 0.0f, 250.0f), ofFloat).setDuration(250L);
                }
                // This path does not detach the view itself; PanelRemoveListener gets this handler
                // and the panel and is added before start so it receives the animator's events.
                ofPropertyValuesHolder.addListener(new PanelRemoveListener(this, overlayPanel));
                ofPropertyValuesHolder.start();
            }
        } else {
            ViewManager viewManager = (WindowManager) overlayPanel.activity.getSystemService("window");
            if (viewManager == null) {
                throw new IllegalStateException("The SuperToast's WindowManager was null when trying to remove the SuperToast.");
            }
            try {
                viewManager.removeView(overlayPanel.contentView);
            } catch (IllegalArgumentException e) {
                Log.e(DispatchHandler.class.getName(), e.toString());
            }
            Message obtainMessage = obtainMessage(4281172);
            obtainMessage.obj = overlayPanel;
            sendMessageDelayed(obtainMessage, 250L);
        }
        // Drops the queue head right away while the fade is still running; the head is the shown
        // panel because showNextToast only ever shows the head.
        queue.poll();
    }

    /**
     * Posts a show message (4477780) for the queue head; does nothing if the queue is empty or the
     * head is already showing, so at most one panel is on screen.
     */
    public void showNextToast()
    {
        PriorityQueue priorityqueue;
        priorityqueue = (PriorityQueue)target;
        if(!priorityqueue.isEmpty())
        {
            OverlayPanel overlaypanel = (OverlayPanel)priorityqueue.peek();
            if(!overlaypanel.isShowing())
            {
                Message message = obtainMessage(4477780);
                message.obj = overlaypanel;
                sendMessage(message);
                return;
            }
        }
    }

    @Override
    public final void handleMessage(Message message) {
        // Each mode's branch returns on its own; none falls through to the next case.
        switch (mode) {
            case 0:
                // In mode 0, every code this handler sends carries the panel in obj.
                OverlayPanel overlayPanel = (OverlayPanel) message.obj;
                int what = message.what;
                // 4281172 runs showNextToast, 4477780 shows the panel, 5395284 dismisses it, and
                // any other code goes to Handler's default handling.
                if (what != 4281172) {
                    if (what != 4477780) {
                        if (what != 5395284) {
                            super.handleMessage(message);
                            return;
                        } else {
                            dismissToast(overlayPanel);
                            return;
                        }
                    } else if (overlayPanel.isShowing()) {
                        // A repeated show message for a visible panel is ignored, so its view is
                        // not added twice.
                        return;
                    } else {
                        ViewGroup viewGroup = overlayPanel.contentContainer;
                        if (viewGroup == null) {
                            Log.e(DispatchHandler.class.getName(), "The SuperActivityToast's ViewGroup was null, could not show.");
                            return;
                        }
                        // addView throws IllegalStateException if the view already has a parent;
                        // it is logged, and the timed dismiss below is still scheduled.
                        try {
                            viewGroup.addView(overlayPanel.contentView);
                            ToastAnimations.createShowAnimator(overlayPanel).start();
                        } catch (IllegalStateException e) {
                            Log.e(DispatchHandler.class.getName(), e.toString());
                        }
                        // Toasts that are not persistent are dismissed after their duration.
                        if (!overlayPanel.params.persistent) {
                            // With a duration of 3000 ms, the dismiss message arrives 3250 ms
                            // after the panel is shown.
                            long dismissDelay = overlayPanel.params.duration + 250;
                            Message obtainMessage = obtainMessage(5395284);
                            obtainMessage.obj = overlayPanel;
                            sendMessageDelayed(obtainMessage, dismissDelay);
                            return;
                        }
                        return;
                    }
                } else {
                    showNextToast();
                    return;
                }
            case 10:
                // Mode 10: only message code 1 changes the button, and other codes are ignored.
                ForgetPwdActivity forgetPwdActivity = (ForgetPwdActivity) this.target;
                super.handleMessage(message);
                if (message.what == 1) {
                    // Reads countdownSeconds without changing it, so the label changes only when
                    // the count changes elsewhere and a new message arrives.
                    int forgetPwdSeconds = forgetPwdActivity.countdownSeconds;
                    if (forgetPwdSeconds > 0) {
                        // With 42 left, the button reads "42s后可以重新获取", meaning the code can be
                        // requested again in 42 seconds.
                        forgetPwdActivity.binding.getCodeButton.setText(forgetPwdSeconds + "s后可以重新获取");
                        return;
                    }
                    // At zero or below, the button becomes clickable again and shows the
                    // get_sms_code label.
                    forgetPwdActivity.binding.getCodeButton.setClickable(true);
                    forgetPwdActivity.binding.getCodeButton.setText(R.string.get_sms_code);
                    return;
                }
                return;
            case 11:
                // Mode 11: only message code 0 acts; it forwards the screen if consent is stored
                // and otherwise builds the dialog.
                final LoadingActivity loadingActivity = (LoadingActivity) this.target;
                super.handleMessage(message);
                if (message.what != 0) {
                    return;
                }
                // The flag defaults to false, so the dialog shows until consent is stored.
                final SharedPreferences sharedPreferences = loadingActivity.getSharedPreferences("PREFERENCES_FILE_AGREEMENT_LOADING", Context.MODE_PRIVATE);
                if (sharedPreferences.getBoolean("PREFERENCES_KEY_AGREEMENT_LOADING", false)) {
                    // Records with AMap's MapsInitializer that the privacy notice was shown and
                    // accepted before the user moves on.
                    MapsInitializer.updatePrivacyShow(loadingActivity, true, true);
                    MapsInitializer.updatePrivacyAgree(loadingActivity, true);
                    Intent intent = new Intent(loadingActivity, MainActivity.class);
                    intent.putExtra("intent_user_base_info", loadingActivity.user);
                    intent.putExtra("intent_token", loadingActivity.token);
                    loadingActivity.startActivity(intent);
                    // Removes the registry entry and finishes, so Back from MainActivity does not
                    // reopen the loading screen.
                    MyApplication.activityRegistry.removeActivity("LoadingActivity");
                    loadingActivity.finish();
                    return;
                }
                // No stored consent: build the policy text and show it in a BottomMenuDialog.
                View dialogView = LayoutInflater.from(loadingActivity).inflate(R.layout.dialog_policy, null, false);
                ((TextView) dialogView.findViewById(R.id.dialog_title)).setText("服务协议和隐私政策");
                TextView textView = dialogView.findViewById(R.id.dialog_content);
                // A fully transparent highlight means tapping a link leaves no coloured
                // background.
                textView.setHighlightColor(Color.parseColor("#00000000"));
                String policyText = "服务协议和隐私政策——请你务必审慎阅读、充分理解“服务协议”和“隐私政策”各条款，包括但不限于为了向你提供在线预约、积分兑换、扫码投放、附近回收箱查询等服务，我们可能会处理真实姓名、身份证号码、手机号码、通讯地址、位置信息、设备信息、相机/相册照片、操作日志等个人信息。其中真实姓名、身份证号码、位置信息、相机/相册照片等属于个人敏感信息，我们将在隐私政策中以醒目方式提示。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(policyText);
                int color = loadingActivity.getResources().getColor(R.color.text_policy_black);
                // Highlight every occurrence of each listed personal-data item.
                for (int i = 0; i < 15; i++) {
                    String itemName = CommonUtils.privacyItemNames[i];
                    int start = policyText.indexOf(itemName);
                    // Each search resumes at the end of the last match; for a four-character name
                    // found at 30, the next search starts at 34, so every occurrence is styled
                    // once.
                    while (start >= 0) {
                        int end = itemName.length() + start;
                        // SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at a span's edges is not absorbed.
                        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableStringBuilder.setSpan(new RelativeSizeSpan(1.08f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = policyText.indexOf(itemName, end);
                    }
                }
                // The second argument, 0 or 1, tells the two link spans apart.
                PolicyLinkSpan policyLinkSpan = new PolicyLinkSpan(this, 0);
                PolicyLinkSpan policyLinkSpan2 = new PolicyLinkSpan(this, 1);
                // The link ranges 221–227 and 228–234 are fixed character offsets into policyText;
                // any edit to the text before or inside them shifts what becomes clickable.
                spannableStringBuilder.setSpan(policyLinkSpan, 221, 227, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(loadingActivity.getResources().getColor(R.color.colorAccent)), 221, 227, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(policyLinkSpan2, 228, 234, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(new ForegroundColorSpan(loadingActivity.getResources().getColor(R.color.colorAccent)), 228, 234, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod is what delivers taps in the TextView to its clickable spans.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(spannableStringBuilder);
                BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(loadingActivity);
                loadingActivity.dialog = bottomMenuDialog;
                // Integer maths multiplies before dividing; a 2000 px content height gives 1200,
                // and a 1080 px screen width gives 810.
                bottomMenuDialog.height = (CommonUtils.getContentHeight(loadingActivity) * 3) / 5;
                loadingActivity.dialog.width = (CommonUtils.getScreenWidth(loadingActivity) * 3) / 4;
                loadingActivity.dialog.setCornerRadius(CommonUtils.dp2px(loadingActivity, 8.0f));
                loadingActivity.dialog.confirmButton.setTextColor(loadingActivity.getResources().getColor(R.color.black3));
                loadingActivity.dialog.cancelButton.setTextColor(loadingActivity.getResources().getColor(R.color.primary));
                loadingActivity.dialog.setConfirmText("同意");
                loadingActivity.dialog.setCancelText("不同意并退出APP");
                // The confirm listener receives the preferences the consent flag was read from.
                MultiActionClickListener multiActionClickListener = new MultiActionClickListener(this, 0, sharedPreferences);
                loadingActivity.dialog.confirmButton.setOnClickListener(multiActionClickListener);
                ActivityClickListener activityClickListener = new ActivityClickListener(2, this);
                loadingActivity.dialog.cancelButton.setOnClickListener(activityClickListener);
                loadingActivity.dialog.setCustomView(dialogView);
                loadingActivity.dialog.setCancelableOutside(false);
                loadingActivity.dialog.show();
                return;
            case 12:
                // Mode 12: only message code 9999 acts; it runs after the list of recyclable items
                // changes.
                NewOfflineOrderActivity newOfflineOrderActivity = (NewOfflineOrderActivity) this.target;
                super.handleMessage(message);
                if (message.what != 9999) {
                    return;
                }
                Log.d("NewOfflineOrderActivity", "handleMessage: " + newOfflineOrderActivity.recyclableAdapter.getCount());
                ArrayAdapter<OfflineRecyclableNew> arrayAdapter = newOfflineOrderActivity.recyclableAdapter;
                // When the adapter is null, nothing on the screen is updated.
                if (arrayAdapter != null) {
                    // An empty adapter swaps the buttons back: the one shown beside a non-empty list
                    // goes GONE and the empty-list one VISIBLE.
                    if (arrayAdapter.getCount() == 0) {
                        newOfflineOrderActivity.binding.selectRecyclableButton.setVisibility(View.GONE);
                        newOfflineOrderActivity.binding.selectRecyclableButton2.setVisibility(View.VISIBLE);
                    }
                    // The scan stops at the first item named "空调"; for items [paper, 空调] it breaks
                    // at index 1 and leaves the dismantle layout as it was.
                    int index = 0;
                    // Hide the dismantle options unless an air conditioner is among the items.
                    while (true) {
                        if (index < arrayAdapter.getCount()) {
                            OfflineRecyclableNew item = arrayAdapter.getItem(index);
                            if (item != null && "空调".equals(item.getName())) {
                                break;
                            }
                            index++;
                        } else {
                            // Reached when no item matches, including for an empty list, where the
                            // loop runs zero times.
                            newOfflineOrderActivity.binding.dismantleLayout.setVisibility(View.GONE);
                            // The screen stores the state -2, and updateDismantleButtons refreshes
                            // the buttons from it.
                            newOfflineOrderActivity.dismantleState = -2;
                            newOfflineOrderActivity.updateDismantleButtons();
                            break;
                        }
                    }
                    // The total is recomputed whether or not a match was found.
                    newOfflineOrderActivity.updateTotalPrice();
                    return;
                }
                return;
            case 13:
                // Mode 13: the same countdown as mode 10, but it acts on message code 0.
                RegisterActivity registerActivity = (RegisterActivity) this.target;
                super.handleMessage(message);
                if (message.what != 0) {
                    return;
                }
                int registerSeconds = registerActivity.countdownSeconds;
                if (registerSeconds > 0) {
                    // MessageFormat uses the default locale, so counts of 1000 or more get
                    // grouping separators, as in "1,000s".
                    registerActivity.binding.getCodeButton.setText(MessageFormat.format("{0}s后可以重新获取", Integer.valueOf(registerSeconds)));
                    return;
                }
                registerActivity.binding.getCodeButton.setClickable(true);
                registerActivity.binding.getCodeButton.setText(R.string.get_sms_code);
                return;
            default:
                // Covers any mode other than 0 and 10 to 13, and acts only on message code 1.
                UnBindCardActivity unBindCardActivity = (UnBindCardActivity) this.target;
                super.handleMessage(message);
                if (message.what != 1) {
                    return;
                }
                int unbindSeconds = unBindCardActivity.countdownSeconds;
                if (unbindSeconds > 0) {
                    ((Button) unBindCardActivity.binding.sendCodeButton).setText(String.valueOf(unbindSeconds) + "s后可以重新获取");
                    return;
                }
                ((Button) unBindCardActivity.binding.sendCodeButton).setClickable(true);
                ((Button) unBindCardActivity.binding.sendCodeButton).setText(R.string.get_sms_code);
                return;
        }
    }
}
