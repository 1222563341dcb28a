/*
 * Pairs an untyped wrapped object with a boolean flag, and each use casts wrapped to what it needs
 * and reads flag in its own way. It records calls into an ArrayList and picks text direction from
 * the first strong character. It also defers Glide resource recycling to a Handler while a recycle
 * is already running.
 */
package app.scroll;

import androidx.core.text.TextDirectionHeuristicCompat;

import com.bumptech.glide.load.engine.Resource;

import android.os.Handler;

import java.util.ArrayList;

public final class Dispatcher {

    // Holds a call list, a direction algorithm, a handler or a touch point, depending on use.
    public Object wrapped;

    public boolean flag;



    public Dispatcher(TextDirectionHeuristicCompat iCompat, boolean forceUseSystem) {
        wrapped = iCompat;
        flag = forceUseSystem;
    }

    public Dispatcher(Object calledMethods, boolean ok) {
        flag = ok;
        wrapped = calledMethods;
    }

    public Dispatcher() {

    }



    /**
     * Record a method call.
     *
     * @param base The object the call was made on.
     * @param args The parameters of the method.
     */
    public synchronized void recordCall(Object base, Object... args) {
        // Appends base, the method name at stack depth 3 and args as one Object[] to the ArrayList
        // in wrapped. Any failure is swallowed, including wrapped not being an ArrayList, and flag
        // is cleared either way.
        try {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            final int pos = 3;
            if (stackTraceElements != null && stackTraceElements.length >= (pos + 1)) {
                StackTraceElement s = stackTraceElements[pos];
                ((ArrayList) wrapped).add(new Object[]{base, s.getMethodName(), args});
            }
        } catch (Throwable ignored) {
            // ignore.
        }
        flag = false;
    }

    public boolean getPending() {
        return flag;
    }


    /**
     * length must not exceed the text's length. The first character with a strong direction
     * decides: left-to-right, LRE or LRO gives false, while right-to-left, Arabic, RLE or RLO
     * gives true, and neutral characters are skipped. With no strong character, or no heuristic in
     * wrapped, flag is the answer. For "12 " followed by an Arabic letter, the digits and space
     * are skipped and true is returned.
     */
    public boolean isRtlText(CharSequence charSequence, int length) {
        if (charSequence == null || length < 0 || charSequence.length() - length < 0) {
            throw new IllegalArgumentException();
        }
        TextDirectionHeuristicCompat textDirectionHeuristic = (TextDirectionHeuristicCompat) wrapped;
        if (textDirectionHeuristic == null) {
            return getPending();
        }

        textDirectionHeuristic.getClass();
        int result = 2;
        for (int i = 0; i < length && result == 2; i++) {
            byte directionality = Character.getDirectionality(charSequence.charAt(i));

            if (directionality != 0) {
                if (directionality == 1 || directionality == 2) {
                    result = 0;
                } else {
                    switch (directionality) {
                        case 14:
                        case 15:
                            result = 1;
                            break;
                        default:
                            switch (directionality) {
                                case 16:
                                case 17:
                                    result = 0;
                                    break;
                                default:
                                    result = 2;
                                    break;
                            }
                            break;
                    }
                }
            } else {
                result = 1;
            }
        }

        if (result == 0) {
            return true;
        } else if (result == 1) {
            return false;
        } else {
            return getPending();
        }
    }

    /**
     * flag marks a recycle in progress. While runnable.recycle() runs, a nested call from the same
     * thread can re-enter this synchronized method, finds flag set and posts message 1 with its
     * resource to the Handler in wrapped instead of recycling inline.
     */
    public synchronized void recycleOrPost(Resource<?> runnable) {
        if (flag) {
            ((Handler) wrapped).obtainMessage(1, runnable).sendToTarget();
        } else {
            flag = true;
            runnable.recycle();
            flag = false;
        }
    }

}
