/*
 * Holds both ledger fragments in one container at the same time and toggles which one is visible.
 * onCreate adds both, hides the ocean star one and commits. selectTab then shows one, hides the
 * other and marks the matching tab, and the tab clicks call it again. The fragments stay added
 * across switches, so each keeps its own list and state.
 */
package team.shu.scdm.sgc.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import team.shu.scdm.sgc.R;
import team.shu.scdm.sgc.fragment.BeautifulShellBillFragment;
import team.shu.scdm.sgc.fragment.OceanStarBillFragment;

/**
 * "我的账单", opened from MyHarbourActivity with intent_token. Hosts the two ledgers, the shell
 * points bill (BeautifulShellBillFragment, shown first) and the ocean star bill
 * (OceanStarBillFragment), switched by two tabs. The fragments read the token from here.
 */
public class BillActivity extends StatusBarActivity implements View.OnClickListener {
    /**
     * Read from the intent before the fragments are added, so it is already set when they read it.
     */
    public String token;
    public BeautifulShellBillFragment shellFragment;
    public OceanStarBillFragment oceanStarFragment;

    public BillActivity() {
        super(0);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        token = getIntent().getStringExtra("intent_token");
        setContentView(R.layout.activity_bill_host);
        Button backButton = findViewById(R.id.back_button);
        backButton.setText("");
        backButton.setOnClickListener(this);
        TextView title = findViewById(R.id.top_title);
        title.setText("我的账单");
        title.getPaint().setFakeBoldText(true);
        findViewById(R.id.tab_shell_bill).setOnClickListener(this);
        findViewById(R.id.tab_ocean_star_bill).setOnClickListener(this);

        shellFragment = new BeautifulShellBillFragment();
        oceanStarFragment = new OceanStarBillFragment();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.bill_fragment_container, shellFragment);
        // Both fragments go into the same container; the hide leaves only the shell bill visible
        // once this transaction is committed.
        transaction.add(R.id.bill_fragment_container, oceanStarFragment);
        transaction.hide(oceanStarFragment);
        transaction.commit();
        // Marks the shell tab as selected; the show and hide it commits repeat what the first
        // transaction already set.
        selectTab(true);
    }

    /** Shows one ledger and marks its tab. */
    private void selectTab(boolean shell) {
        Fragment shown = shell ? shellFragment : oceanStarFragment;
        Fragment hidden = shell ? oceanStarFragment : shellFragment;
        // Showing a fragment that is already shown changes nothing, so clicking the current tab
        // again only recommits the same state.
        getFragmentManager().beginTransaction().show(shown).hide(hidden).commit();
        findViewById(R.id.tab_shell_bill).setSelected(shell);
        findViewById(R.id.tab_ocean_star_bill).setSelected(!shell);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.tab_shell_bill:
                selectTab(true);
                break;
            case R.id.tab_ocean_star_bill:
                selectTab(false);
                break;
            default:
                break;
        }
    }
}
