package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Type token so fastjson can parse a BaseResponse.
 */
class BindAliPayActivity$2$1$1 extends TypeReference<BaseResponse> {
    public BindAliPayActivity$2$1$1() {
    }
}
