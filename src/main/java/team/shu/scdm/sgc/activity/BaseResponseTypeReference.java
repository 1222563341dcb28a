/*
 * Fastjson type reference that lets JSON be parsed into BaseResponse.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

class BaseResponseTypeReference extends TypeReference<BaseResponse> {
    public BaseResponseTypeReference() {}
}
