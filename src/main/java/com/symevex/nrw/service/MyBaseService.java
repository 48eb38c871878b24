/*
 * Runs a fixed chain of push-message requests through NrwHttpNetWork, and each request is sent
 * from inside the callback of the one before, so they complete strictly one after another. Every
 * reply with code 100 is stored in one of the protected bean fields and followed by an empty
 * Message to mHandler. The handler gets no payload and must read the fields to see what arrived.
 * mHandler is null here, so it must be assigned before pushData runs. The service cannot be bound,
 * since onBind returns null.
 */
package com.symevex.nrw.service;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.symevex.base.LibraryBaseService;
import com.symevex.nrw.base.MyBaseProgressCallbackImpl;
import com.symevex.nrw.bean.AndroidPushMessageBean;
import com.symevex.nrw.bean.BaseResult;
import com.symevex.nrw.bean.IsLoginResult;
import com.symevex.nrw.bean.PropellingBean;
import com.symevex.nrw.bean.PushMessageBean;
import com.symevex.nrw.http.NrwHttpNetWork;
import com.symevex.nrw.interf.IOnCallBack;
import com.symevex.nrw.view.SharePreferenceUtils;

import org.greenrobot.eventbus.EventBus;

public class MyBaseService extends LibraryBaseService {

	protected NotificationManager notificationManager = null;
	/**
	 * Target of every result notification; each one is a bare Message.obtain() with what 0, so the
	 * handler cannot tell from the message which field was just filled.
	 */
	protected Handler mHandler = null;
	protected BaseResult mBaseResult;
	protected Intent intent;
	/**
	 * Latest successful replies for type 2 and type 6 respectively.
	 */
	protected PushMessageBean mPushMessageBean;
	protected PushMessageBean mPushMessageBean2;
	/**
	 * Written by the type 1, 2 and 0 replies, so it holds whichever of them succeeded last; only
	 * the type 3 reply goes to the second field.
	 */
	protected AndroidPushMessageBean mAndroidPushMessageBean;
	protected AndroidPushMessageBean mAndroidPushMessageBean2;
	protected PropellingBean mPropellingBean;
	/**
	 * Returning null refuses binding, so clients cannot bind to this service.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * 依次请求各类推送消息，每个请求在上一个返回后发出
	 */
	public void pushData() {
		// Type 2 is requested first; the type 6 request inside this callback is sent whatever the
		// reply is, even null.
		NrwHttpNetWork.getMessagePush("2", this, new IOnCallBack<PushMessageBean>() {
			@Override
			public void callBack(PushMessageBean pushMessageBean, MyBaseProgressCallbackImpl<PushMessageBean> alert) {
				if (null != pushMessageBean) {
					if (pushMessageBean.getCode() == 100) {
						mPushMessageBean = pushMessageBean;
						Message obtain = Message.obtain();
						mHandler.sendMessage(obtain);
					}
				}
				// This step runs even when the type 2 reply was null or not code 100; from here
				// on, each further step runs only when the previous reply is non-null.
				NrwHttpNetWork.getMessagePush("6",MyBaseService.this, new IOnCallBack<PushMessageBean>() {
					@Override
					public void callBack(PushMessageBean pushMessageBean, MyBaseProgressCallbackImpl<PushMessageBean> alert) {
					
						if (null != pushMessageBean) {
							
							if (pushMessageBean.getCode() == 100) {
								mPushMessageBean2 = pushMessageBean;
								Message obtain = Message.obtain();
								mHandler.sendMessage(obtain);
							}
							// The user id is read once at this point and captured by all four
							// nested GetAndroidPushMessage requests below.
							final String userid = SharePreferenceUtils.getString(getApplicationContext(), "userid", "");
						
							// Types 1, 2, 3 and 0 follow in that order; a null reply at any step
							// stops the rest of the chain, including the login check and the
							// propelling request.
							NrwHttpNetWork.GetAndroidPushMessage(userid, "1",MyBaseService.this, new IOnCallBack<AndroidPushMessageBean>() {
								
								@Override
								public void callBack(AndroidPushMessageBean androidPushMessageBean, MyBaseProgressCallbackImpl<AndroidPushMessageBean> alert) {
									if(null != androidPushMessageBean){
										if (androidPushMessageBean.getCode() == 100) {
											Message obtain = Message.obtain();
											mAndroidPushMessageBean = androidPushMessageBean;
											mHandler.sendMessage(obtain);
										}
										NrwHttpNetWork.GetAndroidPushMessage(userid, "2",MyBaseService.this, new IOnCallBack<AndroidPushMessageBean>() {
											@Override
											public void callBack(AndroidPushMessageBean androidPushMessageBean, MyBaseProgressCallbackImpl<AndroidPushMessageBean> alert) {
												if(null != androidPushMessageBean){
													if (androidPushMessageBean.getCode() == 100) {
														Message obtain = Message.obtain();
														mAndroidPushMessageBean = androidPushMessageBean;
														mHandler.sendMessage(obtain);
													}
													NrwHttpNetWork.GetAndroidPushMessage(userid, "3",MyBaseService.this, new IOnCallBack<AndroidPushMessageBean>() {
														
														@Override
														public void callBack(AndroidPushMessageBean androidPushMessageBean, MyBaseProgressCallbackImpl<AndroidPushMessageBean> alert) {
															if(null != androidPushMessageBean){
																if (androidPushMessageBean.getCode() == 100) {
																	Message obtain = Message.obtain();
																	mAndroidPushMessageBean2 = androidPushMessageBean;
																	mHandler.sendMessage(obtain);
																}
																NrwHttpNetWork.GetAndroidPushMessage(userid, "0",MyBaseService.this, new IOnCallBack<AndroidPushMessageBean>() {
																	
																	@Override
																	public void callBack(AndroidPushMessageBean androidPushMessageBean, MyBaseProgressCallbackImpl<AndroidPushMessageBean> alert) {
																		if(null != androidPushMessageBean){
																			if (androidPushMessageBean.getCode() == 100) {
																				Message obtain = Message.obtain();
																				mAndroidPushMessageBean = androidPushMessageBean;
																				mHandler.sendMessage(obtain);
																			}
																			// 返回码209时通过EventBus通知登录状态
																			NrwHttpNetWork.checklogin( MyBaseService.this, new IOnCallBack<IsLoginResult>() {
																				
																				@Override
																				public void callBack(IsLoginResult baseResult, MyBaseProgressCallbackImpl<IsLoginResult> alert) {
																					if (null != baseResult) {
																						if(baseResult.getCode() == 209){
																							// The whole IsLoginResult is posted for its
																							// subscribers; no handler message is sent for this
																							// result.
																							EventBus.getDefault().post(baseResult);
																						}
																					}
																				}
																			});
																			NrwHttpNetWork.GetAndroid_Propelling(MyBaseService.this, new IOnCallBack<PropellingBean>() {
																				
																				@Override
																				public void callBack(PropellingBean baseResult, MyBaseProgressCallbackImpl<PropellingBean> alert) {
																					if(null != baseResult){
																						if(baseResult.getCode()==100){
																							Message obtain = Message.obtain();
																							mPropellingBean = baseResult;
																							mHandler.sendMessage(obtain);
																						}
																					}
																				}
																			});
																		}
																	}
																});
																
															}
														}
													});
												}
											}
										});
									}
								}
							});
						}

					}
				});
			}
		});

	}
}
