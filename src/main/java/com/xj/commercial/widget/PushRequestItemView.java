/*
 * Shows one push request as a card that appears and disappears with scale animations. init
 * inflates the layout, binds its views through ButterKnife and starts the card invisible.
 * setPostRequestUser stores the request, fills the avatar and service name from the first
 * merchant, and writes the distance from the device's current location. startShow plays the
 * scale-in animation. startHide, which acts only while the card is shown, clears the request and
 * plays the scale-out animation. Tapping submit opens the detail screen for the request held at
 * that moment.
 */
package com.xj.commercial.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xj.commercial.R;
import com.xj.commercial.manager.LocationManager;
import com.xj.commercial.module.jinbiaobean.PostRequestUser;
import com.xj.commercial.utils.NumberUtils;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.view.request.RequestDetailActivity;

public class PushRequestItemView extends LinearLayout {

    @Bind(R.id.tv_distance)
    TextView tvDistance;
    @Bind(R.id.tv_need_sever)
    TextView tvNeedSever;
    @Bind(R.id.tv_btn_submit)
    TextView tvBtnSubmit;
    @Bind(R.id.iv_avatar)
    ImageView ivAvatar;
    /**
     * Null means no request is held. startHide clears it, and hasData, isThisRequest and onClick
     * all depend on it.
     */
    private PostRequestUser data;
    private Animation animIn;
    private Animation animOut;
    /**
     * Set by startShow and cleared by startHide, so repeated hides play the scale-out animation
     * only once.
     */
    private boolean isShow = false;
    private View parentView;

    public PushRequestItemView(Context context) {
        super(context);
        init(null);
    }

    public PushRequestItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public PushRequestItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The view is inflated without a parent, so the root layout params from XML are ignored;
        // it is added filling this view.
        parentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_jinbiao_push_item, null);
        addView(parentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Views are bound against the inflated child, not against this view.
        ButterKnife.bind(this,parentView);
        // The card stays hidden until startShow, even though it already occupies its full space.
        parentView.setVisibility(View.INVISIBLE);
        animIn = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in);
        animOut = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out);
    }

    public void startShow() {
        isShow = true;
        // clearAnimation stops any running animation before the scale-in starts. The listener is
        // replaced on every call.
        parentView.clearAnimation();
        animIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The card becomes visible when the scale-in starts, so the whole animation can be
                // seen.
                parentView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        parentView.startAnimation(animIn);
    }

    public void startHide() {
        if (isShow) {
            isShow = false;
            // The request is dropped when the hide starts, not when it ends, so hasData is false
            // and submit taps are ignored during the fade-out.
            data = null;
            parentView.clearAnimation();
            animOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The card is hidden only after the scale-out finishes. Hiding it earlier
                    // would cut off the animation.
                    parentView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            parentView.startAnimation(animOut);
        }
    }

    public void setPostRequestUser(PostRequestUser data) {
        this.data = data;
        fillData();
        replaceCompanyDistance();
    }

    private void fillData() {
        if (data != null) {
            // Both fields come from the first merchant, so the merchant list must not be empty.
            ImageLoader.getInstance().displayImage(SPUtils.getUrlIfEmpty(data.getMerchantList().get(0).getHeadImage()), ivAvatar, SPUtils.getDefaultAvatarCirCleDisplayImageOptions());
            tvNeedSever.setText("需要:"+data.getMerchantList().get(0).getServerName());
        }
    }

    public boolean isThisRequest(PostRequestUser data) {
        // Returns false when either request is null. Otherwise requests match by their want id.
        return this.data != null && data != null ? this.data.getWantId().equals(data.getWantId()) : false;
    }

    public boolean hasData() {
        return data != null;
    }

    @OnClick(R.id.tv_btn_submit)
    public void onClick() {
        if (this.data != null) {
            RequestDetailActivity.show(getContext(), data);
        }
    }

    private void replaceCompanyDistance() {
        BDLocation loc = LocationManager.getInstance().getCurrLocation();
        // Without a location fix or a request, the method returns early and the previous distance
        // text stays.
        if (loc == null || data == null) return;
        PostRequestUser.MerchantListBean merchant = data.getMerchantList().get(0);
        double lat = 0;
        double lon = 0;
        // If parsing fails, the coordinate stays 0, and the check below then clears the distance
        // text.
        try {
            lat = Double.parseDouble(merchant.getLat());
            lon = Double.parseDouble(merchant.getLon());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("PushRequestItemView","lat :" + lat + ",lon :" + lon);
        if (lat == 0 || lon == 0) {
            tvDistance.setText("");
            return;
        }
        double distance = DistanceUtil.getDistance(new LatLng(loc.getLatitude(),loc.getLongitude()),new LatLng(lat,lon));
        // The distance is divided by 1000 before formatting. For example, a distance of 2350
        // becomes 2.35 before it goes to NumberUtils.formatKeepOneNumber.
        tvDistance.setText("距离" + NumberUtils.formatKeepOneNumber((float) distance / 1000f) + "公里");
    }
}
