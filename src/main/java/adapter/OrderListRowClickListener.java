/*
 * One listener is built per row from the adapter, a kind and that row's item, and onClick branches
 * on kind alone. The news branch starts an activity from the adapter's context, passing a title
 * and the item's URL as extras. Every other kind removes the item, redraws the list, then posts an
 * empty message to the adapter's host. That host is cast to DispatchHandler, so for those kinds it
 * must be one.
 */
package adapter;

import android.content.Intent;
import android.view.View;

import app.overlay.DispatchHandler;
import team.shu.scdm.sgc.activity.WebViewActivity;
import team.shu.scdm.sgc.entity.LatestNews;

/**
 * Click listener on the rows of OrderListAdapter, chosen by kind: 2 opens a news row's page in
 * WebViewActivity; 3 removes an item row from the booking form's list and tells the form's
 * DispatchHandler (what 9999) to recheck the dismantle question and the total.
 */
public final class OrderListRowClickListener implements View.OnClickListener {
    public final OrderListAdapter adapter;
    public final int kind;
    public final Object item;

    public OrderListRowClickListener(OrderListAdapter adapter, int kind, Object item) {
        this.adapter = adapter;
        this.kind = kind;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 2: {
                LatestNews news = (LatestNews) item;
                Intent intent = new Intent(adapter.getContext(), WebViewActivity.class);
                intent.putExtra("intent_put_title", "最新动态");
                intent.putExtra("intent_web_view_url", news.getUrlNews());
                adapter.getContext().startActivity(intent);
                break;
            }
            default: {
                // The item is removed and the list redrawn before the message is sent, so the
                // recheck the handler runs sees the shortened list.
                adapter.remove(item);
                adapter.notifyDataSetChanged();
                ((DispatchHandler) adapter.host).sendEmptyMessage(9999);
                break;
            }
        }
    }
}
