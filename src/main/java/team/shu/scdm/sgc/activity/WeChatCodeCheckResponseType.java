/*
 * A stateless type token that the verification-code check callback passes to JSON.parseObject.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Type token that lets fastjson parse a response as BaseResponse.
 */
class WeChatCodeCheckResponseType extends TypeReference<BaseResponse> {
    public WeChatCodeCheckResponseType() {
    }
}
