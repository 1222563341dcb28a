// Stand-in for XUpdate's (com.github.xuexiangjys:XUpdate, not on Maven Central)
// com.xuexiang.xupdate.entity.UpdateError: only the table of error texts by error code, which
// MyApplication fills.
package com.xuexiang.xupdate.entity;

import android.util.SparseArray;

/**
 * Error texts of the update checker, by error code.
 */
public final class UpdateError {
    public static final SparseArray<String> messages = new SparseArray<>();

    private UpdateError() {
    }
}
