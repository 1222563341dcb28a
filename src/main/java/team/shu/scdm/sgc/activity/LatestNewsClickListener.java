package team.shu.scdm.sgc.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import adapter.OrderListAdapter;
import team.shu.scdm.sgc.entity.LatestNews;

/**
 * Click on one news row (OrderListAdapter viewType 0): opens the item's news page in
 * WebViewActivity, with the news title as the title extra.
 */
public final class LatestNewsClickListener implements View.OnClickListener {
    public final OrderListAdapter adapter;
    public final LatestNews news;

    public LatestNewsClickListener(OrderListAdapter adapter, LatestNews news) {
        this.adapter = adapter;
        this.news = news;
    }

    @Override
    public void onClick(View v) {
        Context context = (LatestNewsActivity) adapter.host;
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("intent_put_title", news.getTitle());
        intent.putExtra("intent_web_view_url", news.getUrlNews());
        context.startActivity(intent);
    }
}
