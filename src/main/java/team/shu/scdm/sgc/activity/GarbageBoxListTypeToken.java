/*
 * Captures the generic type List<GarbageBoxLocation> so Gson can turn a JSON array into that list.
 */
package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import team.shu.scdm.sgc.entity.GarbageBoxLocation;

class GarbageBoxListTypeToken extends TypeToken<List<GarbageBoxLocation>> {
    public GarbageBoxListTypeToken() {
    }
}
