/*
 * Instances tell fastjson, through their captured type argument, to build a BaseResponse from a
 * reply.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Keeps BaseResponse as a generic type, so fastjson can parse responses into it.
 */
class LoginResponseType extends TypeReference<BaseResponse> {
    public LoginResponseType() {
    }
}
