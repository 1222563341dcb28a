package team.shu.scdm.sgc.activity;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Subclassed so fastjson can read the BaseResponse type argument of WithdrawCallback at runtime.
 */
class CashExchangeActivity$5$1$1$1$1 extends TypeReference<BaseResponse> {
    public CashExchangeActivity$5$1$1$1$1() {
    }
}
