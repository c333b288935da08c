/*
 * Wraps Firebase Analytics in static calls for login, purchase, level-up and tutorial events, the
 * user id and the collection switch. Each call fetches the FirebaseAnalytics instance for the
 * application context held by FNContext, so FNContext must already have that context. init turns
 * collection on or off from application meta-data.
 */
package com.fensatec.liboversea;

import android.os.Bundle;

import com.fensatec.FNContext;
import com.fensatec.util.FNUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FNFirebaseAnalysis {

        /**
         * Looked up on every call instead of being kept in a field.
         */
        private static FirebaseAnalytics analytics() {
                return FirebaseAnalytics.getInstance(FNContext.getInstance().getApplicationContext());
        }

        /**
         * Reads the FN_FIREBASE_ENABLED application meta-data: "false", ignoring case, turns
         * collection off; any other value turns it on.
         */
        public static void init() {

                String isEnable = FNUtils.getApplicationMetaData("FN_FIREBASE_ENABLED");
                analytics().setAnalyticsCollectionEnabled(!"false".equalsIgnoreCase(isEnable));
        }

        /**
         * Passes the name and bundle through unchanged; a null bundle is accepted, as TutorialEnd
         * relies on.
         */
        public static void LogEvent(String eventName, Bundle params){
                analytics().logEvent(eventName, params);
        }
        /**
         * method names the sign-in method, sent as the standard METHOD parameter of the LOGIN
         * event.
         */
        public static void Login(String method) {
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.METHOD, method);
                analytics().logEvent(FirebaseAnalytics.Event.LOGIN, params);
        }

        public static void SetUserId(String userId) {
                analytics().setUserId(userId);
        }

        /**
         * The event carries what the caller passes: the product id, the currency and the amount.
         */
        public static void Purchase(String productId, String currency, double amount){
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_ID, productId);
                params.putString(FirebaseAnalytics.Param.CURRENCY, currency);
                params.putDouble(FirebaseAnalytics.Param.VALUE, amount);
                analytics().logEvent(FirebaseAnalytics.Event.PURCHASE, params);
        }
        public static void LevelUp(int level){
                Bundle params = new Bundle();
                // The int level is widened to a long for the LEVEL parameter.
                params.putLong(FirebaseAnalytics.Param.LEVEL, level);
                analytics().logEvent(FirebaseAnalytics.Event.LEVEL_UP, params);
        }
        public static void TutorialEnd() {
                // Logged with no parameters.
                analytics().logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, null);
        }


}
