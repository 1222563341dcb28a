/*
 * Holds no state of its own; all it adds is the fixed type argument, so every instance describes
 * the same type.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * The TypeReference subclass keeps ArrayList<String> at runtime so fastjson can parse a list of
 * strings despite type erasure.
 */
class StringListTypeReference extends TypeReference<ArrayList<String>> {
    public StringListTypeReference() {}
}
