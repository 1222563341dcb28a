package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import team.shu.scdm.sgc.entity.GarbageBoxLocation;

class MainActivity$17$1 extends TypeToken<List<GarbageBoxLocation>> {
    public MainActivity$17$1() {}
}
