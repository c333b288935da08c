package com.fensatec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.fensatec.data.FNErrorData;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.user.FNRoleinfo;
import com.fensatec.user.FNUserinfo;

import java.util.List;

import org.json.JSONObject;

/**
 * Callback surface the SDK calls on every plugin for account, payment, ad, anti-addiction, sharing
 * and Activity lifecycle events. Providers such as FNAdjustProvider override only the hooks they
 * use.
 */
public interface IFNPlugin {
    void setFloatsRoundViewRedPoint(int point, int red);
    void onFoldFloatsRoundView(int type);

    public void onFloatsRoundViewItemClick(int type);


    /**
     * 隐私同意
     *
     * @param isAll ture全部同意，false圈内同意
     */
    public void onPrivacyAuthorization(boolean isAll);

    /**
     * 平台软件许可使用接口
     *
     * @param type 0：更新公告  1：用户协议  2：隐私保护
     **/
    public void toCs(int type);

    /**
     * 账号界面界面关闭
     * 隐私登陆界面退出
     */
    public void onAccountRequestFinished();

    /**
     * 设备激活接口
     */
    public void onDeviceActive();

    /**
     * 游戏版本更新
     */
    public void onVersionCheckUpdate();

    /**
     * 新手引导完成
     */
    public void onGuideFinish();

    /**
     * 加载工作结束
     */
    public void onLoadingComplete();

    /**
     * 渠道激活上报
     */
    public void onRegistration();

    /**
     * 填写账号注册
     *
     * @param uid   账号用户名
     * @param token id
     */
    public void onPlayerRegister(String uid, String token);

    /**
     * 登陆
     *
     * @param uid     账号用户名
     * @param token   id
     * @param level   玩家级别
     * @param zoneId  区服Id
     * @param roleId  角色Id
     * @param isNewGs 是否新建角色
     */
    public void onPlayerLogin(String uid, String token, int level, int zoneId, int roleId, boolean isNewGs);

    /**
     * 检验再次登陆时 账号合法性
     *
     * @param token id
     * @param nick  账号用户名
     */
    public void onBindAccount(String token, boolean nick);

    /**
     * 填写角色信息
     *
     * @param token  id
     * @param zoneId 区服Id
     * @param nick   角色名称
     */
    public void onCreateRole(String token, int zoneId, String nick);

    /**
     * 角色登陆(需修改)
     */
    public void onPlayerLogout();

    /**
     * 选择区服 已弃用替换onPlayerLogin
     */
    public void onSelServer(FNRoleinfo roleInfo);

    /**
     * 玩家升级
     *
     * @param level 玩家级别
     */
    public void onPlayerLevelUp(int level);

    /**
     * 区服提交
     */
    public void onSettle(FNOrderResult orderResult);

    /**
     * 支付提交 (订单创建) 弃用
     */
    public void onPay(int paytype, int amount);

    /**
     * 游戏支付 统计支付接口
     *
     * @param orderResult 订单返回值
     */
    public void onOrder(FNOrderResult orderResult);

    /**
     * 订单查询
     */
    public void onOrderStatusChanged(FNOrderResult orderResult);

    /**
     * 支付取消
     */
    public void onPayCanceled(FNOrderResult orderResult);

    /**
     * 支付失败
     */
    public void onPayFail(FNOrderResult orderResult);

    /**
     * 验证充值信息接口,平台调用本接口获取游戏道具列表，结果完成后，调用支付接口
     *
     * @param pids 充值商品ID
     */
    public void getPriceList(List<String> pids);

    /**
     * 人脸识别接口
     */
    public void onAntiAddict();

    /**
     * 防沉迷时长结束
     */
    public void onAntiAddictCountDown();

    /**
     * 防沉迷到法定时长
     */
    public void onAntiAddictBan();

    /**
     * 游戏关闭 设置游戏userinfo信息
     */
    public void exit(FNUserinfo userinfo);

    /**
     * 异常上报
     */
    public void onReportError(FNErrorData errorData);

    /**
     * android系统权限
     */
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults);

    /**
     * 权限获取
     */
    public String[] getOptionalPermissions();

    /**
     * 权限请求
     */
    public String[] getRequiredPermissions();

    /**
     * 在线时长上报 FF
     *
     * @param time 在线时长（秒）
     */
    public void onReportOnlineTime(int time);

    /**
     * Reports revenue from one ad impression. FNAdjustProvider forwards adapter, ad_unit and
     * ad_shape as the network, unit and placement of an Adjust ad-revenue record.
     */
    public void onADRevenue(String ad_format, double earn_usd, String adapter, String ad_unit, String ad_shape );

    /**
     * 游戏登录信息
     *
     * @param type 1 登录 2 账号绑定 ）
     */
    public void doLogin(int type);

    /**
     * 支付调用接口
     *
     * @param type 1 海外充值 2 平台充值
     */
    public void doPay(int type);

    /**
     * RI调用广告SDK功能
     */
    public void onLoadAd();

    /**
     * 当查看广告事件结束时
     *
     * @param status 广告状态
     * @param result 返回结果 value :success，failed
     */
    public void onShowAd(FNAdStatus status, String result);

    /**
     * Lifecycle 开始监听
     */

    /**
     * SDK初始化 方法调用完成一次
     */
    public void onLifecycleApplicationCreate();

    /**
     * 游戏启动场景
     * 启动初始化Activity创建
     */
    public void onLifecycleActivityCreate();

    /**
     * 游戏启动场景
     * 启动Activity
     */


    public void onLifecycleActivityStart();

    /**
     * 游戏启动场景
     * 停止Activity
     */

    public void onLifecycleActivityStop();

    /**
     * 游戏启动场景
     * 启动初始化主Activity创建
     */
    public void onLifecycleMainActivityCreate(Activity mainActivity);

    /**
     * 游戏启动场景
     * 启动初始化主Activity 恢复
     */
    public void onLifecycleActivityResume();

    /**
     * 游戏启动场景
     * 启动初始化主Activity 暂停
     */
    public void onLifecycleActivityPause();

    /**
     * 游戏启动场景
     * 启动初始化主Activity 重启
     */
    public void onLifecycleActivityRestart();

    /**
     * 游戏启动场景
     * 启动初始化主Activity有intent 接入
     */
    public void onLifecycleActivityNewIntent(Intent intent);

    /**
     * 游戏启动场景
     * 回调方法
     */
    public void onLifecycleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 游戏启动场景
     */
    public void onLifecycleLaunchActivityDestroy();


    /**
     * The capitalised name differs from the other hooks, so implementers must match it exactly.
     */
    public void ShowAIHelp(String handler, JSONObject params);

    /**
     * Takes an Adjust event token. FNAdjustProvider tracks it with the uid, appid, eventTime and
     * zoneId callback parameters and does no empty-token check.
     */
    public void onReportAdjustEvent(String eventToken);

    public void onFetchInsertionGameInfo(int mFetchInsertionGameInfo);

    public void onFacebookShare(Bitmap bitmap, String content);

    /**
     * The meaning of type is left to each implementer, since no values are defined in this
     * interface.
     */
    public void onShare(int type, String content);

    public void onFcmFinished();
}
