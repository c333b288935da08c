// Stand-in for the Facebook SDK: CallbackManager, which routes the Facebook activity's result (by request code)
// from the app's onActivityResult to the login or share callback registered on it.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Request code of the login started by LoginManager. */
    public static final int REQUEST_CODE_LOGIN = 64206;
    /** Request code of the share started by ShareDialog. */
    public static final int REQUEST_CODE_SHARE = 64207;

    /** What LoginManager and ShareDialog register to read a result. */
    public interface ResultHandler {
        void onResult(int resultCode, Intent data);
    }

    private final Map<Integer, ResultHandler> handlers = new HashMap<>();

    CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerHandler(int requestCode, ResultHandler handler) {
        handlers.put(requestCode, handler);
    }

    /** True when the request code belongs to a callback registered here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        ResultHandler handler = handlers.get(requestCode);
        if (handler == null) {
            return false;
        }
        handler.onResult(resultCode, data);
        return true;
    }
}
