/*
 * Handles a tap on a row in the role popup by writing the chosen option into the activity's role
 * text and then closing the popup.
 */
package team.shu.scdm.sgc.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

  public final class PopupOptionClickListener
    implements AdapterView.OnItemClickListener
{
  public final WhaleServiceActivity activity;
  public final GarbageBoxAdapter adapter;
  public final PopupWindow popupWindow;

  public PopupOptionClickListener(WhaleServiceActivity activity, GarbageBoxAdapter adapter, PopupWindow popupWindow)
  {
    this.activity = activity;
    this.adapter = adapter;
    this.popupWindow = popupWindow;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The row position is one ahead of the adapter index, so the row at position 1 reads adapter
    // item 0.
    CharSequence option = (CharSequence)adapter.getItem(position - 1);
    activity.binding.roleText.setText(option);
    popupWindow.dismiss();
  }
}
