/*
 * Mutable bag of settings for one toast panel, with public fields and no behaviour. Every field
 * starts at its Java default (0, false or null) until the building code sets it. The panel's show
 * animation reads animationStyle, and the queue comparator reads priority and timestamp.
 */
package overlay;

import android.os.Parcelable;

/**
 * Look and behaviour of one toast panel (app.overlay.OverlayPanel), as in SuperToasts' Style:
 * timing, colours, text and button settings, layout size and margins. Plain fields; the showing
 * code reads them when the panel is built and queued.
 */
public class OverlayParams {
    /** Time on screen in ms before the dispatcher dismisses the panel (2750 = medium). */
    public int duration;
    public boolean persistent;
    /** Background colour. */
    public int color;
    public int secondaryColor;
    public int indicatorColor;
    public int gravity;
    public int width;
    public int height;
    public int horizontalMargin;
    public int verticalMargin;
    /** Queue priority among waiting panels. */
    public int priority;
    public int flags;
    /** Panel type; 2 is the panel with a button. */
    public int displayType;
    /** 1 and 2 are rounded backgrounds, 3 a flat one. */
    public int backgroundStyle;
    /** Show and hide animation style. */
    public int animationStyle;
    public boolean enabled;
    public boolean touchToDismiss;
    /**
     * Used by the queue comparator to break priority ties: the panel with the lower value is
     * placed first.
     */
    public long timestamp;

    public String text;
    public int messageTextColor;
    public int messageTextSize;
    public int messageTypefaceStyle;
    public int iconResource;

    public String buttonText;
    public int buttonTextColor;
    public int buttonTextSize;
    public int buttonTypefaceStyle;
    public int buttonDividerColor;
    public int buttonIconResource;
    /** Tag and token handed to the button listener. */
    public String tag;
    public Parcelable payload;
}
