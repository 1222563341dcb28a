package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

class MainActivity$1$1 extends TypeReference<BaseResponse> {
    public MainActivity$1$1() {}
}
