/*
 * Lets page JavaScript in a WebView call native code through @JavascriptInterface methods. Login
 * data goes into the shared CustomApplication and, like nickname and points changes, is announced
 * by broadcasts confined to this app's package. Toolbar, praise, album and video-play requests
 * become Messages with what codes 1, 2, 3 and 1, posted to the activity's MyHandler, because
 * bridge calls run on a WebView thread rather than the UI thread.
 */
package com.telnonor.cctv.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.telnonor.cctv.CustomApplication;
import com.telnonor.cctv.activity.BaseWebViewActivity;
import com.telnonor.cctv.activity.MyHandler;
import com.telnonor.cctv.activity.VideoActivity;
import com.telnonor.cctv.bean.PersonInfo;
import com.telnonor.cctv.net.NetUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceJs {
    private BaseWebViewActivity activity;
    private CustomApplication application;
    private MyHandler mhandler;
    private WebView webView;

    public DeviceJs(BaseWebViewActivity activity, MyHandler mhandler, WebView webView) {
        this.activity = activity;
        this.application = (CustomApplication) activity.getApplication();
        this.mhandler = mhandler;
        this.webView = webView;
    }

    /**
     * 判断用户是否登录
     *
     */
    @JavascriptInterface
    public boolean islogin() {
        // Only a user name exactly equal to the empty string counts as logged out.
        return !"".equals(application.getUserName());
    }

    /**
     * 获取用户id
     *
     */
    @JavascriptInterface
    public String getUserInfo() {
        // The id is cached on the activity: the first call loads it from the application, and
        // later calls return that cached value without reading it again.
        if (activity.userId == null)
            activity.userId = application.getLoginUserId();
        return activity.userId;
    }

    /**
     * 关闭页面
     *
     */
    @JavascriptInterface
    public void close() {
        activity.finish();
    }

    /**
     * 用户登录
     *
     */
    @JavascriptInterface
    public void setUserInfo(String jsonIn) {
        try {
            // Malformed JSON throws here and is only logged, so no state changes and no login
            // broadcast is sent.
            JSONObject obj = new JSONObject(jsonIn);
            if (application != null) {
                // optString yields an empty string for a missing key, so absent fields overwrite
                // the stored values with empty strings rather than keeping them.
                String userid = obj.optString("userId");
                String username = obj.optString("userName");
                String telPhone = obj.optString("telPhone");
                String headUrl = obj.optString("headUrl");
                String integral = obj.optString("integral");
                application.setUserId(userid);
                application.setUserName(username);
                application.setTelPhone(telPhone);
                application.setHeadUrl(headUrl);
                application.setIntegral(integral);
                PersonInfo person = new PersonInfo();
                person.setUserid(userid);
                person.setUsername(username);
                person.setTelPhone(telPhone);
                person.setIntegral(integral);
                person.setHeadUrl(headUrl);
                application.setPersonInfo(person);
                // The broadcast goes out only after the application and PersonInfo are updated, so
                // receivers that read them see the new login.
                Intent intent = new Intent();
                intent.setAction("com.telnonor.cctv.login");
                intent.setPackage(activity.getPackageName());
                activity.sendBroadcast(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 底部工具栏显示
     *
     * @param isToolBarShow      工具栏显示状态
     * @param isPraise 是否点赞
     * @param isShare  是否分享
     * @param pariseNum  点赞数量
     * @param contentDesc 分享描述
     */
    @JavascriptInterface
    public void showToolbar(int isToolBarShow, int isPraise, int isShare,int pariseNum, String contentDesc) {
        // The keys here must match what the handler reads for what 1, and the page passes the
        // flags as ints.
        Message msg = new Message();
        Bundle b = new Bundle();
        b.putInt("isToolBarShow", isToolBarShow);
        b.putInt("isPraise",isPraise);
        b.putInt("isShare",isShare);
        b.putInt("pariseNum", pariseNum);
        b.putString("contentDesc", contentDesc);
        msg.setData(b);
        msg.what = 1;
        mhandler.sendMessage(msg);
    }

    /**
     * 页面点赞返回
     *
     * @param pariseNum 赞的数量
     */

    @JavascriptInterface
    public void retPraise(String pariseNum) {
        Message msg = new Message();
        Bundle b = new Bundle();
        // The count stays a string here, unlike the int pariseNum sent by showToolbar, so the
        // handler must read it with getString.
        b.putString("pariseNum", pariseNum);
        msg.setData(b);
        msg.what = 2;
        mhandler.sendMessage(msg);
    }

    /**
     * 修改用户名称
     *
     * @param nickName 昵称字符串
     */
    @JavascriptInterface
    public void modNickName(String nickName) {
        Intent intent = new Intent();
        intent.putExtra("nickName", nickName);
        intent.setAction("com.telnonor.cctv.nickname");
        // setPackage confines the broadcast to receivers inside this app.
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }


    /**
     * 打开方法，用于显示指定图集中的图片
     *
     * @param imageUrl 图集数据
     *                 JSON数组形式的图片地址
     * @param imageDes 图集描述文数据
     * @param selectid 图集中显示的图片
     */
    @JavascriptInterface
    public void openImageAlbum(String imageUrl, String imageDes, int selectid) {
        Message msg = new Message();
        Bundle b = new Bundle();
        // Elements keep whatever type JSONArray.get returns; for example, a JSON array of two URL
        // strings yields a list of two Strings.
        ArrayList<Object> imageUrlList = new ArrayList<Object>();
        try {
            JSONArray urlArr = new JSONArray(imageUrl);
            int len = urlArr.length();
            for(int i=0; i < len ; i++){
                imageUrlList.add(urlArr.get(i));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        b.putSerializable("imageUrl", imageUrlList);
        b.putString("imageDes", imageDes);
        b.putInt("selectid", selectid);
        msg.setData(b);
        msg.what = 3;
        mhandler.sendMessage(msg);
    }

    /**
     * 打开方法，用于播放视频
     *
     * @param videoUrl 视频播放链接
     */
    @JavascriptInterface
    public void startVideoActivity(String videoUrl) {
        // Starts the player directly from the bridge call through an explicit intent, passing the
        // URL as the videoUrl extra.
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        activity.startActivity(intent);
    }

    /**
     * 打开方法，用于判断当前网络是否为wifi
     *
     * @return 返回值 true：是wifi，false：不是wifi
     */
    @JavascriptInterface
    public boolean isWifi() {
        return NetUtil.isWifi(activity);
    }


    /**
     * 打开方法，用于获取积分变化数量
     *
     * @param integral 积分数量
     */
    @JavascriptInterface
    public void integralChange(String integral) {
        Intent intent = new Intent();
        // Works like modNickName: the points value travels as a string extra on a broadcast
        // limited to this package.
        intent.putExtra("integral", integral);
        intent.setAction("com.telnonor.cctv.integral");
        intent.setPackage(activity.getPackageName());
        activity.sendBroadcast(intent);
    }

    /**
     * 打开方法，启动视频播放器
     */
    @JavascriptInterface
    public void startVideoPlay() {
        // Sends an empty message with what 1 and no Bundle, so the handler gets no toolbar data
        // with it.
        Message msgHandler = new Message();
        msgHandler.what = 1;
        mhandler.sendMessage(msgHandler);

    }

}
