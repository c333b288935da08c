/*
 * Routes a payment request to a registered purchase view, to a registered channel for an explicit
 * pay type, or to the first registered default channel. The manager itself is the callback handed
 * to channels and the view; it stores the caller's callback and order for each instance and relays
 * each result. The channel map, view and default list are static and shared by all instances, so
 * channels must be registered before Pay or PayView is called.
 */
package com.fensatec.purchase;

import android.util.Log;

import com.fensatec.callback.IFNCallback;
import com.fensatec.protocol.IFNView;
import com.fensatec.type.FNPayType;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FNPurchaseManager implements IFNChannelPurchase, IFNCallback<FNOrderResult> {
    private static Map<Integer, IFNChannelPurchase> purchaseChannelMap = new HashMap<>();
    private static IFNView<IFNChannelPurchase> purchaseView = null;
    private static FNPurchaseManager instance = null;
    private static String Tag = "FNLoginManager";
    /**
     * Order in which PayView tries channels when no view is registered: Gop first, then P1Store.
     */
    private static List<Integer> defaultList = Arrays.asList(FNPayType.Gop, FNPayType.P1Store);
    private FNOrderInfo _order;
    /**
     * Overwritten by each accepted request, so the results of an earlier outstanding payment go to
     * the newest caller.
     */
    private IFNCallback<FNOrderResult> callback = null;

    public static FNPurchaseManager getInstance() {
        if (null != instance){
            return instance;
        }
        instance = new FNPurchaseManager();
        return instance;
    }

    public void registerPurchaseChannel(int type, IFNChannelPurchase channel){
        Log.d(Tag, "registerPurchaseChannel:"+type);
        purchaseChannelMap.put(type, channel);
    }

    public void registerPurchaseView(IFNView<IFNChannelPurchase> fnView){
        Log.d(Tag, "registerPurchaseView");
        purchaseView = fnView;
    }

    @Override
    public IFNChannelPurchase getNewInstance() {
        return new FNPurchaseManager();
    }

    @Override
    public void Pay(int type , FNOrderInfo order, IFNCallback<FNOrderResult> cb) {
        if(cb==null){
            Log.d(Tag, "Pay callback is null");
            return;
        }
        // The Gop type goes through PayView instead of having its channel looked up directly.
        if(type == FNPayType.Gop){
            Log.d(Tag, "LoginType is 0");
            PayView(order, cb);
            return;
        }
        // A null order returns without any callback, unlike an unsupported type, which reports
        // error -100.
        if(order == null) {
            Log.d(Tag, "order is invalid");
            return;
        }
        // A type registered with a null channel passes this check and is caught by the null test
        // below.
        if(!purchaseChannelMap.containsKey(type)){
            Log.d(Tag, "Pay not supported:"+type);
            cb.onError(-100, "not_supported");
            return;
        }
        _order = order;
        callback = cb;
        IFNChannelPurchase payment = purchaseChannelMap.get(type);
        if (payment == null){
            Log.d(Tag, "Pay not supported:"+type);
            if(null != callback){
                callback.onError(-100, "not_supported");
            }
            return;
        }
        // The channel receives this manager as its callback, not the caller's.
        payment.Pay(type, order, this);
    }

    @Override
    public void PayView(FNOrderInfo order, IFNCallback<FNOrderResult> cb){
        if(cb==null){
            Log.d(Tag, "Pay callback is null");
            return;
        }
        if(order == null) {
            Log.d(Tag, "order is invalid");
            return;
        }
        _order = order;
        callback = cb;
        if(purchaseView != null){
            purchaseView.ShowView(this);
            return;
        }

        // Uses the first default type that has a registered channel; e.g. with only P1Store
        // registered, Gop is skipped and P1Store's PayView is called.
        for (int i = 0; i < defaultList.size(); i++) {
            if(purchaseChannelMap.containsKey(defaultList.get(i))){
                purchaseChannelMap.get(defaultList.get(i)).PayView(order, this);
                return;
            }
        }

        // Reached only when neither a view nor any default channel is registered.
        if(null != callback){
            callback.onError(-100, "not_suported");
        }
    }


    @Override
    public void onSuccess(FNOrderResult orderResult) {
        Log.d(Tag, "onSuccess:"+FNOrderResult.getInstance().toString());
        if(null != callback){
            // Forwards the shared FNOrderResult singleton rather than the argument, so channels
            // must update that singleton before reporting success.
            callback.onSuccess(FNOrderResult.getInstance());
        }
    }

    @Override
    public void onCancel() {
        Log.d(Tag, "order Cancel");
        if(null != callback){
            callback.onCancel();
        }
    }

    @Override
    public void onError(int code, String message) {
        Log.d(Tag, "order onError");
        if(null != callback){
            callback.onError(code, message);
        }
    }
}
