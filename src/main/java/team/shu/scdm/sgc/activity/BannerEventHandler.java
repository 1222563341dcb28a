/*
 * Serves as both the image adapter and the click delegate of a BGABanner whose items are TopNews
 * entries, reaching the host activity through the callback's activity field. Each item's picture
 * URL is loaded with Glide and center-cropped into its ImageView, and a click opens
 * WebViewActivity on the item's news URL.
 */
package team.shu.scdm.sgc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.entity.TopNews;

public final class BannerEventHandler implements BGABanner.Adapter<ImageView, TopNews>, BGABanner.Delegate<ImageView, TopNews> {
    public final MainActivityCallback owner;

    public BannerEventHandler(MainActivityCallback callback) {
        this.owner = callback;
    }

    @Override
    public void fillBannerItem(BGABanner banner, ImageView imageView, TopNews topNews, int position) {
        MainActivity mainActivity = this.owner.activity;
        String urlPic = topNews.getUrlPic();
        // Glide is bound to the activity, so the load follows that activity's lifecycle.
        Glide.with(mainActivity).as(Drawable.class).load(urlPic).centerCrop().into(imageView);
    }

    @Override
    public void onBannerItemClick(BGABanner banner, ImageView view, TopNews topNews, int index) {
        Context context = this.owner.activity;
        Log.i("MainActivity", "banner clicked: " + index);
        // A blank news URL makes the click do nothing beyond the log line.
        if (!CommonUtils.isBlank(topNews.getUrlNews())) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("intent_put_title", "最新动态");
            intent.putExtra("intent_web_view_url", topNews.getUrlNews());
            context.startActivity(intent);
        }
    }
}
