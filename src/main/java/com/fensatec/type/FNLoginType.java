/*
 * Integer codes for login methods, kept as int constants; FNUserinfo.initUserInfo never stores
 * LoginTypeDialog or LoginTypeData as the user's LoginType.
 */
package com.fensatec.type;

public class FNLoginType {
	//登录弹窗
	public static final int LoginTypeDialog = 0;
	//游客直登
	public static final int LoginTypeGuest = 1;
	//微信直登
	public static final int LoginTypeWx = 2;
	//QQ直登
	public static final int LoginTypeQQ = 3;
	//手机号直登
	public static final int LoginTypeTel = 4;
	//QuickSdk直登
	public static final int LoginTypeQuickSdk = 5;
	//Facebook直登
	public static final int LoginTypeFacebook = 6;
	//Data直登
	public static final int LoginTypeData = 8;
	//Google直登
	public static final int LoginTypeGoogle = 9;
	//Kakao直登
	public static final int LoginTypeKakao = 10;
}
