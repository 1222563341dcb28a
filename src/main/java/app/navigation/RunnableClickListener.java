/*
 * Dialog button listener that runs the given Runnable on click; a null Runnable makes the click do
 * nothing.
 */
package app.navigation;

import android.content.DialogInterface;

public final class RunnableClickListener implements DialogInterface.OnClickListener{
    public final Runnable runnable;

    public RunnableClickListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
