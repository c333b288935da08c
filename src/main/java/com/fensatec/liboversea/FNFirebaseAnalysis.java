package com.fensatec.liboversea;

import android.os.Bundle;

import com.fensatec.util.FNUtils;

/**
 * Static analytics entry points that callers can invoke without holding an instance.
 */
public class FNFirebaseAnalysis {

        /**
         * Reads the FN_FIREBASE_ENABLED application meta-data and compares it to "false", ignoring
         * case.
         */
        public static void init() {

                String isEnable = FNUtils.getApplicationMetaData("FN_FIREBASE_ENABLED");
                "false".equalsIgnoreCase(isEnable);
        }

        public static void LogEvent(String eventName, Bundle params){
        }
        public static void Login(String method) {
        }

        public static void SetUserId(String userId) {
        }

        public static void Purchase(String currency, String value, double averageGrossRevenuePerUserPerDay){
        }
        public static void LevelUp(int level){
        }
        public static void TutorialEnd() {
        }


}
