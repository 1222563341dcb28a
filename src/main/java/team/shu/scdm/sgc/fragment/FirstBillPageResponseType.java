/*
 * Package-private, so only code in this package can create it. The empty body adds no behaviour
 * beyond the captured type.
 */
package team.shu.scdm.sgc.fragment;

import com.alibaba.fastjson.TypeReference;

import team.shu.scdm.sgc.entity.BaseResponse;

/**
 * Subclassed so fastjson keeps the BaseResponse type argument for parsing.
 */
class FirstBillPageResponseType extends TypeReference<BaseResponse> {
    public FirstBillPageResponseType() {
    }
}
