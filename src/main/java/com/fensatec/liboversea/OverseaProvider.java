/*
 * Hooks the overseas channel into the SDK's lifecycle and event callbacks, passing each to the
 * base provider and then to Play billing, Google and Facebook login, sharing and Firebase
 * analytics. Application creation registers the payment and review handlers and sets up login.
 * Creating the main activity and other activities finishes the Google login setup. Activity
 * results go out to the login and share handlers. Player login runs GooglePay.supplement, and
 * settlement, level-up and tutorial events go to analytics.
 */
package com.fensatec.liboversea;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.fensatec.BaseAnalysisProvider;
import com.fensatec.FNContext;
import com.fensatec.FNSdk;
import com.fensatec.liboversea.view.OverseasLoginView;
import com.fensatec.login.FNLoginManager;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.notifier.FNNotiBroadcast;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.purchase.FNPurchaseManager;
import com.fensatec.type.FNPayType;
import com.fensatec.util.FNUtils;

import java.util.List;

public class OverseaProvider  extends BaseAnalysisProvider {
    private static final String Tag = OverseaProvider.class.getSimpleName();

    public OverseaProvider(FNContext context) {
        super(context);
    }

    @Override
    public void getPriceList(List<String> productIdList) {
        super.getPriceList(productIdList);
    }

    @Override
    public void onPay(int payCode, int payType) {
        super.onPay(payCode,payType);
    }

    @Override
    public void onLifecycleMainActivityCreate(Activity activity) {
        Log.d(Tag, "onLifecycleMainActivityCreate");
        super.onLifecycleMainActivityCreate(activity);
        FNFirebaseAnalysis.init();
        FNGoogleLogin.getInstance().init();
    }

    @Override
    public void onLifecycleApplicationCreate() {
        Log.d(Tag, "onLifecycleApplicationCreate");
        super.onLifecycleApplicationCreate();
        FNSdk.setPayHandler(new OverseasPay());
        // Each pay type gets its own new OverseasPay, separate from the one set as the pay
        // handler.
        FNPurchaseManager.getInstance().registerPurchaseChannel(FNPayType.Gop, new OverseasPay());
        FNPurchaseManager.getInstance().registerPurchaseChannel(FNPayType.Mcp, new OverseasPay());
        FNPurchaseManager.getInstance().registerPurchaseChannel(FNPayType.PMax, new OverseasPay());
        FNSdk.setReviewHandler(new FNGooglePlayReview());
        FNUtils.getAuthorizationParam();
        // FNGoogleLogin.init runs here and again when the main activity is created; initClient
        // waits for onLifecycleActivityCreate.
        FNGoogleLogin.getInstance().init();
        FNFacebookLogin.getInstance().init();
        OverseasLoginView.init();
    }

    @Override
    public void onLifecycleActivityCreate() {
        Log.d(Tag, "onLifecycleActivityCreate");
        super.onLifecycleActivityCreate();
        FNGoogleLogin.getInstance().initClient();

    }

    /**
     * A login started without the login view (guest, channel or held login) runs on the channel
     * of its type; FNLoginCallback passes a server outcome on to the login notifier.
     */
    @Override
    public void doLogin(int type) {
        super.doLogin(type);
        FNLoginManager.getNewInstance().Login(type, new FNLoginNotifier() {
            @Override
            public void onSuccess(FNLoginUserinfo userinfo) {
                new FNLoginCallback().onLoginResult(0, "");
            }

            @Override
            public void onCancel() {
                FNNotiBroadcast.onLoginCancel();
            }

            @Override
            public void onFailed(String code, String msg) {
                try {
                    // A numeric code goes to FNLoginCallback as a server result; a code that does
                    // not parse, such as null or text, is broadcast as a login failure instead.
                    new FNLoginCallback().onLoginResult(Integer.parseInt(code), msg);
                } catch (NumberFormatException e) {
                    FNNotiBroadcast.onLoginFail(code, msg);
                }
            }
        });
    }

    @Override
    public void onLifecycleActivityResume() {
        Log.d(Tag, "onLifecycleLaunchActivityResume");
    }

    @Override
    public void onPlayerLogin(String openId, String zone, int activityCode, int level, int vipLevel, boolean activeOpen) {
        super.onPlayerLogin(openId, zone, activityCode, level, vipLevel, activeOpen);
        // Analytics login gets only the zone; supplement then queries owned in-app and
        // subscription purchases.
        FNFirebaseAnalysis.Login(zone);

        //支付恢复
        GooglePay.supplement();
    }

    @Override
    public void onLifecycleActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(Tag, "onLifecycleActivityResult");
        // Every result goes to Google login, the base provider, Facebook login and FNShare in that
        // order, whatever its request code.
        FNGoogleLogin.getInstance().onActivityResult(requestCode,resultCode,data);
        super.onLifecycleActivityResult(requestCode,resultCode,data);
        FNFacebookLogin.facebookActivityResult(requestCode,resultCode,data);
        FNShare.shareActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShare(int platform, String msg) {
        super.onShare(platform, msg);

        // Platforms 1, 2 and 3 pick LINE, the system share sheet and Messenger; any other value
        // shares nothing beyond the base call.
        switch (platform){
            case 1:
                //line
                FNShare.ShareTextToLineWithNative(msg);
                break;
            case 2:
                //分享
                FNShare.shareText(msg);
                break;
            case 3:
                //FB Msg
                FNShare.ShareToMessengerNative(msg);
                break;
        }

    }

    @Override
    public void onFacebookShare(Bitmap bitmap, String msg){
        super.onFacebookShare(bitmap, msg);
        // Without a bitmap the message is shared as a link URL; with one, only the image is posted
        // and msg is not used.
        if (bitmap == null) {
            FNShare.facebookShareUrl(msg);
        }else {
            FNShare.facebookShareImage(bitmap);
        }
    }

    @Override
    public void onBindAccount(String openId, boolean bindSuccess) {
        super.onBindAccount(openId, bindSuccess);
    }

    @Override
    public void onAccountRequestFinished() {
        super.onAccountRequestFinished();
        Log.d(Tag, "onAccountRequestFinished,start guest login");
    }

    @Override
    public void onGuideFinish() {
        // No super call here; only the tutorial-end event is sent.
        FNFirebaseAnalysis.TutorialEnd();
    }

    @Override
    public void onSettle(FNOrderResult result) {
        Log.d(Tag, "onSettle:" + result.toString());
        // Amount is divided by 100.0 and reported in USD, e.g. an Amount of 499 is sent as 4.99.
        FNFirebaseAnalysis.Purchase(result.info.StorePid, "USD", result.info.Amount / 100.0);
    }

    @Override
    public void onPlayerLevelUp(int level) {
        Log.d(Tag,"onSettle:" + level);
        FNFirebaseAnalysis.LevelUp(level);
    }


}
