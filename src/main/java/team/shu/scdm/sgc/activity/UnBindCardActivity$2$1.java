package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

class UnBindCardActivity$2$1 extends TypeReference<BaseResponse> {
    public UnBindCardActivity$2$1() {}
}
