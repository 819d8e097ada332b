/* Stand-in for the AMap Search SDK's PoiSearch (not served by any registry): there is no AMap place
   server here, so searchPOIAsyn asks Android's own android.location.Geocoder for each keyword of the
   query ("|" separates them), keeps the places inside the square around the bound's centre, each once,
   up to a page, and answers on the main thread with rCode 1000, or 1804 when the geocoder cannot be
   reached. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class PoiSearch {

    private Context mContext;
    private Query mQuery;
    private SearchBound mBound;
    private OnPoiSearchListener mListener;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public PoiSearch(Context context, Query query) {
        mContext = context.getApplicationContext();
        mQuery = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        mListener = listener;
    }

    public void setBound(SearchBound bound) {
        mBound = bound;
    }

    public void searchPOIAsyn() {
        new Thread() {
            @Override
            public void run() {
                final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
                int code = 1000;
                try {
                    search(pois);
                } catch (IOException e) {
                    code = 1804;
                }
                final int rCode = code;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onPoiSearched(new PoiResult(mQuery, pois), rCode);
                    }
                });
            }
        }.start();
    }

    /**
     * The bound is applied as a square of half-side radius, unlike AMap's bound search, which
     * covers a circle of that radius; places are also never sorted by distance, even when
     * isDistanceSort is set.
     */
    private void search(ArrayList<PoiItem> pois) throws IOException {
        Geocoder geocoder = new Geocoder(mContext, Locale.CHINA);
        double lat = mBound.center.getLatitude();
        double lon = mBound.center.getLongitude();
        double dLat = mBound.radius / 111320.0;
        double dLon = dLat / Math.cos(Math.toRadians(lat));
        List<String> seen = new ArrayList<String>();
        // The query's category, city, city limit and page number are ignored here, so each call
        // gives only the first page of geocoder matches, while AMap applies them on its server.
        for (String keyword : mQuery.keyword.split("\\|")) {
            for (Address address : fromLocationName(geocoder, keyword)) {
                if (pois.size() == mQuery.pageSize) {
                    return;
                }
                String key = address.getFeatureName() + "@" + address.getLatitude() + "," + address.getLongitude();
                if (Math.abs(address.getLatitude() - lat) > dLat || Math.abs(address.getLongitude() - lon) > dLon || seen.contains(key)) {
                    continue;
                }
                seen.add(key);
                PoiItem item = new PoiItem(new LatLonPoint(address.getLatitude(), address.getLongitude()),
                        text(address.getFeatureName()), text(address.getThoroughfare()) + text(address.getSubThoroughfare()));
                item.setProvinceName(text(address.getAdminArea()));
                item.setCityName(text(address.getLocality()));
                item.setAdName(text(address.getSubLocality()));
                pois.add(item);
            }
        }
    }

    /** Geocoder's own asynchronous name search, waited for on this worker thread */
    private List<Address> fromLocationName(Geocoder geocoder, String keyword) throws IOException {
        final List<Address> found = new ArrayList<Address>();
        final String[] error = new String[1];
        final CountDownLatch latch = new CountDownLatch(1);
        geocoder.getFromLocationName(keyword, mQuery.pageSize, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<Address> addresses) {
                found.addAll(addresses);
                latch.countDown();
            }

            @Override
            public void onError(String message) {
                error[0] = String.valueOf(message);
                latch.countDown();
            }
        });
        try {
            if (!latch.await(10, TimeUnit.SECONDS) || error[0] != null) {
                throw new IOException(error[0]);
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        return found;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {

        private String keyword;
        private String ctgr;
        private String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean cityLimit;

        public Query(String keyword, String ctgr, String city) {
            this.keyword = keyword;
            this.ctgr = ctgr;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }
    }

    public static class SearchBound {

        private LatLonPoint center;
        private int radius;
        private boolean isDistanceSort;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
            this.isDistanceSort = isDistanceSort;
        }
    }
}
