/*
 * Placeholder screen for becoming a volunteer. onCreate inflates the layout, sets a bold fixed
 * title and an empty back button that closes the screen, then shows a "function in development"
 * toast each time the screen is created.
 */
package team.shu.scdm.sgc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.navigation.CommonUtils;
import team.shu.scdm.sgc.R;

public class ToBeVolunteerActivity extends StatusBarActivity implements View.OnClickListener {

    public ToBeVolunteerActivity() {
        super(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button_id:
                finish();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then cast to LinearLayout, so the layout root has to be a
        // LinearLayout.
        View rootView = getLayoutInflater().inflate(R.layout.to_be_volunteer_layout, null, false);
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        setContentView((LinearLayout) rootView);

        TextView centerText = findViewById(R.id.title_center_view);
        Button backBtn = findViewById(R.id.back_button_id);

        centerText.setText("我要成为志愿者");

        centerText.getPaint().setFakeBoldText(true);

        // The text is cleared, so the button shows only whatever icon or background the layout
        // gives it.
        backBtn.setText("");

        //标题栏添加监听事件
        backBtn.setOnClickListener(this);
        // Shown on every create, including when the activity is recreated after a configuration
        // change.
        CommonUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.function_developing));
    }

}
