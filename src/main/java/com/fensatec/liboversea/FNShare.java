/*
 * Starts text, link and photo shares from the game to a LINE chat, the system share sheet,
 * Messenger and the Facebook share dialog. Intent-based shares go through startActivityForResult
 * with one of three request codes. shareActivityResult must be fed from the activity's
 * onActivityResult, and it logs those results by request code. Facebook shares instead register a
 * callback on a fresh CallbackManager kept in a static field, and the same result hook forwards
 * every result to it so the dialog's outcome reaches the share notifier. Most methods use
 * FNContext's game activity; the LINE scheme path and LaunchNativeShare use the activity passed
 * in.
 */
package com.fensatec.liboversea;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.fensatec.FNContext;
import com.fensatec.notifier.FNNotifierMgr;

public class FNShare {

    private final static String TAG = FNShare.class.getSimpleName();


    /**
     * Each Facebook share call replaces this, so only the dialog opened last gets results; it
     * stays null until the first Facebook share, which is why shareActivityResult checks it.
     */
    private static CallbackManager mFacebookCallbackManager;

    /**
     * These tag each intent share so shareActivityResult can pick its log line; they must differ
     * from each other and from request codes that other onActivityResult handlers act on.
     */
    private static final int REQUEST_CODE_LINE_NATIVE_SHARE = 125;
    private static final int REQUEST_CODE_MESSENGER_NATIVE_SHARE =124;
    private static final int REQUEST_CODE_NATIVE_SHARE = 123;


    public static void ShareTextToLineWithScheme(Activity context, String text){
        Uri uri = Uri.parse("line://msg/text/"+Uri.encode(text));
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        context.startActivityForResult(intent, REQUEST_CODE_LINE_NATIVE_SHARE);

    }
    public static void ShareTextToLineWithNative(String text){
        Activity context = FNContext.getInstance().getGameActivity();
        // Starts at 9 and is overwritten with the installed LINE app's major version, e.g.
        // versionName "13.4.1" gives 13; the dot is escaped because split takes a regex and a bare
        // dot matches any character.
        int Version = 9;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo("jp.naver.line.android", 0);
            if (info != null) {
                String VersionString = info.versionName;
                String[]  stringvs = VersionString.split("\\.");
                if ( stringvs.length > 0) {
                    Version = Integer.parseInt( stringvs[0]);
                }

            }
        } catch (PackageManager.NameNotFoundException e) {

            // A missing LINE app only prints the stack trace; the share intent below is still
            // sent.
            e.printStackTrace();
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setPackage pins the send intent to the LINE app, and the chooser around it has an empty
        // title.
        shareIntent.setPackage("jp.naver.line.android");

        Intent intent = Intent.createChooser(shareIntent, "");
        context.startActivityForResult(intent, REQUEST_CODE_LINE_NATIVE_SHARE);
    }
    //分享文本
    public static void shareText(String msg) {
        // The user picks the target app in the system chooser, the subject is sent empty, and the
        // result comes back under REQUEST_CODE_NATIVE_SHARE.
        Activity context  = FNContext.getInstance().getGameActivity();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        context.startActivityForResult(Intent.createChooser(shareIntent, "Share to:"), REQUEST_CODE_NATIVE_SHARE);
    }



    /**
     * 调用原生分享
     * @param context 传入的Activity的上下文，分享完成后会执行onActivityResult
     * @param message 分享的内容
     */
    public void LaunchNativeShare(Activity context , String message) throws PackageManager.NameNotFoundException {

        // Same send-and-choose flow as shareText, but on the caller's activity and without a
        // subject extra.
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        sharingIntent.putExtra(Intent.EXTRA_TEXT, message);
        context.startActivityForResult(Intent.createChooser(sharingIntent, "Share to:"),REQUEST_CODE_NATIVE_SHARE);
    }

    public static void facebookShareImage(Bitmap bitmap) {
        Log.d(TAG, "Facebook分享");
        // A new CallbackManager per share replaces the static one, so the callback registered
        // below is the one shareActivityResult will feed.
        mFacebookCallbackManager = CallbackManager.Factory.create();
        Activity activity = FNContext.getInstance().getGameActivity();
        ShareDialog shareDialog = new ShareDialog(activity);
        // The three dialog outcomes map onto the share notifier's onSuccess, onCancel and onFail.
        shareDialog.registerCallback(mFacebookCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        FNNotifierMgr.getShareNotifier().onSuccess();
                        Log.d(TAG, "Facebook分享成功");
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "Facebook分享取消");
                        FNNotifierMgr.getShareNotifier().onCancel();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        FNNotifierMgr.getShareNotifier().onFail();
                        Log.e(TAG, "Facebook分享失败");
                    }
                });

        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        // The dialog posts a single photo built from the bitmap; its outcome arrives later through
        // shareActivityResult.
        shareDialog.show(content);
    }

    public static void facebookShareUrl(String url) {
        Log.d(TAG, "Facebook分享");
        mFacebookCallbackManager = CallbackManager.Factory.create();
        Activity activity = FNContext.getInstance().getGameActivity();
        ShareDialog shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(mFacebookCallbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        FNNotifierMgr.getShareNotifier().onSuccess();
                        Log.d(TAG, "Facebook分享成功");
                    }

                    @Override
                    public void onCancel() {
                        Log.d(TAG, "Facebook分享取消");
                        FNNotifierMgr.getShareNotifier().onCancel();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        FNNotifierMgr.getShareNotifier().onFail();
                        Log.e(TAG, "Facebook分享失败");
                    }
                });

        // Same callback wiring as facebookShareImage, but the string given is parsed as the link's
        // content URL.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();

        shareDialog.show(content);
    }
    public static void ShareToMessengerNative(String message)
    {
        Activity context  = FNContext.getInstance().getGameActivity();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        try {

            PackageManager manager = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException when Messenger is not installed; the
            // launch is then skipped and the failure is only logged, with no notifier call.
            PackageInfo info = manager.getPackageInfo("com.facebook.orca", PackageManager.GET_META_DATA);
            String versionString = info.versionName;
            String[] strings = versionString.split("\\.");

            String versionNumber = strings[0];
            // Pinning the package sends the text straight to Messenger with no chooser; if it has
            // no matching activity, the ActivityNotFoundException is caught below and logged.
            shareIntent.setPackage("com.facebook.orca");
            context.startActivityForResult(shareIntent,REQUEST_CODE_MESSENGER_NATIVE_SHARE);
        }catch (PackageManager.NameNotFoundException e) {
            Log.d("ShareToMessengerNative", "Share failed! Messenger is not installed!");
            e.printStackTrace();
        }catch (ActivityNotFoundException ex)
        {

            Log.d("ShareToMessengerNative", "Share failed!");
            ex.printStackTrace();
        }

    }

    /**
     * OverseaProvider calls this for every activity result. The Facebook callback manager gets
     * each result first and handles only its own request codes; the intent-share codes are then
     * only logged, and any other code passes through untouched.
     */
    public static void shareActivityResult(int requestCode, int resultCode, Intent intent){
        if (mFacebookCallbackManager != null) {
            mFacebookCallbackManager.onActivityResult(requestCode, resultCode, intent);
        }
        if (requestCode == REQUEST_CODE_NATIVE_SHARE) {  // 原生分享
           Log.d(TAG,"原生分享结果resultCode="+resultCode+"data="+intent);
        } else if (requestCode == REQUEST_CODE_MESSENGER_NATIVE_SHARE) { // messenger原生分享
            Log.d(TAG,"Messenger分享结果resultCode="+resultCode+"data="+intent);

        }else if(requestCode == REQUEST_CODE_LINE_NATIVE_SHARE){    //  Line原生分享
            Log.d(TAG,"Line分享结果resultCode="+resultCode+"data="+intent);
        }
    }
}
