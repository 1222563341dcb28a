/*
 * A subclass instance keeps TypeReference's type argument, which fastjson reads when it parses a
 * BaseResponse reply.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Lets fastjson parse replies into BaseResponse through an anonymous subclass.
 */
class HarbourUserInfoResponseType extends TypeReference<BaseResponse> {

    public HarbourUserInfoResponseType() {
    }

}
