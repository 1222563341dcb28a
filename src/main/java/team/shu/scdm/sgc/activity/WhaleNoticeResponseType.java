/*
 * Type token that lets fastjson parse a response body into BaseResponse.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

class WhaleNoticeResponseType extends TypeReference<BaseResponse> {
    public WhaleNoticeResponseType() {}
}
