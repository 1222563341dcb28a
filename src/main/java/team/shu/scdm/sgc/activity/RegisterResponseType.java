/*
 * Fastjson TypeReference whose captured target type is BaseResponse, used when parsing
 * registration replies.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

class RegisterResponseType extends TypeReference<BaseResponse> {
    public RegisterResponseType() {
        super();
    }
}
