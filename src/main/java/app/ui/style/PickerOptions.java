/*
 * Mutable holder of picker settings, with public fields and no logic. Every field keeps its Java
 * default (0, false or null) until set, except outsideCancelable.
 */
package app.ui.style;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * The options of the Android-PickerView options picker (the library's PickerOptions). Callers set
 * the fields one by one and pass the holder to OptionsPickerView. OptionsPickerView reads the
 * context, the listener, the title and outsideCancelable; the rest are style values.
 */
public final class PickerOptions {
    public OnOptionsSelectListener selectListener;
    public int layoutRes;
    public ViewGroup container;
    public int contentTextSize;
    public int centerTextColor;
    public String title;
    public int dividerColor;
    public Typeface typeface;
    public int visibleItemCount;
    public boolean centerLabel;
    public boolean underlined;
    /**
     * Null until a caller sets it; nothing in this holder supplies a context.
     */
    public Context context;
    // Touching outside the picker closes it unless a caller turns this off.
    public boolean outsideCancelable = true;
}
