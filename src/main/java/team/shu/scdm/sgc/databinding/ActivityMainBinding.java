/*
 * Groups the home screen's views so MainActivity can reach them through one object. Every field is
 * final, and the constructor stores its fifteen arguments without lookups or checks. The seven
 * tiles are plain LinearLayouts, each named after its entry: ocean star, recycle enterprise, shell
 * exchange, my harbour, recovery price, whale service and whale talk.
 */
package team.shu.scdm.sgc.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.deadline.statebutton.StateButton;

import team.shu.scdm.sgc.view.BinStatOneColView;

/**
 * The views of the home screen layout (activity_main) that MainActivity uses: the top news banner,
 * the login icon, the scan button, the tiles, the ICP link, the content panel under the banner and
 * the nearest-bin card. MainActivity looks them up and hands them in.
 */
public final class ActivityMainBinding {
    public final RelativeLayout rootView;
    public final BGABanner banner;
    public final ImageView loginEntry;
    public final StateButton scanButton;
    public final View separator;
    public final LinearLayout oceanStarEntry;
    public final LinearLayout recycleEnterpriseEntry;
    public final LinearLayout shellExchangeEntry;
    public final LinearLayout myHarbourEntry;
    public final LinearLayout recoveryPriceEntry;
    public final LinearLayout whaleServiceEntry;
    public final LinearLayout whaleTalkEntry;
    public final TextView icpLink;
    /**
     * Typed as View, like separator, so only View methods are usable on it without a cast.
     */
    public final View contentPanel;
    public final BinStatOneColView binStatView;

    /**
     * The seven LinearLayout tile parameters come back to back. The constructor assigns them by
     * position, so swapping two compiles and makes each tile field hold the other's view.
     */
    public ActivityMainBinding(RelativeLayout rootView, BGABanner banner, ImageView loginEntry,
                               StateButton scanButton, View separator, LinearLayout oceanStarEntry,
                               LinearLayout recycleEnterpriseEntry, LinearLayout shellExchangeEntry,
                               LinearLayout myHarbourEntry, LinearLayout recoveryPriceEntry,
                               LinearLayout whaleServiceEntry, LinearLayout whaleTalkEntry,
                               TextView icpLink, View contentPanel, BinStatOneColView binStatView) {
        this.rootView = rootView;
        this.banner = banner;
        this.loginEntry = loginEntry;
        this.scanButton = scanButton;
        this.separator = separator;
        this.oceanStarEntry = oceanStarEntry;
        this.recycleEnterpriseEntry = recycleEnterpriseEntry;
        this.shellExchangeEntry = shellExchangeEntry;
        this.myHarbourEntry = myHarbourEntry;
        this.recoveryPriceEntry = recoveryPriceEntry;
        this.whaleServiceEntry = whaleServiceEntry;
        this.whaleTalkEntry = whaleTalkEntry;
        this.icpLink = icpLink;
        this.contentPanel = contentPanel;
        this.binStatView = binStatView;
    }
}
