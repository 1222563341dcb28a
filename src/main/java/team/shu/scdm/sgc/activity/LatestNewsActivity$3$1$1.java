package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Keeps BaseResponse as a generic type, so fastjson can parse responses into it.
 */
class LatestNewsActivity$3$1$1 extends TypeReference<BaseResponse> {
    public LatestNewsActivity$3$1$1() {
    }
}
