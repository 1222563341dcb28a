/*
 * Package-private empty subclass; an instance exists only to carry its type to fastjson and adds
 * no behaviour.
 */
package team.shu.scdm.sgc.fragment;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Subclassed so fastjson can read the BaseResponse type argument at runtime.
 */
class NextBillPageResponseType extends TypeReference<BaseResponse> {
    public NextBillPageResponseType() {
    }
}
