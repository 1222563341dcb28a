package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

class ShellScoreActivity$2 extends TypeReference<BaseResponse> {
    public ShellScoreActivity$2() {}
}
