// Stand-in for the Facebook SDK: ShareDialog, which starts the Facebook share screen (com.facebook.FacebookActivity)
// for a result with CallbackManager.REQUEST_CODE_SHARE. The callback is registered on a CallbackManager for that
// request code.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerHandler(CallbackManager.REQUEST_CODE_SHARE, new CallbackManager.ResultHandler() {
            @Override
            public void onResult(int resultCode, Intent data) {
                String error = data == null ? null : data.getStringExtra(FacebookActivity.EXTRA_ERROR);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                } else if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result(data == null ? null
                            : data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.setAction(FacebookActivity.ACTION_SHARE);
        if (content instanceof SharePhotoContent) {
            int withBitmap = 0;
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (photo.getBitmap() != null) {
                    withBitmap++;
                }
            }
            intent.putExtra(FacebookActivity.EXTRA_PHOTO_COUNT, withBitmap);
        } else if (content instanceof ShareLinkContent && ((ShareLinkContent) content).getContentUrl() != null) {
            intent.putExtra(FacebookActivity.EXTRA_CONTENT_URL, ((ShareLinkContent) content).getContentUrl().toString());
        }
        activity.startActivityForResult(intent, CallbackManager.REQUEST_CODE_SHARE);
    }
}
