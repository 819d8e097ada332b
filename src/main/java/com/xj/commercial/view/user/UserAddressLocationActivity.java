/*
 * Lets the user pick a shop address on a map. Location starts as soon as the layout is set up. The
 * first successful fix centres the camera on the user, adds a location marker, and makes the
 * current position the first row of the list. Each time the camera stops moving, a marker is
 * placed at the centre and a POI search runs around that point. Matching results rebuild the list
 * as the current position followed by the POIs. Tapping a row returns that AddressItem to the
 * calling activity under the key "address" and closes the screen.
 */
package com.xj.commercial.view.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.MapsInitializer;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.xj.commercial.R;
import com.xj.commercial.adapter.ViewHolderUtil;
import com.xj.commercial.adapter.XjBaseAdapter;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.view.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择店铺地址 地图页
 *
 */
public class UserAddressLocationActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener, AMapLocationListener, AMap.OnCameraChangeListener {

    @Bind(R.id.map_view)
    MapView mMapView;
    @Bind(R.id.poi_listview)
    ListView poi_listview;
    private AMap mAmap;
    private PoiAdapter adapter;
    /**
     * Holds the location settings built in showMapWithLocationClient: high-accuracy mode with a
     * 5000 ms interval.
     */
    public AMapLocationClientOption mLocationOption;
    private BitmapDescriptor myLocBitmapDescriptor;
    private BitmapDescriptor bitmapDescriptor;
    private PoiSearch poiSearch;
    private AMapLocationClient mlocationClient;
    /**
     * Holds the last successful fix. It feeds both the "my location" marker and the first list
     * row.
     */
    private AMapLocation lastAmapLocation;
    /**
     * Rebuilt on each successful fix and each accepted POI result. Row positions index straight
     * into this list when a row is tapped.
     */
    private List<AddressItem> addressItems = new ArrayList<AddressItem>();
    private Marker myLocMarker;
    private Marker currCenterMark;
    private PoiResult poiResult;
    private PoiSearch.Query query;
    /**
     * Set to true while a POI search is running, so camera stops during that time start no new
     * search.
     */
    private boolean isSearch = false;
    private LatLng lastTarget;//最后停留的经纬度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The map SDK is initialised before super.onCreate. The RemoteException is only printed,
        // so the screen still opens if initialisation fails.
        try {
            MapsInitializer.initialize(getApplication());
            MapsInitializer.setNetworkEnable(true);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        super.onCreate(savedInstanceState);
        // Forwards the saved state to the map view, which initLayout binds through ButterKnife.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_address;
    }

    @Override
    protected int topBarId() {
        return R.id.userinfo_add_top_bar;
    }

    @Override
    protected void initLayout() {
        // Binding must come first, because initMapView reads mMapView.
        ButterKnife.bind(this, this);
        initMapView();
        adapter = new PoiAdapter(this, R.layout.item_address_poi);
        poi_listview.setAdapter(adapter);
        poi_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // AddressItem is Serializable, so the chosen row can travel back to the caller as
                // an intent extra.
                AddressItem selectedItem = addressItems.get(position);
                Intent intent = new Intent();
                intent.putExtra("address", selectedItem);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ease_icon_marka);
        myLocBitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.ease_unread_dot);
    }

    private void initMapView() {
        mAmap = mMapView.getMap();
        mAmap.setMapType(AMap.MAP_TYPE_NORMAL);
        mAmap.setOnCameraChangeListener(this);
        // Returning true marks the click as handled, so tapping a marker does nothing further on
        // the map.
        mAmap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //点击标记不做处理
                return true;
            }
        });
        showMapWithLocationClient();
    }

    private void showMapWithLocationClient() {
        // The wait dialog is closed only when a successful fix arrives. While fixes keep failing
        // it stays open, and each failure shows a toast.
        showWaitDlg("正在确定位置", true);
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位监听
        mlocationClient.setLocationListener(this);
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔
        mLocationOption.setInterval(5000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        // The client would repeat every 5000 ms, but onLocationChanged stops it after the first
        // successful fix.
        mlocationClient.startLocation();
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        if (mMapView != null) {
            mMapView.onPause();
        }
        super.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        if (mMapView != null) {
            mMapView.onResume();
        }
        super.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (bitmapDescriptor != null) {
            bitmapDescriptor.recycle();
            bitmapDescriptor = null;
        }
        if (myLocBitmapDescriptor != null) {
            myLocBitmapDescriptor.recycle();
            myLocBitmapDescriptor = null;
        }
        // Unbound last: unbinding clears mMapView, which the map's destroy above still needs.
        ButterKnife.unbind(this);

        super.onDestroy();
    }

    @Override
    protected void addListense() {
    }

    public static void show(Activity context, int requestCode) {
        Intent intent = new Intent(context, UserAddressLocationActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {


        if (aMapLocation != null) {
            // Only error code 0 counts as a usable fix. Failed fixes leave the client running, so
            // it tries again on the next interval.
            if (aMapLocation.getErrorCode() == 0) {
                closeWaitDlg();
                mlocationClient.stopLocation();
                lastAmapLocation = aMapLocation;
                // clear removes every marker on the map, including the centre marker, so the
                // location marker is added again straight after.
                mAmap.clear();
                addMyLocationMark();
                // Zoom level 16 centres the map on the fix. The camera move also triggers
                // onCameraChangeFinish, which runs the first POI search.
                CameraUpdate cameraUpdate = CameraUpdateFactory
                        .newLatLngZoom(new LatLng(lastAmapLocation.getLatitude(), lastAmapLocation.getLongitude()), 16);
                mAmap.animateCamera(cameraUpdate);
                // Until a POI result arrives, the list holds only the current-position row.
                addressItems.clear();
                addMyLocation();
                adapter.setDatas(addressItems);

            } else {
                Log.e("AmapError", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
                ViewUtil.showToast("定位失败:" + aMapLocation.getErrorInfo());
            }

        }
    }

    /**
     * Does nothing when there is no fix yet. The row then fills with the fix's province, city,
     * district, POI name, street and coordinates.
     */
    private void addMyLocation() {
        if (lastAmapLocation != null) {
            AddressItem currItem = new AddressItem();
            currItem.province = lastAmapLocation.getProvince();
            currItem.city = lastAmapLocation.getCity();
            currItem.area = lastAmapLocation.getDistrict();
            currItem.name = lastAmapLocation.getPoiName();
            currItem.address = lastAmapLocation.getStreet();
            currItem.lat = lastAmapLocation.getLatitude();
            currItem.lon = lastAmapLocation.getLongitude();
            addressItems.add(currItem);
        }
    }

    private void performSearch(LatLng target) {
        // A camera stop that happens while a search is running is ignored rather than queued, so
        // the list may reflect an earlier centre.
        if (!isSearch) {
            isSearch = true;
            // Searches these keyword types with 20 results on page 0, limited to the city.
            // setBound below restricts it to a 2000 m radius around the target.
            query = new PoiSearch.Query("写字楼|住宅|创业园|工业区", "", "");
            query.setPageSize(20);
            query.setPageNum(0);
            query.setCityLimit(true);
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(target.latitude, target.longitude), 2000, true));

            poiSearch.searchPOIAsyn();
        }

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // During a drag the centre marker is replaced on every camera change, so it follows the
        // map centre.
        addCurrCenterMark(cameraPosition.target);
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // The final centre is stored, marked, and used as the point for the next POI search.
        lastTarget = cameraPosition.target;
        addLastTargetMark();
        performSearch(lastTarget);
    }

    private void addMyLocationMark() {
        if (myLocMarker != null) {
            myLocMarker.remove();
        }
        if (lastAmapLocation != null) {
            LatLng myLatlng = new LatLng(lastAmapLocation.getLatitude(), lastAmapLocation.getLongitude());
            MarkerOptions currMark = new MarkerOptions().position(myLatlng).icon(myLocBitmapDescriptor);
            myLocMarker = mAmap.addMarker(currMark);
        }
    }

    private void addLastTargetMark() {
        addCurrCenterMark(lastTarget);

    }

    /**
     * Only one centre marker exists at a time: the old one is removed before the new one is added.
     * A null target just removes it. The z-index of 4 draws it above markers with a lower z-index.
     */
    private void addCurrCenterMark(LatLng target) {
        if (currCenterMark != null) {
            currCenterMark.remove();
        }
        if (target != null) {
            MarkerOptions currMark = new MarkerOptions()
                    .position(target)
                    .icon(bitmapDescriptor)
                    .zIndex(4.0f);

            currCenterMark = mAmap.addMarker(currMark);
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // The flag is cleared before any check, so a failed, empty or stale result still allows
        // the next search.
        isSearch = false;
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {  // 搜索poi的结果
                // A result whose query is not the current query object is ignored, so late results
                // from an earlier search cannot replace the list.
                if (result.getQuery().equals(query)) {  // 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    // Rebuilt in order: current position first (when a fix exists), then one row
                    // per POI, keeping the POI order.
                    addressItems.clear();
                    addMyLocation();
                    if (poiItems != null && poiItems.size() > 0) {
                        for (int i = 0; i < poiItems.size(); i++) {
                            PoiItem item = poiItems.get(i);
                            AddressItem addressItem = new AddressItem();
                            addressItem.province = item.getProvinceName();
                            addressItem.city = item.getCityName();
                            addressItem.area = item.getAdName();
                            addressItem.name = item.getTitle();
                            addressItem.address = item.getSnippet();//详细地址字符串
                            addressItem.lat = item.getLatLonPoint().getLatitude();
                            addressItem.lon = item.getLatLonPoint().getLongitude();
                            addressItems.add(addressItem);
                        }
                    } else {
                        // With no POIs, the toast is shown and the list still refreshes to hold
                        // only the current-position row.
                        ViewUtil.showToast("无结果");
                    }
                    adapter.notifyDataSetChanged();
                }

            } else {
                ViewUtil.showToast("无结果");
            }
        } else {
            // Any rCode other than 1000 is reported in a toast, and the list is left unchanged.
            ViewUtil.showToast("错误码：" + rCode);
        }

    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    private class PoiAdapter extends XjBaseAdapter<AddressItem> {


        public PoiAdapter(Context context, int itemLayoutResId) {
            super(context, itemLayoutResId);
        }

        @Override
        protected void fillData(ViewHolderUtil viewHolderUtil, int position, AddressItem item) {

            String name;
            // Row 0 gets the current-position tag because addMyLocation adds the located point
            // before any POIs.
            if (position == 0) {
                name = "[当前位置]" + item.name;
            } else {
                name = item.name;
            }
            viewHolderUtil.setText(R.id.tv_city, name);
            String address;
            // When province and city match, the province is dropped to avoid repeating it. For
            // example, province "A", city "A", area "B" and address "C" give "ABC", while province
            // "P" with city "A" gives "PABC".
            if (item.province.equals(item.city)) {
                address = item.city + item.area + item.address;
            } else {
                address = item.province + item.city + item.area + item.address;
            }
            viewHolderUtil.setText(R.id.tv_address, address);
        }

    }

    public static class AddressItem implements Serializable {
        public String province; //省,比如 四川省
        public String city; //市,比如 成都市
        public String area; //区,比如高新区
        public String name;//地点名称
        public String address; //详细地址
        public double lat, lon;
    }
}
