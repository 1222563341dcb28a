package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import team.shu.scdm.sgc.entity.ExchangeRecordOfflineOceanStar;

/**
 * Subclassed so Gson can read the list type of BillDetailCallback's ocean star exchange records at runtime.
 */
class BillDetailActivity$1$2 extends TypeToken<List<ExchangeRecordOfflineOceanStar>> {
    public BillDetailActivity$1$2() {
    }
}
