package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Subclassing keeps BaseResponse in the generic superclass, where fastjson reads it.
 */
class BaseResponseTypeReference4 extends TypeReference<BaseResponse> {
    public BaseResponseTypeReference4() {
    }
}
