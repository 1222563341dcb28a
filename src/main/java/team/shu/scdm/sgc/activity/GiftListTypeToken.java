/*
 * Gson type token that keeps ArrayList<GiftOfflineBeautifulShell> at runtime for deserializing
 * gift lists.
 */
package team.shu.scdm.sgc.activity;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import team.shu.scdm.sgc.entity.GiftOfflineBeautifulShell;

class GiftListTypeToken extends TypeToken<ArrayList<GiftOfflineBeautifulShell>> {
    public GiftListTypeToken() {}
}
