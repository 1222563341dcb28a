package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * The fastjson type reference keeps BaseResponse as the target type when parsing.
 */
class BaseResponseTypeReference5 extends TypeReference<BaseResponse> {
    public BaseResponseTypeReference5() {}
}
