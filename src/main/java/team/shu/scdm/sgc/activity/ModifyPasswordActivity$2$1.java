package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Type token that lets fastjson parse a response as BaseResponse.
 */
class ModifyPasswordActivity$2$1 extends TypeReference<BaseResponse> {
    public ModifyPasswordActivity$2$1() {
    }
}
