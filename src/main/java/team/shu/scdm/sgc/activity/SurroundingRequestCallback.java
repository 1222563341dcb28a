/*
 * Draws the surrounding garbage boxes on the map from the server's response. Entries without
 * coordinates are skipped. Each remaining entry is stored and gets a marker whose snippet packs
 * detail, opening hours and id. The first marker whose id matches centerBinId receives one camera
 * move, zoom and info window.
 */
package team.shu.scdm.sgc.activity;

import android.graphics.BitmapFactory;
import android.util.Log;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.List;

import team.shu.scdm.sgc.entity.BaseResponse;
import team.shu.scdm.sgc.entity.GarbageBoxLocation;
import team.shu.scdm.sgc.R;

public final class SurroundingRequestCallback implements Response.Listener<String>, Response.ErrorListener {
   public final MySurroundingActivity activity;

   public SurroundingRequestCallback(MySurroundingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onResponse(String response) {
      Log.i("MySurroundingActivity", "onResponse: " + response);
      BaseResponse baseResponse = JSON.parseObject(response, BaseResponse.class);
      // Any other code leaves the current locations and markers untouched.
      if (baseResponse.getCode() == 0) {
         // The location list is rebuilt on each successful response.
         activity.locations.clear();
         Log.i("MySurroundingActivity", "onResponse: " + baseResponse.getData().toString());
         // The TypeToken subclass supplies the generic List<GarbageBoxLocation> type that Gson
         // needs.
         Type type = (new GarbageBoxListTypeToken()).getType();
         String data = baseResponse.getData().toString();

         for (GarbageBoxLocation location : (List<GarbageBoxLocation>)(new Gson()).fromJson(data, type)) {
            // Boxes without a latitude or longitude are neither stored nor drawn.
            if (location.getLatitude() == null || location.getLongitude() == null) {
               continue;
            }

            activity.locations.add(location);
            // A null detail becomes "" so the snippet never starts with "null".
            if (location.getDetail() == null) {
               location.setDetail("");
            }

            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // For example, a location "Gate A" named "Bin 3" gets the title "Gate A（Bin 3）".
            String title = location.getLocation() + "（" + location.getName() + "）";
            // Snippet layout: detail&&&openHours&&&id
            String snippet = location.getDetail() + "&&&";
            String openHours;
            if (location.getOpenHours() != null && !location.getOpenHours().equals("")) {
               openHours = location.getOpenHours();
            } else {
               // A blank opening-hours value is replaced by a space so the middle field is never
               // empty, giving e.g. "near door&&& &&&42".
               openHours = " ";
            }

            snippet = snippet + openHours + "&&&" + location.getId();
            LatLng position = new LatLng(latitude, longitude);
            Marker marker = activity.aMap.addMarker((new MarkerOptions()).position(position).title(title).snippet(snippet).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.location_icon))));
            activity.markerList.add(marker);
            // hasCentered makes the centering happen once, for the first marker that matches.
            if (!activity.hasCentered) {
               // The id is read back from the third snippet field; in the example above that is
               // 42.
               if (Integer.parseInt(snippet.split("&&&")[2]) == activity.centerBinId) {
                  activity.hasCentered = true;
                  Log.i("MySurroundingActivity", "drawPoints: 移动到选中的箱子");
                  activity.aMap.moveCamera(CameraUpdateFactory.changeLatLng(position));
                  // The camera is moved to the position first, then zoomed to level 15.
                  activity.aMap.moveCamera(CameraUpdateFactory.zoomTo(15.0F));
                  activity.showMarkerInfo(marker);
               }
            }
         }
      }

   }

   @Override
   public void onErrorResponse(VolleyError error) {
      // On a network error nothing is drawn; the handler runs DeferredActionRunnable with action
      // 14 and this callback after two seconds.
      this.activity.handler.postDelayed(new DeferredActionRunnable(14, this), 2000L);
   }
}
