// Stand-in for the AMap search SDK: there is no place server here, so every search answers (on the main thread) with
// the success code and no places.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        /**
         * Query arguments and settings are dropped, so they cannot change the empty answer.
         */
        public Query(String keyword, String category, String city) { }
        public void setPageSize(int size) { }
        public void setExtensions(String extensions) { }
    }

    public static class SearchBound {
        public SearchBound(LatLonPoint center, int radiusInMeters) { }
    }

    private OnPoiSearchListener listener;

    /**
     * Never throws here, though it declares AMapException.
     */
    public PoiSearch(Context context, Query query) throws AMapException {
    }

    public void setOnPoiSearchListener(OnPoiSearchListener l) {
        listener = l;
    }

    public void setQuery(Query query) { }
    public void setBound(SearchBound bound) { }

    public void searchPOIAsyn() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onPoiSearched(new PoiResult(new ArrayList<>()), AMapException.CODE_AMAP_SUCCESS);
        });
    }
}
