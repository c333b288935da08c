/*
 * Places a payment order with the server and shows the page it returns. mPay queues an HTTP
 * request mission on FNMissions whose parameters come from the order info and the pay type. When
 * the response's ret is 0, the fntype14 string inside its data object is handed to a new FNPView,
 * which is shown on the UI thread.
 */
package com.fensatec.liboversea;

import android.util.Log;

import com.fensatec.FNContext;
import com.fensatec.liboversea.view.FNPView;
import com.fensatec.missions.FNMissions;
import com.fensatec.purchase.FNOrderInfo;
import com.fensatec.util.Jsonutil.JsonMap;

import java.util.Map;

public class FNMcp {
    private static FNMcp smInstance = null;
    private static final String TAG = FNMcp.class.getSimpleName();

    /**
     * Lazily creates one shared instance, taking the lock on FNContext.class only while none
     * exists yet and checking again inside it.
     */
    public static FNMcp getInstance() {
        if (smInstance != null) {
            return smInstance;
        } else {
            synchronized (FNContext.class) {
                if (smInstance == null) {
                    smInstance = new FNMcp();
                }
                return smInstance;
            }
        }
    }

    public void mPay(final int payType, final FNOrderInfo info) {
        Log.d(TAG, "mPay: " + info.toString());

        // The path and the number 5 are passed to SendHttpRequestMission as given.
        FNMissions.addToQueue(new FNMissions.SendHttpRequestMission("/../pay/pay/order", 5) {
            @Override
            public void onPrepareParam(Map<String, String> params) {
                // Numbers become text by concatenation with an empty string; a pay type of 3, for
                // example, is sent as "3".
                params.put("price", "" + info.Amount);
                params.put("priceUsd", "" + info.AmountUsd);
                params.put("params", info.Params);
                params.put("desc", info.Desc);
                params.put("title", info.Title);
                params.put("pid", info.Pid);
                params.put("pay_type",""+payType);
                params.put("scenes",info.Scene);
            }

            @Override
            protected void onResult(boolean success, String data) {
                // The base class's onResult runs before the response is parsed.
                super.onResult(success, data);

                Log.d(TAG, "onResult: " + data);
                JsonMap data_map = JsonMap.parse(data);

                int ret = data_map.getInt("ret");
                // A nonzero ret is only logged above; the caller of mPay is not told.
                if (ret == 0) {
                    final String url = data_map.getJsonMap("data").getString("fntype14");

                    // The view is built and shown through runOnUiThread on the game activity.
                    FNContext.getInstance().getGameActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            (new FNPView(FNContext.getInstance().getGameActivity(), url)).showView();
                        }
                    });
                }
            }
        });
    }
}
