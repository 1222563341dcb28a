package app.scroll;

import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public final class TargetViewBindingB extends SimpleComponent implements RefreshHeader {

    public TargetViewBindingB(View targetLayout) {
        super(targetLayout);
    }

}
