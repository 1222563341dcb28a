package app.scroll;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public final class TargetViewBindingA extends SimpleComponent implements RefreshFooter {

    public TargetViewBindingA(View targetLayout) {
        super(targetLayout);
    }

}
