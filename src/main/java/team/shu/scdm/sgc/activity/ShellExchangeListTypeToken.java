/*
 * An instance's getType() returns List<ExchangeRecordOfflineBeautiShell> with its element type, as
 * Gson's fromJson requires.
 */
package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import team.shu.scdm.sgc.entity.ExchangeRecordOfflineBeautiShell;

/**
 * Subclassed so Gson can read the list type of BillDetailCallback's shell exchange records at runtime.
 */
class ShellExchangeListTypeToken extends TypeToken<List<ExchangeRecordOfflineBeautiShell>> {
    public ShellExchangeListTypeToken() {
    }
}
