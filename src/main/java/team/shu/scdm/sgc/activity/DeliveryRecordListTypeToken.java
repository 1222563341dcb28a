/*
 * An instance's getType() gives List<DeliveryRecordInBox> with its element type intact, as a Gson
 * fromJson call needs.
 */
package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import team.shu.scdm.sgc.entity.DeliveryRecordInBox;

/**
 * Subclassed so Gson can read the list type of BillDetailCallback's delivery records at runtime.
 */
class DeliveryRecordListTypeToken extends TypeToken<List<DeliveryRecordInBox>> {
    public DeliveryRecordListTypeToken() {
    }
}
