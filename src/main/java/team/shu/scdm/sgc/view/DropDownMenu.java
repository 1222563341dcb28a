/*
 * Builds a vertical layout of a tab row, a one-pixel divider and a container frame, then lets
 * setDropDownMenu fill the tabs and stack the content, a mask and the popups in the container by
 * child index (0, 1, 2). Tab taps go through switchMenu, which reads and updates the shared
 * currentTabPosition and menuOpen. closeMenu resets those flags, and the tab-text and
 * custom-listener methods read them too. setDropDownMenu must run before any tab is tapped,
 * because switchMenu uses popupMenuViews and maskView without checking for null.
 */
package team.shu.scdm.sgc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The app's drop-down menu: a row of tabs above the content. Tapping a tab opens its popup view
 * over the content (tapping it again or the dimmed mask closes it). A tab can instead get its own
 * click listener, be made unclickable, or lose its arrow icon. setTabText writes the tab last
 * tapped.
 */
public class DropDownMenu extends LinearLayout {
    /**
     * Row of TextView tabs whose child index is the tab index; every index-taking method here
     * looks tabs up by that position.
     */
    private final LinearLayout tabMenuView;
    /**
     * Fills the space under the divider; its children draw in index order, so later children sit
     * on top.
     */
    private final FrameLayout containerView;
    /**
     * Null until setDropDownMenu runs. Its children follow the order of the popupViews list, so
     * child i belongs to tab i.
     */
    private FrameLayout popupMenuViews;
    private View maskView;
    /** Index of the tab last tapped; -1 before any tap. */
    private int currentTabPosition = -1;
    /**
     * Together with currentTabPosition, decides whether a tap on a tab opens a popup or closes the
     * one already open.
     */
    private boolean menuOpen = false;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Vertical, so the three children added below stack as tab row, divider, container.
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View underLine = new View(context);
        underLine.setBackgroundColor(0xFFCCCCCC);
        // Height 1 is in raw pixels, not dp, so the divider stays one pixel on every density.
        addView(underLine, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds one tab per text, each paired with the popup view at the same index, and puts the
     * content view below them.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tabs and popups are paired by list index, so unequal lists would leave a tab with no
        // popup or a popup with no tab.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }
        // Clearing first means a second call replaces the tabs instead of appending to them.
        tabMenuView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }
        containerView.removeAllViews();
        // Content at index 0 sits lowest, the mask at 1 covers it, and the popups at 2 draw above
        // the mask, so a tap on the popup reaches the popup and a tap elsewhere hits the mask.
        containerView.addView(contentView, 0);
        maskView = new View(getContext());
        // ARGB colour with partial alpha, so the content stays visible but dimmed under the mask.
        maskView.setBackgroundColor(0x88888888);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Mask and popup frame start hidden; only switchMenu makes them visible.
        maskView.setVisibility(GONE);
        containerView.addView(maskView, 1);
        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (int i = 0; i < popupViews.size(); i++) {
            View popup = popupViews.get(i);
            // Full width but only as tall as its own content, so each popup hangs from the top of
            // the container.
            popup.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, i);
        }
        containerView.addView(popupMenuViews, 2);
    }

    private void addTab(String text, final int index) {
        TextView tab = new TextView(getContext());
        // Zero width with weight 1 splits the row evenly: with four tabs, each gets a quarter of
        // the width.
        tab.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Converts 12 dp to pixels for the current screen; at density 2.0 this gives 24 px of
        // padding on every side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        tab.setPadding(pad, pad, pad, pad);
        tab.setText(text);
        // Arrow drawn at the right of the text; removeTabIcon clears all four drawables to drop
        // it.
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final index is captured, so each tab always switches to its own popup.
                switchMenu(index);
            }
        });
        tabMenuView.addView(tab);
    }

    private void switchMenu(int index) {
        // A second tap on the tab that is already open acts as a close.
        if (menuOpen && currentTabPosition == index) {
            closeMenu();
            return;
        }
        currentTabPosition = index;
        // Shows only the child at index and hides the rest. Example: with tab 0 open, a tap on tab
        // 2 hides child 0, shows child 2, and leaves the mask visible.
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        menuOpen = true;
    }

    /** Hides the open popup, if any. */
    public void closeMenu() {
        // Both views are null before setDropDownMenu, so closeMenu can be called early without
        // touching views that do not exist yet.
        if (popupMenuViews != null) {
            popupMenuViews.setVisibility(GONE);
            for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
                popupMenuViews.getChildAt(i).setVisibility(GONE);
            }
        }
        if (maskView != null) {
            maskView.setVisibility(GONE);
        }
        // Cleared even when nothing was open, so the next tap on any tab opens its popup.
        menuOpen = false;
    }

    /** Writes the text of the tab last tapped; does nothing before any tap. */
    public void setTabText(String text) {
        // -1 is the value before any tap, when there is no tab to write to.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public String getTabText(int index) {
        // The index must name an existing tab; getChildAt returns null out of range, and the cast
        // and call then throw.
        return ((TextView) tabMenuView.getChildAt(index)).getText().toString();
    }

    /**
     * A tab with its own listener opens no popup: the tap makes it the current tab and calls the
     * listener.
     */
    public void setTabOnClickListener(final OnClickListener listener, final int index) {
        // Replaces the switchMenu listener set in addTab, so this tab never opens its popup.
        tabMenuView.getChildAt(index).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes any popup another tab left open before the listener runs.
                closeMenu();
                // Records this tab so that a setTabText call made from inside the listener writes
                // to this tab.
                currentTabPosition = index;
                listener.onClick(v);
            }
        });
    }

    public void setTabClickable(int index, boolean clickable) {
        // View.setOnClickListener turns clickable back on, so a later setTabOnClickListener call
        // undoes setTabClickable(index, false).
        tabMenuView.getChildAt(index).setClickable(clickable);
    }

    public void removeTabIcon(int index) {
        ((TextView) tabMenuView.getChildAt(index)).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }
}
