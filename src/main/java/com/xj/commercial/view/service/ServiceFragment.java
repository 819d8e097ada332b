/*
 * Shows the merchant's services of one service type, picked in a spinner, in a pull-to-refresh
 * list. initView binds the views and requests the service types; when they arrive the first type
 * becomes currType and getServiceList fetches its services into serviceInfoList, which
 * ServiceAdapter renders through ViewHolder. A pull, the delayed autoRefresh scheduled by
 * fillData, or a broadcast from sendServiceChangeBroadcast reruns that fetch, or reloads the types
 * while no type is chosen. Async callbacks can outlive the views, so they check mPtrFrameLayout
 * before touching them.
 */
package com.xj.commercial.view.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.xj.commercial.R;
import com.xj.commercial.adapter.ViewHolderUtil;
import com.xj.commercial.adapter.XjBaseAdapter;
import com.xj.commercial.dialog.ShowMsgDialog;
import com.xj.commercial.manager.CacheDataManager;
import com.xj.commercial.module.bean.BussTypeResult;
import com.xj.commercial.module.bean.MerchantInfo;
import com.xj.commercial.module.bean.MerchantService;
import com.xj.commercial.module.bean.MerchantServiceList;
import com.xj.commercial.utils.NumberUtils;
import com.xj.commercial.utils.SPUtils;
import com.xj.commercial.utils.ViewUtil;
import com.xj.commercial.utils.XjStringUtils;
import com.xj.commercial.utils.http.BaseResponse;
import com.xj.commercial.utils.http.HttpRequestTool;
import com.xj.commercial.view.BaseActivity;
import com.xj.commercial.view.BaseFragment;
import com.xj.commercial.view.user.UserInfoAddActivity;
import com.xj.commercial.widget.ListItemTagView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	@Bind(R.id.service_list_view)
	ListView service_list_view;
	@Bind(R.id.parent_list_empty)
	LinearLayout parent_list_empty;
	@Bind(R.id.tv_tips)
	TextView tv_tips;
	@Bind(R.id.btn_action_service)
	Button btn_action_service;

	@Bind(R.id.ptr_content)
	PtrClassicFrameLayout mPtrFrameLayout;

	@Bind(R.id.service_type_spinner)
	Spinner service_type_spinner;

	/**
	 * Backs the type spinner; addService reads the selected type's id from it.
	 */
	private ServiceAdapter adapter;
	private ServiceTypeAdapter serviceTypeAdapter;
	/**
	 * Type whose services are shown; null until the types first load, and the refresh handler uses
	 * that null to choose between reloading types and fetching services.
	 */
	private BussTypeResult.BussType currType;

	/**
	 * Shared by ServiceAdapter, ViewHolder.bindData and onItemClick; only getServiceList's success
	 * callback clears and refills it.
	 */
	private List<MerchantService> serviceInfoList = new ArrayList<MerchantService>();

	/**
	 * Binding must come first because every later line uses the bound fields; the spinner adapter
	 * must exist before loadServiceType, whose callback fills it.
	 */
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_service);
		ButterKnife.bind(this, mContentView);
		adapter = new ServiceAdapter();
		service_list_view.setAdapter(adapter);
		service_list_view.setOnItemClickListener(this);
		serviceTypeAdapter = new ServiceTypeAdapter(getActivity(),
				R.layout.item_spinner_text);
		service_type_spinner.setAdapter(serviceTypeAdapter);
		service_type_spinner.setOnItemSelectedListener(this);
		loadServiceType();
	}

	@Override
	protected void initLayout() {
		// Keeps the refresh header shown for at least 200 ms even when the request returns sooner.
		mPtrFrameLayout.setLoadingMinTime(200);
		mPtrFrameLayout.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (currType != null) {
					getServiceList();
				} else {
					loadServiceType();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// Tests service_list_view rather than the content argument, so a pull starts only
				// when the list is scrolled to its top.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						service_list_view, header);
			}

		});
		// fillData schedules the first automatic refresh here.
		fillData();
		regServiceChangeReceiver();
	}

	@Override
	protected void setListener() {
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
	}

	@Override
	protected void onUserVisible() {
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver stays registered until onDestroy, past onDestroyView, which is why
		// onReceive checks mPtrFrameLayout.
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	private void regServiceChangeReceiver() {
		IntentFilter filter = new IntentFilter(ACTION_SERVICE_CHANGE);
		// Only senders holding BaseActivity.BROADCAST_PERMISSION reach the receiver; the null
		// handler makes onReceive run on the main thread.
		getActivity().registerReceiver(receiver, filter, BaseActivity.BROADCAST_PERMISSION, null);
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Without its views (destroyed, the fragment kept) there is nothing to reload; a new
			// view loads afresh.
			if (mPtrFrameLayout != null)
				fillData();
		}
	};

	public static interface OnAddServiceCallback {
		public void onAdded(String brand);
	}

	private static final String ACTION_SERVICE_CHANGE = "ACTION_SERVICE_CHANGE";
	
	/**
	 * The intent carries only the action, with no extras; onReceive reads nothing from it and
	 * simply reloads.
	 */
	public static void sendServiceChangeBroadcast(Context context) {
		Intent intent = new Intent(ACTION_SERVICE_CHANGE);
		context.sendBroadcast(intent);
	}

	/**
	 * Restores the list layout first, then schedules a refresh that fetches again.
	 */
	private void fillData() {
		resetAll();
		checkServiceStatus();
	}

	/**
	 * Undoes the empty-state layout that getServiceList sets when no services come back.
	 */
	private void resetAll() {
		mPtrFrameLayout.setVisibility(View.VISIBLE);
		parent_list_empty.setVisibility(View.GONE);
		tv_tips.setVisibility(View.VISIBLE);
		btn_action_service.setVisibility(View.VISIBLE);

	}

	private void checkServiceStatus() {
		// new Handler() binds to the calling thread's Looper, here the main thread; autoRefresh
		// runs 150 ms later and triggers onRefreshBegin.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrameLayout.autoRefresh();
			}
		}, 150);
	}

	/**
	 * Installed after each successful fetch; the top-right button starts posting a service.
	 */
	private void addRightAction() {
		setCustomTopRightTitle(0, R.string.service_post_text);
		setOnRightListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addService();
			}
		});
	}

	/**
	 * Asks CacheDataManager for the merchant info; for any code other than STATUS_OK nothing
	 * happens. Both branches pass the id of the type now selected in the spinner, either to the
	 * profile screen or to the add screen.
	 */
	private void addService() {
		CacheDataManager.getInstance().getUserinfo(getActivity(), false,
				new CacheDataManager.OnResultListener<MerchantInfo>() {
					@Override
					public void onResult(int code, MerchantInfo data) {
						if (code == CacheDataManager.OnResultListener.STATUS_OK) {
							// basic merchant info must be complete before a service can be posted
							if (TextUtils.isEmpty(data.introduction)
									|| TextUtils.isEmpty(data.linkMan)
									|| TextUtils.isEmpty(data.linkPhone)) {
								ViewUtil.CreatePromptDialog(
										getActivity(),
										"提交基本资料",
										"你需要补全基本资料才能发布服务,是否前往？",
										new ShowMsgDialog.OnEnsureListener() {
											@Override
											public void onEnsure() {
												UserInfoAddActivity
														.showForAddService(
																getActivity(),
																serviceTypeAdapter
																		.getItem(
																				service_type_spinner
																						.getSelectedItemPosition())
																		.getId());
											}
										});
							} else {
								AddEditServiceActivity.show(getActivity(), serviceTypeAdapter.getItem(service_type_spinner.getSelectedItemPosition()).getId());
							}
						}
					}
				});
	}

	/**
	 * fillData runs right after the request is issued, not when it returns, so a refresh starts
	 * while the types may still be loading.
	 */
	private void loadServiceType() {
		CacheDataManager.getInstance().loadServiceType(
				new CacheDataManager.OnResultListener<BussTypeResult>() {
					@Override
					public void onResult(int code, final BussTypeResult data) {
						if (code == CacheDataManager.OnResultListener.STATUS_OK) {
							serviceTypeAdapter.setDatas(data.getResult());
							// Selects index 0 directly; when the spinner itself reports a
							// selection, onItemSelected calls seviceTypeSelect again.
							seviceTypeSelect(0);
						} else {
							ViewUtil.showToastFailRetry("服务类型加载");
							// Ends a refresh that was waiting for the types.
							if (mPtrFrameLayout != null)
								mPtrFrameLayout.refreshComplete();
						}
					}
				});
		fillData();
	}

	/**
	 * Sets currType before fetching, since getServiceList reads its id.
	 */
	private void seviceTypeSelect(int position) {
		currType = serviceTypeAdapter.getItem(position);
		getServiceList();
	}

	/**
	 * Needs currType to be set; sends the stored user code, the login flag and the type id.
	 */
	private void getServiceList() {
		HttpRequestTool
				.getIntance()
				.getMerchantServiceList(
						SPUtils.getUsercode(getActivity()),
						SPUtils.isLogin(getActivity()),
						currType.getId(),
						new HttpRequestTool.HttpRequestCallBack<MerchantServiceList>() {
							@Override
							public void onSuccess(
									BaseResponse<MerchantServiceList> response) {
								// Views are null after onDestroyView, as in onFail.
								if (mPtrFrameLayout == null)
									return;
								mPtrFrameLayout.refreshComplete();
								MerchantServiceList content = response
										.getAttributes();
								// Clearing first makes a refetch replace the rows instead of
								// appending to them.
								serviceInfoList.clear();
								addRightAction();
								if (content != null) {
									List<MerchantService> lstService = content
											.getServiceList();
									// A null list and a null content both switch to the empty
									// panel with a post button; an empty non-null list keeps the
									// list shown with no rows.
									if (lstService == null) {
										mPtrFrameLayout.setVisibility(View.GONE);
										parent_list_empty
												.setVisibility(View.VISIBLE);
										tv_tips.setText(R.string.service_empty);
										btn_action_service
												.setText(R.string.service_post_text);
										addPostServiceBtnAction();
									} else {
										mPtrFrameLayout
												.setVisibility(View.VISIBLE);
										parent_list_empty.setVisibility(View.GONE);
										serviceInfoList.addAll(lstService);
									}

								} else {
									parent_list_empty
											.setVisibility(View.VISIBLE);
									mPtrFrameLayout.setVisibility(View.GONE);
									tv_tips.setText(R.string.service_empty);
									btn_action_service
											.setText(R.string.service_post_text);
									addPostServiceBtnAction();
								}
								// Runs on every success path, so the list also reflects a cleared,
								// empty serviceInfoList.
								adapter.notifyDataSetChanged();
							}

							@Override
							public void onFail(String failMsg) {
								if (mPtrFrameLayout != null)
									mPtrFrameLayout.refreshComplete();
							}
						});
	}

	/**
	 * The empty-state button leads to the same addService check as the top-right action.
	 */
	private void addPostServiceBtnAction() {
		btn_action_service.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				addService();
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound fields, which the async callbacks and onReceive check before use.
		ButterKnife.unbind(this);
	}

	@Override
	protected int topBarId() {
		return R.id.service_top_bar;
	}

	/**
	 * Holds one row's views; created once per inflated row and kept in its tag so recycled rows
	 * skip the lookups.
	 */
	private class ViewHolder {
		TextView service_name;
		TextView service_status;
		TextView service_type;
		TextView service_price_end;
		TextView service_create_time;
		TextView service_last_time;
		ListItemTagView tagGroup;

		private void initView(View convertView) {
			service_name = (TextView) convertView
					.findViewById(R.id.service_name);
			service_status = (TextView) convertView
					.findViewById(R.id.service_status);
			service_type = (TextView) convertView
					.findViewById(R.id.service_type);
			service_price_end = (TextView) convertView
					.findViewById(R.id.service_price_end);
			service_create_time = (TextView) convertView
					.findViewById(R.id.service_create_time);
			service_last_time = (TextView) convertView
					.findViewById(R.id.service_last_time);
			tagGroup = (ListItemTagView) convertView
					.findViewById(R.id.service_tag_group);
		}

		private boolean isRegisterCompany(String text) {
			return "注册公司".equals(text);
		}

		/**
		 * A service counts as published only when isRelease is 1. Type B rows show priceAfter and
		 * one tag for the month count: 6 gives 半年, 12 gives 一年, and any other count, such as 3,
		 * gives "3个月". Other rows show priceAfter alone for 注册公司, otherwise priceFront and
		 * priceAfter joined by "+", and one tag per comma-separated sub name, so "a,b" gives two
		 * tags.
		 */
		private void bindData(int position) {
			final MerchantService info = serviceInfoList.get(position);
			service_name.setText(info.menuName);
			boolean isRelease = info.isRelease == 1 ? true : false;
			service_status.setText(isRelease ? "已发布" : "未发布");
			service_status
					.setBackgroundResource(isRelease ? R.color.orange : R.color.gray);
			service_type.setText(info.serviceNameName);
			if (info.isTypeB()) {
				service_price_end.setText("￥"
						+ NumberUtils.formatKeepTwoNumber(info.priceAfter));
				String txt = info.serverMonthCount + "个月";
				if (info.serverMonthCount == 6) {
					txt = "半年";
				} else if (info.serverMonthCount == 12) {
					txt = "一年";
				}
				ListItemTagView.Tag[] tags = {new ListItemTagView.Tag(txt,getResources().getColor(R.color.blue))};
				tagGroup.setTags(tags," ");
			}else {
				if (isRegisterCompany(info.serviceNameName)) {
					service_price_end.setText("￥"
							+ NumberUtils.formatKeepTwoNumber(info.priceAfter));
				}else {
					service_price_end.setText("￥"
							+ NumberUtils.formatKeepTwoNumber(info.priceFront)
							+ "+"
							+ NumberUtils.formatKeepTwoNumber(info.priceAfter));
				}
				String[] tagStr = info.servicesSubNameName.split(",");
				if (tagStr != null) {
					ListItemTagView.Tag[] tags = new ListItemTagView.Tag[tagStr.length];
					for(int i=0;i<tagStr.length;i++) {
						tags[i] = new ListItemTagView.Tag(tagStr[i],getResources().getColor(R.color.blue));
					}
					tagGroup.setTags(tags," ");
				}
			}
			// Both time lines format info.createDate with the same pattern.
			service_create_time
					.setText(getResources()
							.getString(
									R.string.service_create_time_format,
									XjStringUtils
											.GetStringFromLong(
													info.createDate,
													"yyyy-MM-dd HH:mm:ss")));
			service_last_time
					.setText(getResources()
							.getString(
									R.string.service_last_time_format,
									XjStringUtils
											.GetStringFromLong(
													info.createDate,
													"yyyy-MM-dd HH:mm:ss")));
		}
	}

	/**
	 * Each spinner row shows the type's service name in tv_text.
	 */
	private class ServiceTypeAdapter extends XjBaseAdapter<BussTypeResult.BussType> {
		public ServiceTypeAdapter(Context context, int itemLayoutId) {
			super(context, itemLayoutId);
		}

		@Override
		protected void fillData(ViewHolderUtil viewHolder, int position,
				BussTypeResult.BussType item) {
			viewHolder.setText(R.id.tv_text, item.getServiceName());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position indexes serviceInfoList directly; the edit screen receives the clicked
		// service.
		MerchantService info = serviceInfoList.get(position);
		AddEditServiceActivity.showForEdit(getActivity(), info);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		seviceTypeSelect(position);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * Reads serviceInfoList live, so notifyDataSetChanged after a refill is enough to update the
	 * rows; the item id is just the position.
	 */
	private class ServiceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return serviceInfoList.size();
		}

		@Override
		public Object getItem(int position) {
			return serviceInfoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A null convertView means a new row: inflate it, look up its views once and store the
			// holder in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.layout_item_service, null);
				holder.initView(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// bindData overwrites every field of a recycled row.
			holder.bindData(position);
			convertView.requestLayout();
			return convertView;
		}
	}
}
