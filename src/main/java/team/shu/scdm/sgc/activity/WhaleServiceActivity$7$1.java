package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import java.util.ArrayList;

/**
 * The TypeReference subclass keeps ArrayList<String> at runtime so fastjson can parse a list of
 * strings despite type erasure.
 */
class WhaleServiceActivity$7$1 extends TypeReference<ArrayList<String>> {
    public WhaleServiceActivity$7$1() {}
}
