/*
 * Receives YSDK's login, wake-up, relation, payment, crash-report and anti-addiction notifications
 * and turns them into framework calls (LTTool, LTUnityCallNative), toasts and dialogs. Login
 * results either report success with a JSON of open id and nickname, or log out of YSDK and report
 * the failure flag. Payment results first trigger a purchase restore, then report success as "3"
 * or failure as "4,<message>". Anti-addiction instructions show either a dialog or a web popup,
 * one at a time, and then report their execution back to YSDK.
 */
package com.lt.framework;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lta.hsahc.R;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener {

	
	/**
	 * Static guard so that at most one anti-addiction dialog or popup is shown at a time. It is
	 * cleared only when the user presses its button.
	 */
	private static boolean mAntiAddictExecuteState = false;
	/**
	 * Static although the constructor sets it, so every instance uses the activity passed to the
	 * most recent constructor.
	 */
	private static LTTencentUnityPlayerActivity mainActivity;
	YSDKCallback( LTTencentUnityPlayerActivity mainActivity)
	{
		this.mainActivity = mainActivity;
	}
	

	@Override
	public void OnLoginNotify(UserLoginRet loginRet) {

		Log.d("LTFramework", "OnLoginNotify");


		Log.d("LTFramework", loginRet.toString());
		// Flag 0 is success. Each listed non-zero flag shows a toast and then calls loginFailed,
		// and any unlisted flag calls loginFailed without a toast.
		switch (loginRet.flag) {
			case 0:

				// A visitor-state login is blocked: the dialog cannot be cancelled and its only
				// button quits the app, and nothing is reported to the framework.
				if (YSDKApi.isVisitorState()) {

					AlertDialog.Builder b = new AlertDialog.Builder(mainActivity);

					b.setTitle("实名认证");
					b.setMessage("未实名账号无法进行游戏");
					b.setCancelable(false);
					b.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							LTTool.quitApplication();
						}
					});
					b.show();
					break;
				}

				// A JSONException here is only printed, and the possibly partial object is still
				// sent.
				JSONObject json = new JSONObject();
				try {
					json.put("id", loginRet.open_id);
					json.put("name", loginRet.nick_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Login results the framework did not request, such as those from an auto-login,
				// are not reported as authorizations, and the flag is cleared so that only the
				// first success per login call is reported.
				if (LTTencentUnityPlayerActivity.shouldSignIn) {
					LTTencentUnityPlayerActivity.shouldSignIn = false;
					LTTool.thirdpartyAuthorizeSucceed(json.toString());
				}

				YSDKApi.setAntiAddictGameStart();

				break;

			case 1001:

				LTTool.showToastTips("QQ取消授权，请重试");
				loginFailed(loginRet.flag);
				break;

			case 1002:

				LTTool.showToastTips("QQ登录失败，请重试");
				loginFailed(loginRet.flag);
				break;

			case 1003:

				LTTool.showToastTips("QQ登录异常，请重试");
				loginFailed(loginRet.flag);
				break;

			case 1004:

				LTTool.showToastTips("手机未安装手Q，请安装后重试");
				loginFailed(loginRet.flag);
				break;

			case 1005:

				LTTool.showToastTips("手机手Q版本太低，请升级后重试");
				loginFailed(loginRet.flag);
				break;

			case 2000:

				LTTool.showToastTips("手机未安装微信，请安装后重试");
				loginFailed(loginRet.flag);
				break;

			case 2001:
				LTTool.showToastTips("手机微信版本太低，请升级后重试");
				loginFailed(loginRet.flag);
				break;

			case 2002:
				LTTool.showToastTips("微信取消授权，请重试");
				loginFailed(loginRet.flag);
				break;

			case 2003:
				LTTool.showToastTips("用户拒绝了授权，请重试");
				loginFailed(loginRet.flag);
				break;

			case 2004:
				LTTool.showToastTips("微信登录失败，请重试");
				loginFailed(loginRet.flag);
				break;

			case 3100:
				LTTool.showToastTips("您尚未登录或者之前的登录已过期，请重试");
				loginFailed(loginRet.flag);
				break;

			case 3103:

				LTTool.showToastTips("您的账号需要实名认证，游戏方取消超时验证逻辑，无需通知用户");
				loginFailed(loginRet.flag);
				break;

			case 3101:
				LTTool.showToastTips("您的账号没有进行实名认证，请实名认证后重试");
				loginFailed(loginRet.flag);

				// Besides the failure report, flag 3101 shows an explanatory dialog whose button
				// only closes it.
				AlertDialog.Builder tipBuilder = new AlertDialog.Builder(mainActivity);
				tipBuilder.setTitle("游戏温馨提示");
				tipBuilder.setMessage("根据国家防沉迷通知的相关要求和腾讯最新强化的防沉迷策略，所有用户必须使用真实有效身份信息进行实名认证，建议您完成实名认证再登录进行游戏。");
				tipBuilder.setPositiveButton("确定", null);
				tipBuilder.setCancelable(false);
				tipBuilder.show();
				break;

			default:
				loginFailed(loginRet.flag);
				break;
		}
	}
	
	
	
	/**
	 * Logs out of YSDK before reporting so that a failed attempt leaves no half-open session. The
	 * flag goes to the framework as text, for example 1002 becomes "1002".
	 */
	private void loginFailed(int ret)
	{
		YSDKApi.logout();

		LTTool.thirdpartyAuthorizeFailed(String.valueOf(ret));

	}
	
	/**
	 * Ends the YSDK session and sends Unity "NativeSwitchAccount" with an empty payload.
	 */
	private void logout()
	{
		YSDKApi.logout();

		LTTool.unitySendMessage("NativeSwitchAccount", "");

	}

	@Override
	public void OnWakeupNotify(WakeupRet wakeupRet) {
        Log.d("LTFramework", "called");
        Log.d("LTFramework", "flag:" + wakeupRet.flag);
        Log.d("LTFramework", "msg:" + wakeupRet.msg);
        Log.d("LTFramework", "platform:" + wakeupRet.platform);
        // Flag 3302 causes no action, 3303 asks the user to pick an account, and every other flag
        // is treated as a login failure.
        if (3302 != wakeupRet.flag) {
            if (wakeupRet.flag == 3303) {
                Log.d("LTFramework", "diff account");
				showDiffLogin();
            } else if (wakeupRet.flag == 3301) {
                Log.d("LTFramework", "need login");
				loginFailed(wakeupRet.flag);
            } else {
                Log.d("LTFramework", "logout");
				loginFailed(wakeupRet.flag);
            }
        }
	}

	@Override
	public void OnRelationNotify(UserRelationRet relationRet) {
        // Builds a multi-line description of the relation result, taking only the first person
        // when the list is non-empty.
        String msg = "flag:" + relationRet.flag + "\n";
        msg += "msg:" + relationRet.msg + "\n";
        msg += "platform:" + relationRet.platform + "\n";

        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            PersonInfo person = relationRet.persons.firstElement();
            msg += "UserInfoResponse json: \n" + "nick_name: "
					+ person.nickName + "\n" + "open_id: " + person.openId + "\n" + "userId: " + person.userId + "\n" + "gender: " + person.gender + "\n" + "picture_small: " + person.pictureSmall + "\n" + "picture_middle: "
					+ person.pictureMiddle + "\n" + "picture_large: " + person.pictureLarge + "\n" + "provice: " + person.province + "\n" + "city: " + person.city + "\n" + "country: " + person.country + "\n";
        } else {
            msg += "relationRet.persons is bad";
        }
        Log.d("LTFramework", "OnRelationNotify" + msg);
		LTTool.showToastTips(msg);
	}
	
	
	
	private static void paySucceed() {
		LTTool.showToastTips("米大师支付成功");
		// Success is reported to the framework as "3".
		LTTool.sendVerifyDataToServerSucceed("3");
	}
	
	private static void payCancel(String msg)
	{
		LTTool.showToastTips(msg);
		// Failure is sent as "4," followed by the message, for example "4,支付异常...".
		LTTool.purchaseFailed("4," + msg);
	}

	@Override
	public byte[] OnCrashExtDataNotify() {
        // No extra binary data is attached to crash reports.
        return null;
	}

	@Override
	public String OnCrashExtMessageNotify() {
        Log.d("LTFramework", "OnCrashExtMessageNotify called");
        Date now = new Date();
        // Locale.US keeps the timestamp digits ASCII on every device.
        return ("new Upload extra crashing message for bugly on "
                + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
	}

	@Override
	public void OnPayNotify(PayRet ret) {

		// Runs before the result is examined, so every payment notification, successful or not,
		// triggers a purchase restore.
		LTUnityCallNative.restorePurchase();

		// When ret is 0 the outcome is read from payState, and a payState outside 0, 1, 2 and -1
		// reports nothing. When ret is not 0 it is read from flag.
		if (ret.ret == 0) {
			switch (ret.payState) {
				case 0:
					paySucceed();
					break;
				case 1:
					// Line breaks are removed from ret.toString() so the whole failure reason
					// stays on one line inside the "4," payload.
					payCancel("用户取消支付" + ret.toString().replace("\n", "").replace("\r", ""));
					break;
				case 2:
					payCancel("支付异常" + ret.toString().replace("\n", "").replace("\r", ""));
					break;
				case -1:
					payCancel("用户支付结果未知，建议查询余额：" + ret.toString().replace("\n", "").replace("\r", ""));
					break;
			}
		} else {
			switch (ret.flag) {
				case 4001:
					payCancel("用户取消支付：" + ret.toString().replace("\n", "").replace("\r", ""));
					break;
				case 4002:
					payCancel("支付失败，参数错误" + ret.toString().replace("\n", "").replace("\r", ""));
					break;
				case 3100:
					payCancel("登录态过期，请重新登录：" + ret.toString().replace("\n", "").replace("\r", ""));
					// An expired login state also fails a payment, so the framework is told both
					// that the purchase failed and that authorization failed.
					loginFailed(ret.flag);
					break;
				default:
					payCancel("支付异常" + ret.toString().replace("\n", "").replace("\r", ""));
					break;
			}
		}
	}

	// 游戏禁止登录通知回包
	@Override
	public void onLoginLimitNotify(AntiAddictRet ret) {
		// A non-zero ret carries no instruction, so nothing is shown or reported.
		if (ret.ret != 0) {
			return;
		}

		switch (ret.ruleFamily) {
			case "xg_alltime_noplaytime":

			case "xg_work_noplay":

			case "xg_work_tip":

			case "xg_holiday_noplay":

			case "xg_holiday_tip":

			default:
				break;
		}

		executeInstruction(ret);

	}

	// 已通知用户游戏时间，游戏弹窗警告通知回包
	@Override
	public void onTimeLimitNotify(AntiAddictRet ret) {
		// As with the login limit, only ret 0 goes on to executeInstruction.
		if (ret.ret != 0) {
			return;
		}

		switch (ret.ruleFamily) {
			case "xg_alltime_noplaytime":

			case "xg_work_noplay":

			case "xg_work_tip":

			case "xg_holiday_noplay":

			case "xg_holiday_tip":

			default:
				break;
		}

		executeInstruction(ret);

	}

	// 执行指令
	private void executeInstruction(final AntiAddictRet ret) {

		// Copied into a final local so the close button's click handler can read it.
		final int modal = ret.modal;
		switch (ret.type) {
			case 1:
			case 2:
				// Types 1 and 2 show a dialog whose only button quits the app, whatever modal
				// holds.
				if (!mAntiAddictExecuteState) {
					mAntiAddictExecuteState = true;
					// 执行弹窗提醒
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainActivity);

					dialogBuilder.setTitle(ret.title);
					dialogBuilder.setMessage(ret.content);
					dialogBuilder.setPositiveButton("知道了",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									YSDKCallback.mAntiAddictExecuteState = false;
									LTTool.quitApplication();
								}

							});

					dialogBuilder.setCancelable(false);
					dialogBuilder.show();

					// Reports the execution to YSDK with the current time in milliseconds, right
					// after the dialog is shown.
					YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				}

				break;

			case 3:
				// Type 3 loads ret.url in a 1000 by 1000 pixel popup. Closing it quits the app
				// when modal is 1; for any other value it only dismisses the popup and clears the
				// guard.
				if (!mAntiAddictExecuteState) {
					mAntiAddictExecuteState = true;
					// 执行网页添加
					// 填充窗体
					View popupView = View.inflate(mainActivity, R.layout.pop_window_web_layout, null);
					// 获取网页容器
					WebView webView = popupView.findViewById(R.id.pop_window_webview);
					// 获取关闭按钮
					Button closeButton = popupView.findViewById(R.id.pop_window_close);
					// 设置webview参数
					// 步骤1. 允许JS执行
					webView.getSettings().setJavaScriptEnabled(true);
					// 步骤2. 选择加载方式
					webView.setWebViewClient(new WebViewClient());
					// 加载公告
					webView.loadUrl(ret.url);
					// 创建PopupWindow窗口
					final PopupWindow popupWindow = new PopupWindow(popupView, 1000, 1000);
					// 设置PopupWindow可以点击
					popupWindow.setTouchable(true);
					// 设置PopupWindow点击外部不可消失
					popupWindow.setOutsideTouchable(false);
					// 设置PopupWindow背景
					popupWindow.setBackgroundDrawable(new BitmapDrawable(mainActivity.getApplicationContext().getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
					// 设置PopupWindow响应事件
					closeButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 执行关闭PopupWindow
							if (modal == 1) {
								LTTool.quitApplication();
							}
							popupWindow.dismiss();
							YSDKCallback.mAntiAddictExecuteState = false;
						}
					});
					// 显示PopupWindow为居中
					popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);

					// Reports the execution in the same way as the dialog branch.
					YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
				}

				break;

			// Any other instruction type is ignored and not reported back to YSDK.
			default:
				break;
		}

	}

	private void showDiffLogin(){

		// Wake-up notifications may arrive off the UI thread, so the dialog is built through
		// runOnUiThread.
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder b = new AlertDialog.Builder(mainActivity);
				b.setTitle("异账号提示");
				b.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");

				// Both buttons only show a toast naming the chosen account and do not change the
				// login state.
				b.setPositiveButton("本地账号", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						LTTool.showToastTips("选择使用本地账号");
					}
				});


				b.setNeutralButton("拉起账号", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						LTTool.showToastTips("选择使用拉起账号");
					}
				});

				b.show();
			}
		});


	}

	

}
