/*
 * Holds no state; constructing one is all that a fastjson parse of the withdraw reply needs.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Subclassed so fastjson can read the BaseResponse type argument of WithdrawCallback at runtime.
 */
class WithdrawResponseType extends TypeReference<BaseResponse> {
    public WithdrawResponseType() {
    }
}
