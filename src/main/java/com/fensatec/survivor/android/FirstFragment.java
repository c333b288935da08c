/*
 * Inflates a view-binding layout and wires its five buttons to FNSdk calls for login, payment, two
 * kinds of sharing and a rewarded video ad. Every SDK callback here only shows a toast, writes a
 * debug log, or both; no result is stored. onViewCreated registers the ad callback through initAd
 * before any click listener is attached, so it is in place before the video button can call
 * onShowAd. The binding is valid only between onCreateView and onDestroyView.
 */
package com.fensatec.survivor.android;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fensatec.FNAdStatus;
import com.fensatec.FNSdk;
import com.fensatec.notifier.FNLoginNotifier;
import com.fensatec.notifier.FNLoginUserinfo;
import com.fensatec.notifier.FNShareNotifier;
import com.fensatec.notifier.FnAdNoifier;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.purchase.FNOrderResult;
import com.fensatec.util.ToastUtil;
import com.md.bzsg.tw.databinding.FragmentFirstBinding;

public class FirstFragment extends Fragment {

    /**
     * Set in onCreateView and nulled in onDestroyView, so it must not be touched outside the
     * view's lifetime.
     */
    private FragmentFirstBinding binding;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToParent is false because the Fragment framework adds the returned root view to
        // the container itself.
        binding = FragmentFirstBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    private  void  onLogin(){
        // The outcome arrives asynchronously through one of these callbacks, not as a return
        // value.
        FNSdk.Login(new FNLoginNotifier() {
            public void onSuccess(FNLoginUserinfo userinfo) {
                ToastUtil.toast("登录成功");
                Log.d("MainActivity", "FNLoginNotifier:" + userinfo.toString());
            }

            public void onCancel() {
                ToastUtil.toast("取消登录");
                Log.d("MainActivity", "FNLoginNotifier:onCancel" );
            }

            // errorCode and errorMessage are neither logged nor shown; only a generic toast
            // appears.
            public void onFailed(String errorCode, String errorMessage) {
                ToastUtil.toast("登录失败");
                Log.d("MainActivity", "FNLoginNotifier:onFailed" );
            }
        });
    }

    private void onPay(){
        ToastUtil.toast("支付");
        Log.d("MainActivity", "onPay");
        // The order is built entirely from literals, so every tap submits the same order; its
        // scene string matches the one onVideo passes to onShowAd.
        FNSdk.Pay(new FNOrderInfo("1","com.fensatec.survivor.android.5004","test_scene", 99,"钻石",  "一小袋钻石","",""), new FnPaymentNotifier() {
            public void onSuccess(FNOrderResult data) {
                ToastUtil.toast("支付成功");
                Log.d("MainActivity", "FnPaymentNotifier:" +  data.toString() );
            }

            public void onCancel() {
                ToastUtil.toast("支付取消");
                Log.d("MainActivity", "FnPaymentNotifier:");
            }

            public void onFailed(FNOrderResult data, String errorMessage) {
                ToastUtil.toast("支付失败:" + errorMessage );
                // data.toString() is called here, so this branch expects the SDK to pass a
                // non-null result.
                Log.d("MainActivity", "FnPaymentNotifier:" +  data.toString() + ",msg:"+errorMessage);
            }
        });
    }


    private void onFbShare(){
        ToastUtil.toast("Fb分享");
        Log.d("MainActivity", "onFbShare");
        // The first argument is passed as null with a fixed link; the three callbacks only log.
        FNSdk.onFacebookShare(null,"https://www.baidu.com/", new FNShareNotifier() {
            public void onSuccess() {
                Log.d("FirstFragment", "onShareSuccess");
            }

            public void onFail() {
                Log.d("FirstFragment", "onShareSuccess");
            }

            public void onCancel() {
                Log.d("FirstFragment", "onShareSuccess");
            }
        });
    }

    private void onShare(){
        ToastUtil.toast("分享");
        Log.d("MainActivity", "onShare");

        // No callback is given, so the outcome of this share is not observed in this class.
        FNSdk.onShare(2,"分享文案");
    }

    private void onVideo() {
        ToastUtil.toast("视频");
        Log.d("MainActivity", "buttonFirst4");

        // Results of this ad arrive through the FnAdNoifier registered in initAd.
        FNSdk.onShowAd(FNAdStatus.RewardVideo, "test_scene");

    }
    /**
     * Registers an SDK-wide ad listener; since onViewCreated calls this each time the view is
     * created, every new view registers a fresh listener instance.
     */
    private void initAd(){
        Log.d("MainActivity", "initAd");
        FNSdk.setAdCallback(new FnAdNoifier() {
            @Override
            public void onPlayStart() {
                Log.d("MainActivity", "ad onPlayStart");
            }

            @Override
            public void onPlayEnd() {
                Log.d("MainActivity", "ad onPlayEnd");
            }

            @Override
            public void onPlayFailed() {
                Log.d("MainActivity", "ad onPlayFailed");
            }

            @Override
            public void onLoaded() {
                Log.d("MainActivity", "ad onLoaded");
            }

            @Override
            public void onLoadFail() {
                Log.d("MainActivity", "ad onLoadFail");
            }

            @Override
            public void onAdClosed(boolean rewarded) {
                Log.d("MainActivity", "ad onAdClosed");
            }

            @Override
            public void onAdPlayClicked() {
                Log.d("MainActivity", "ad onAdPlayClicked");
            }

            @Override
            public void onReward(double amount, String currency) {
                Log.d("MainActivity", "ad onAdPlayClicked:" + amount + ",currency:" + currency);
            }

            @Override
            public void onInstalled(String packageName, String appName) {
                Log.d("MainActivity", "ad onInstalled:" + packageName + ",appName:"+appName);
            }
        });
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the listeners are attached, so the ad callback exists before buttonMax can
        // trigger onVideo.
        initAd();

        binding.buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onLogin();
            }
        });

        binding.buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPay();
            }
        });

        binding.buttonShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShare();

            }
        });

        binding.buttonFbshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFbShare();

            }
        });

        binding.buttonMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onVideo();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view tree be released while the Fragment itself may
        // still live, for example on the back stack.
        binding = null;
    }
}
