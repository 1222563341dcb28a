package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * The subclass lets fastjson keep the BaseResponse type at runtime when parsing.
 */
class BaseResponseTypeReference6 extends TypeReference<BaseResponse> {
    public BaseResponseTypeReference6() {
        super();
    }
}
