/*
 * Fastjson type reference for parsing a JSON payload into BaseResponse.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

class BaseResponseTypeReference2 extends TypeReference<BaseResponse> {
    public BaseResponseTypeReference2() {}
}
