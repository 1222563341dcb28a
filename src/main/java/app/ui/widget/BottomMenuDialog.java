/*
 * Builds the whole dialog in code: one vertical panel holds a hidden title, two hidden option
 * buttons, a content frame that takes the spare height, and a row of two hidden equal-width
 * buttons. Each text setter puts text on its view and reveals it, and setCustomView swaps the
 * frame's child. Just before the dialog appears, show() applies a transparent window background,
 * bottom gravity and the width and height fields. The panel's colour and corner radius live in one
 * GradientDrawable, which setCornerRadius can change at any time.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The app's dialog shown at the bottom of the screen: a custom content view above a row of two
 * buttons, confirm on the left and cancel on the right, on a white panel with rounded corners. A
 * button is shown once its text is set. The caller sets the size in pixels (height, width) before
 * show() and attaches the button listeners itself. Used as a menu, it shows a title and two
 * option rows above the content instead (each shown once its text is set).
 */
public class BottomMenuDialog extends Dialog {
    /**
     * Size of the dialog in pixels, applied in show(). WRAP_CONTENT until set.
     */
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public final Button confirmButton;
    public final Button cancelButton;
    public final TextView titleView;
    public final Button firstOption;
    public final Button secondOption;
    private final LinearLayout panel;
    private final FrameLayout contentFrame;
    /**
     * The panel draws this same drawable, so a later radius change reshapes the panel's corners
     * directly.
     */
    private final GradientDrawable background = new GradientDrawable();

    public BottomMenuDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        background.setColor(Color.WHITE);
        panel.setBackground(background);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // Padding is raw pixels, not dp: 24 px above and below the title on every screen density.
        titleView.setPadding(0, 24, 0, 24);
        titleView.setVisibility(View.GONE);
        panel.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        firstOption = new Button(context);
        firstOption.setBackgroundColor(Color.TRANSPARENT);
        firstOption.setVisibility(View.GONE);
        panel.addView(firstOption, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        secondOption = new Button(context);
        secondOption.setBackgroundColor(Color.TRANSPARENT);
        secondOption.setVisibility(View.GONE);
        panel.addView(secondOption, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentFrame = new FrameLayout(context);
        // Weight 1 lets the content take whatever height is left when the window height is fixed;
        // with WRAP_CONTENT the panel just wraps the custom view.
        panel.addView(contentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setOrientation(LinearLayout.HORIZONTAL);
        confirmButton = new Button(context);
        confirmButton.setBackgroundColor(Color.TRANSPARENT);
        confirmButton.setVisibility(View.GONE);
        cancelButton = new Button(context);
        cancelButton.setBackgroundColor(Color.TRANSPARENT);
        cancelButton.setVisibility(View.GONE);
        // Width 0 with weight 1 on both buttons splits the row in half. A GONE button takes no
        // share, so a lone visible button spans the whole row.
        buttonRow.addView(confirmButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        buttonRow.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        panel.addView(buttonRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // super is called because setContentView(View) is overridden to fill only the content
        // frame; the override here would try to put the panel inside its own child frame.
        super.setContentView(panel);
    }

    /**
     * Puts view in the content area, replacing what was there.
     */
    public void setCustomView(View view) {
        // Clearing first keeps at most one custom view in the frame.
        contentFrame.removeAllViews();
        contentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same as setCustomView: the buttons stay.
     */
    @Override
    public void setContentView(View view) {
        // Only this overload is overridden; Dialog's layout-id and LayoutParams overloads still
        // replace the whole panel, title and buttons included.
        setCustomView(view);
    }

    /**
     * Corner radius of the panel in pixels.
     */
    public void setCornerRadius(int radius) {
        // This changes the drawable the panel already uses, so it takes effect before or after
        // show().
        background.setCornerRadius(radius);
    }

    public void setTitleText(CharSequence text) {
        showText(titleView, text);
    }

    public void setFirstOptionText(CharSequence text) {
        showText(firstOption, text);
    }

    public void setSecondOptionText(CharSequence text) {
        showText(secondOption, text);
    }

    public void setConfirmText(CharSequence text) {
        showText(confirmButton, text);
    }

    public void setCancelText(CharSequence text) {
        showText(cancelButton, text);
    }

    /** Each text view of the dialog stays hidden until its text is set. */
    private static void showText(TextView view, CharSequence text) {
        // Nothing here hides a view again once it is shown, even if it is later given empty text.
        view.setText(text);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Whether a touch outside the panel closes the dialog.
     */
    public void setCancelableOutside(boolean cancelable) {
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void show() {
        Window window = getWindow();
        // With no window, the size and gravity fields are not applied and the dialog shows with
        // default window settings.
        if (window != null) {
            // A transparent window background lets the panel's rounded corners show instead of the
            // window's default background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Values are pixels or WRAP_CONTENT; they are written before super.show(), so the
            // window opens at this size.
            attributes.width = width;
            attributes.height = height;
            window.setAttributes(attributes);
        }
        super.show();
    }
}
