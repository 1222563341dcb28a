/*
 * Builds a one-button hint dialog. The title and content go into a custom view inside a
 * BottomMenuDialog, whose width and height are set to three quarters of the screen width and three
 * fifths of the content height. The confirm button only dismisses the dialog. The context must be
 * an Activity, because it is cast to one for the size lookups.
 */
package team.shu.scdm.sgc.view;

import app.navigation.CommonUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import team.shu.scdm.sgc.R;
import app.ui.widget.BottomMenuDialog;

public class DialogHint {
	private BottomMenuDialog dialog;
	private View viewDialog;
	public DialogHint(Context context,String title,String content){
		viewDialog=LayoutInflater.from(context).inflate(R.layout.dialog_hint,null,false);
		((TextView)viewDialog.findViewById(R.id.txt_hint_title)).setText(title);
		TextView txtHintContent=viewDialog.findViewById(R.id.txt_hint_content);
		// The content text width matches the dialog width; for example, a 1080 px screen gives
		// 1080*3/4 = 810.
		txtHintContent.setWidth(CommonUtils.getScreenWidth((Activity)context)*3/4);
		txtHintContent.setText(content);
		dialog=new BottomMenuDialog(context);
		dialog.setCustomView(viewDialog);
		dialog.height =CommonUtils.getContentHeight((Activity)context)*3/5;
		dialog.width=CommonUtils.getScreenWidth((Activity)context)*3/4;
		dialog.setCornerRadius(CommonUtils.dp2px(context, 8.0f));
		int color=context.getResources().getColor(R.color.blue_button);
		dialog.confirmButton.setTextColor(color);
		dialog.setConfirmText("确定");
		View.OnClickListener listener=new View.OnClickListener(){
            @Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		// The confirm button only dismisses the dialog and returns nothing to the caller.
		dialog.confirmButton.setOnClickListener(listener);
	}
	public void setCancelable(boolean cancelable){
		this.dialog.setCancelable(cancelable);
	}
	public void show(){
		this.dialog.show();
	}
}
