package app.ui.style;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import address.AddressSelectListener;
import fill.FillMode;

public final class TextStyleHolder {
    public AddressSelectListener shape;
    public int cornerRadius;
    public ViewGroup container;
    public FillMode shadow;
    public int marginStart;
    public int marginEnd;
    public String label;
    public int textSize;
    public Typeface typeface;
    public int gravity;
    public boolean allCaps;
    public boolean underlined;
    public Context context;
}
