/*
 * Hands out task marks. Each create method builds a new mark on every call. Each get method
 * creates its mark on the first call and returns that same instance afterward, so the mark's
 * status persists across requests made through this pool.
 */
package com.xj.commercial.task.mark;

public class TaskMarkPool {

	/** 订单数量(红点) **/
	private OrderCountTaskMark mOrderCountTaskMark;
	/** 版本升级 **/
	private VersionTaskMark mVersionTaskMark;
	/** 获取人员详情 **/
	private UserDetailTaskMark mUserDetailTaskMark;

	public LoginOutTaskMark createLoginOutTaskMark(){
		return new LoginOutTaskMark();
	}

	public WithDrawsTaskMark createWithDrawsTaskMark(){
		return new WithDrawsTaskMark();
	}

	public RefreshRankTaskMark createRefreshRankTaskMark(){
		return new RefreshRankTaskMark();
	}

	/**
	 * 获取订单数量
	 * @return
     */
	public OrderCountTaskMark getOrderCountTaskMark(){
		// Null until first requested; every later call reuses this mark.
		if ( mOrderCountTaskMark == null ){
			mOrderCountTaskMark = new OrderCountTaskMark();
		}
		return mOrderCountTaskMark;
	}

	public VersionTaskMark getVersionTaskMark(){
		if ( mVersionTaskMark == null ){
			mVersionTaskMark = new VersionTaskMark();
		}
		return mVersionTaskMark;
	}

	public UserDetailTaskMark getUserDetailTaskMark(){
		if ( mUserDetailTaskMark == null ){
			mUserDetailTaskMark = new UserDetailTaskMark();
		}
		return mUserDetailTaskMark;
	}

}
