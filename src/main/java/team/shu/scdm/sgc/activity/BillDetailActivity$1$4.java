package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import team.shu.scdm.sgc.entity.RecycleRecordOffline;

/**
 * Subclassed so Gson can read the list type of BillDetailCallback's recycle records at runtime.
 */
class BillDetailActivity$1$4 extends TypeToken<List<RecycleRecordOffline>> {
    public BillDetailActivity$1$4() {
    }
}
