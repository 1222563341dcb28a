package app.ui.style;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * The options of the Android-PickerView options picker (the library's PickerOptions), under an
 * app name. Callers set the fields one by one and pass the holder to OptionsPickerView. The address
 * picker of NewOfflineOrderActivity sets them under the first names (shape is the select listener,
 * label the title); the other pickers use the names below those. OptionsPickerView reads the
 * context, the listener, the title and outsideCancelable; the rest are style values.
 */
public final class TextStyleHolder {
    public OnOptionsSelectListener shape;
    public int cornerRadius;
    public ViewGroup container;
    public int marginStart;
    public int marginEnd;
    public String label;
    public int textSize;
    public Typeface typeface;
    public int gravity;
    public boolean allCaps;
    public boolean underlined;
    public Context context;

    public OnOptionsSelectListener selectListener;
    public String title;
    public int contentTextSize;
    public int textColor;
    public int centerTextColor;
    public int dividerColor;
    public boolean centerLabel;
    public int visibleItemCount;
    public int layoutRes;
    // Touching outside the picker closes it unless a caller turns this off.
    public boolean outsideCancelable = true;
}
