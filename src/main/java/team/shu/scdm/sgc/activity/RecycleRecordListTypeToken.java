/*
 * Calling getType() on an instance yields List<RecycleRecordOffline>, element type included, so
 * Gson can build the list.
 */
package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import team.shu.scdm.sgc.entity.RecycleRecordOffline;

/**
 * Subclassed so Gson can read the list type of BillDetailCallback's recycle records at runtime.
 */
class RecycleRecordListTypeToken extends TypeToken<List<RecycleRecordOffline>> {
    public RecycleRecordListTypeToken() {
    }
}
