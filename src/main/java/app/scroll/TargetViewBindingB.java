package app.scroll;

import android.view.View;

import app.component.ViewComponent;
import app.refresh.RefreshHeader;

public final class TargetViewBindingB extends ViewComponent implements RefreshHeader {

    public TargetViewBindingB(View targetLayout) {
        super(targetLayout);
    }

}
