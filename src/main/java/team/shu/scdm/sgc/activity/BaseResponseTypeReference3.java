/*
 * Fastjson type reference giving the BaseResponse target type for JSON parsing.
 */
package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

class BaseResponseTypeReference3 extends TypeReference<BaseResponse> {
    public BaseResponseTypeReference3() {}
}
