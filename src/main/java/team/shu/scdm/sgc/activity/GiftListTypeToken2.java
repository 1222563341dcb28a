/*
 * Gson type token capturing ArrayList<GiftOfflineBeautifulShell>, so a JSON array deserializes
 * into typed gift objects.
 */
package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import team.shu.scdm.sgc.entity.GiftOfflineBeautifulShell;

class GiftListTypeToken2 extends TypeToken<ArrayList<GiftOfflineBeautifulShell>> {
    public GiftListTypeToken2() {}
}
