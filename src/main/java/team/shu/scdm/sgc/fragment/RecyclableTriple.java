/*
 * An immutable row of up to three size entries for the size grid. A short last row leaves second
 * and third null.
 */
package team.shu.scdm.sgc.fragment;

import team.shu.scdm.sgc.entity.OfflineRecyclableNew;

/**
 * 装三个OfflineRecyclableNew的通用容器类
 */
public final class RecyclableTriple {

    public final OfflineRecyclableNew first, second, third;
    public RecyclableTriple(final OfflineRecyclableNew first, final OfflineRecyclableNew second, final OfflineRecyclableNew third) {
        this.first=first;
        this.second=second;
        this.third=third;
    }
}
