/*
 * Shows a bottom dialog telling the user that a permission was permanently denied, with the passed
 * text as the explanation. The constructor inflates the layout, sizes the dialog from the
 * Activity's dimensions, and checks whether the system app-details settings screen can be
 * resolved. If it can, the dialog offers "go to settings" and "not now" buttons; otherwise it
 * offers a single confirm button. Construct first, then call show() to attach the view and display
 * it.
 */
package team.shu.scdm.sgc.view;

import app.navigation.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import team.shu.scdm.sgc.R;
import app.ui.widget.BottomMenuDialog;

public class DialogPermDenyHint {

    private BottomMenuDialog dialogHint; //权限被拒绝弹窗
    private View viewDialog;  //弹窗视图

    public DialogPermDenyHint(final Context context, String permName){
        //通过 LayoutInflater 来加载一个xml的布局文件作为一个 View 对象
        viewDialog = LayoutInflater.from(context).inflate(R.layout.dialog_perm_deny_hint, null, false);
        //设置弹窗标题和说明文字
        ((TextView)viewDialog.findViewById(R.id.dp_dialog_title)).setText("权限被永久拒绝");
        ((TextView)viewDialog.findViewById(R.id.dp_dialog_content)).setText(permName);
        //dialog参数设置
        dialogHint = new BottomMenuDialog(context);
        // The cast throws ClassCastException for a non-Activity context, so callers must pass an
        // Activity.
        Activity activity = (Activity) context;
        // Multiplying before dividing keeps integer precision: a content height of 1600 px gives
        // 1600*3/5 = 960 px.
        dialogHint.height = CommonUtils.getContentHeight(activity) * 3 / 5;  //弹窗高度为内容高度的3/5
        dialogHint.width = CommonUtils.getScreenWidth(activity) * 3 / 4;    //弹窗宽度为屏幕宽度的3/4
        // The 8 dp radius is converted to pixels for the current screen density.
        dialogHint.setCornerRadius(CommonUtils.dp2px(context, 8.0f));
        //设置按钮文字颜色
        int leftBtnTextColor = context.getResources().getColor(R.color.highLight);
        dialogHint.confirmButton.setTextColor(leftBtnTextColor);
        int rightBtnTextColor = context.getResources().getColor(R.color.c2);
        dialogHint.cancelButton.setTextColor(rightBtnTextColor);
        //跳转系统设置详细页面
        Context applicationContext = context.getApplicationContext();
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + applicationContext.getPackageName());
        intent.setData(uri);
        PackageManager packageManager = applicationContext.getPackageManager();
        // Counts activities that can handle the app-details intent; zero means there is no screen
        // to open, so the single-button branch is used.
        int size = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size();
        if (size > 0) {
            dialogHint.setConfirmText("去设置");
            dialogHint.setCancelText("暂不设置");
            //去设置 点击事件监听
            dialogHint.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Context applicationContext = context.getApplicationContext();
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.parse("package:" + applicationContext.getPackageName());
                    intent.setData(uri);
                    PackageManager packageManager = applicationContext.getPackageManager();
                    // Resolution is checked again at click time, and the activity is started only
                    // if a handler still exists.
                    if (packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                        // NEW_TASK is required because the launch comes from the application
                        // context, not from an Activity.
                        applicationContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    dialogHint.dismiss();
                }
            });
            //暂不设置 点击事件监听
            dialogHint.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogHint.dismiss();
                }
            });
        } else {
            dialogHint.setConfirmText("确定");
            //确定 点击事件监听
            dialogHint.confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogHint.dismiss();
                }
            });
        }
    }

    //显示弹窗
    public void show() {
        // The inflated view is attached on each show() call rather than in the constructor.
        dialogHint.setContentView(viewDialog);
        dialogHint.show();
    }

}
