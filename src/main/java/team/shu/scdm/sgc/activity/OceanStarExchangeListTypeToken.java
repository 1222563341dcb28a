/*
 * getType() on an instance returns List<ExchangeRecordOfflineOceanStar> with the element type
 * kept, as Gson's fromJson needs.
 */
package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import team.shu.scdm.sgc.entity.ExchangeRecordOfflineOceanStar;

/**
 * Subclassed so Gson can read the list type of BillDetailCallback's ocean star exchange records at runtime.
 */
class OceanStarExchangeListTypeToken extends TypeToken<List<ExchangeRecordOfflineOceanStar>> {
    public OceanStarExchangeListTypeToken() {
    }
}
