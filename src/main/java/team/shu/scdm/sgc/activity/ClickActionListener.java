package team.shu.scdm.sgc.activity;

import android.view.View;

import app.ui.widget.BottomMenuDialog;

import com.google.android.material.snackbar.Snackbar;

/**
 * A shared click handler in which the action decides what target and arg must be.
 */
public final class ClickActionListener implements View.OnClickListener {
   public final int action;
   public final Object target;
   public final Object arg;

   public ClickActionListener(Object target, int action, Object arg) {
      this.action = action;
      this.target = target;
      this.arg = arg;
   }

   @Override
   public final void onClick(View view) {
      switch(this.action) {
      // Actions 0 and 1 send the album or camera choice from the bottom menu dialog through a
      // permission check.
      case 0:
         NewOfflineOrderActivity albumActivity = (NewOfflineOrderActivity)this.target;
         BottomMenuDialog albumDialog = (BottomMenuDialog)this.arg;
         NewOfflineOrderActivity.checkAlbumPermission(albumActivity, albumDialog);
         break;
      case 1:
         NewOfflineOrderActivity cameraActivity = (NewOfflineOrderActivity)this.target;
         BottomMenuDialog cameraDialog = (BottomMenuDialog)this.arg;
         NewOfflineOrderActivity.checkCameraPermission(cameraActivity, cameraDialog);
         break;
      // Any other action runs the wrapped listener first, then dismisses the target.
      // (Material's Snackbar action click; nothing in the app builds this listener. Its
      // dispatchDismiss(1) is not public, so the public dismiss() stands in for it.)
      default:
         Snackbar bar = (Snackbar)this.target;
         ((View.OnClickListener)this.arg).onClick(view);
         bar.dismiss();
      }

   }
}
