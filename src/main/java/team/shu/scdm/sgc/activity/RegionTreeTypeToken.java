/*
 * Describes three nested levels of order-keeping maps, with the innermost mapping strings to
 * strings.
 */
package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Captures the nested region-list type for Gson, which needs it despite erasure.
 */
class RegionTreeTypeToken extends TypeToken<List<LinkedHashMap<String, List<LinkedHashMap<String, List<LinkedHashMap<String, String>>>>>>> {
    public RegionTreeTypeToken() {
    }
}
