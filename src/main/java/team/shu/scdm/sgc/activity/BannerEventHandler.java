package team.shu.scdm.sgc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.entity.TopNews;

/**
 * Banner image loader and click handler. The casts require every item to be a TopNews and every
 * bound view an ImageView.
 */
public final class BannerEventHandler implements o0.a_2, o0.b_2 {
    public final MainActivityCallback owner;

    public BannerEventHandler(MainActivityCallback callback) {
        this.owner = callback;
    }

    @Override
    public void a(View view, Object data) {
        ImageView imageView = (ImageView) view;
        TopNews topNews = (TopNews) data;
        MainActivity mainActivity = this.owner.activity;
        // Loads the item's getUrlPic() image into the banner view through a request chain built
        // from the activity.
        K0.i_2 requestManager = K0.b_2.b(mainActivity).f.d(mainActivity);
        String urlPic = topNews.getUrlPic();
        K0.h request = requestManager.j(Drawable.class);
        request.w = urlPic;
        request.y = true;
        g1.a_2 options = (K0.h) request.e();
        X0.l_2 strategy = X0.l_2.b;
        K0.h transform = (K0.h) options.p(new X0.f_2());
        transform.u(imageView);
    }

    @Override
    public void b(int index, View view, Object data) {
        TopNews topNews = (TopNews) data;
        Context context = this.owner.activity;
        Log.i("MainActivity", "banner clicked: " + index);
        // Items with a blank news URL ignore clicks, and index is only logged.
        if (!CommonUtils.isBlank(topNews.getUrlNews())) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("intent_put_title", "最新动态");
            intent.putExtra("intent_web_view_url", topNews.getUrlNews());
            context.startActivity(intent);
        }
    }
}
