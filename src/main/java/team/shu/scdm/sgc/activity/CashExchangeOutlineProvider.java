/*
 * Supplies a view's outline from its current width and height each time the framework asks for it.
 */
package team.shu.scdm.sgc.activity;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Gives the cash exchange panel a rounded-rectangle outline (corner radius 10 dp) over its whole
 * size.
 */
public final class CashExchangeOutlineProvider extends ViewOutlineProvider {
    @Override
    public void getOutline(View view, Outline outline) {
        // Density turns 10 dp into pixels; at density 3 the radius is 30 px.
        float radius = view.getResources().getDisplayMetrics().density * 10;
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
