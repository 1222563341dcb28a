package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

class BindCardActivity$1$1 extends TypeReference<BaseResponse> {
    public BindCardActivity$1$1() {
    }
}
