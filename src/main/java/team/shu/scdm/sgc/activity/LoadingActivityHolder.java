package team.shu.scdm.sgc.activity;

/**
 * Holds one LoadingActivity reference, set once in the constructor.
 */
public final class LoadingActivityHolder {
    public final LoadingActivity activity;

    public LoadingActivityHolder(LoadingActivity activity) {
        this.activity = activity;
    }
}
