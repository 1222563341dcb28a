/*
 * Gson type token for three nested levels of name-keyed lists ending in integer maps.
 */
package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class RegionTypeToken extends TypeToken<List<Map<String,List<Map<String,List<Map<String,Integer>>>>>>> {
    public RegionTypeToken() {}
}
