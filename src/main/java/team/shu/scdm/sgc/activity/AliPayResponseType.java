/*
 * Subclass that keeps its type argument available to fastjson despite erasure.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Type token so fastjson can parse a BaseResponse.
 */
class AliPayResponseType extends TypeReference<BaseResponse> {
    public AliPayResponseType() {
    }
}
