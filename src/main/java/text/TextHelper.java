/*
 * Static helpers with no state, so calls can come in any order; a null EditText throws, while a
 * null String argument is appended as the text "null".
 */
package text;

import android.widget.EditText;

/**
 * Small string helpers: the length of an input's text, and three-part concatenation either as a
 * String or as a StringBuilder to append more to.
 */
public final class TextHelper {
    private TextHelper() {
    }

    public static int textLength(EditText editText) {
        // Counts UTF-16 chars, so a character outside the BMP counts as two.
        return editText.getText().toString().length();
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    public static StringBuilder concatToBuilder(String a, String b, String c) {
        StringBuilder sb = new StringBuilder();
        sb.append(a);
        sb.append(b);
        sb.append(c);
        return sb;
    }
}
