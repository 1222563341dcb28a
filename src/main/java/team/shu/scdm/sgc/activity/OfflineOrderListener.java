package team.shu.scdm.sgc.activity;

/**
 * Holds a reference to the order screen and declares no members of its own.
 */
public final class OfflineOrderListener implements u1.g {
    public final NewOfflineOrderActivity activity;

    public OfflineOrderListener(NewOfflineOrderActivity newOfflineOrderActivity) {
        this.activity = newOfflineOrderActivity;
    }
}
