package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import team.shu.scdm.sgc.entity.ExchangeRecordOfflineBeautiShell;

/**
 * Subclassed so Gson can read the list type of BillDetailCallback's shell exchange records at runtime.
 */
class BillDetailActivity$1$3 extends TypeToken<List<ExchangeRecordOfflineBeautiShell>> {
    public BillDetailActivity$1$3() {
    }
}
