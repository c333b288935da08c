package com.fensatec.liboversea;

import android.util.Log;

import com.fensatec.notifier.FNItemPriceNotifier;
import com.fensatec.notifier.FnPaymentNotifier;
import com.fensatec.protocol.IFNPayment;
import com.fensatec.purchase.FNOrderInfo;

import java.util.List;

public class OverseasPay implements IFNPayment {
    private static final String Tag = "OverseasPay";

    @Override
    public void PayByType(int payType, FNOrderInfo orderInfo, FnPaymentNotifier callback) {
        Log.d(Tag, "PayByType: " + orderInfo.StorePid + ",payType:" + payType);

        Log.d(Tag, "Pay: supplement");
        GooglePay.supplement();
        // payType 0: Google Play, 1: channel 14, 23: channel 23
        switch (payType) {
            case 0: {
                new GooglePay(orderInfo, callback);
                break;
            }
            case 1: {
                FNMcp.getInstance().mPay(14, orderInfo);
                break;
            }
            case 23: {
                FNMcp.getInstance().mPay(23, orderInfo);
                break;
            }
        }
    }

    @Override
    public void Pay(FNOrderInfo orderInfo, FnPaymentNotifier callback) {
        Log.d(Tag, "Pay: " + orderInfo.StorePid);
        new GooglePay(orderInfo, callback);

        Log.d(Tag, "Pay: supplement");
        GooglePay.supplement();
    }

    @Override
    public void getPriceList(List<String> productIds, FNItemPriceNotifier itemPriceNotifier) {
        Log.d(Tag, "getPriceList: " + productIds.size());
        new GetGooglePlayPriceList(productIds, itemPriceNotifier);
    }
}
