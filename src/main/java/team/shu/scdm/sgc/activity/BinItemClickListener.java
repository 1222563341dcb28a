/*
 * Opens the bin detail screen when a row of the surrounding-bins list is tapped, passing the
 * tapped item and the activity's current location along as intent extras.
 */
package team.shu.scdm.sgc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

public final class BinItemClickListener implements AdapterView.OnItemClickListener {
   public final MySurroundingListActivity activity;

   public BinItemClickListener(MySurroundingListActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      Intent intent = new Intent(activity, BinInfoDetailActivity.class);
      // The adapter item is cast to Serializable, so a non-serializable item throws
      // ClassCastException here.
      intent.putExtra("intent.bin.info", (Serializable)activity.adapter.getItem(position));
      intent.putExtra("intent.me.location", activity.myLocation);
      activity.startActivity(intent);
   }
}
