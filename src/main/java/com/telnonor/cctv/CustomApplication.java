package com.telnonor.cctv;

import android.app.Application;

import com.telnonor.cctv.bean.PersonInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the logged-in user that the web pages set through DeviceJs, and sets up the image loader.
 */
public class CustomApplication extends Application {
    /**
     * Empty until a page logs the user in, so DeviceJs.islogin() is false before that.
     */
    private String userName = "";
    private String userId;
    private String telPhone;
    private String headUrl;
    private String integral;
    private PersonInfo personInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLoginUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }
}
