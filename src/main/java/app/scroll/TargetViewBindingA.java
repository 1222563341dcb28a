package app.scroll;

import android.view.View;

import app.component.ViewComponent;
import app.refresh.RefreshFooter;

public final class TargetViewBindingA extends ViewComponent implements RefreshFooter {

    public TargetViewBindingA(View targetLayout) {
        super(targetLayout);
    }

}
