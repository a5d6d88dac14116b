/*
 * Holds one process-wide instance of user and account strings, a point list and the bitmap the
 * background eraser starts from. getInstance returns the holder class's static instance, which the
 * JVM creates on first access under its class-initialisation lock, so every caller shares the same
 * object and state.
 */
package com.camera.photo.yeraam.mellemex.BackgroundChanger;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.util.List;

public class UserObjects {
    /**
     * mShowDialog and mFlickr start as a single space; the other strings stay null until set.
     */
    String mUserName, mFlickrUserName, mFlickrUserId, mFlickrImageURL, mUserId, mPhotoLink,
            mDropboxLink, mInstaGramLink, mShowDialog = " ", mFlickr = " ";
    Bitmap mPicture;

    public static UserObjects getInstance() {
        return LazyInitializer.instance;
    }

    /**
     * Public and never assigned in this class, so it is null until a caller sets it.
     */
    public List<PointF> Points;

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String Name) {
        this.mUserName = Name;
    }

    public String getPhotoLink() {
        return mPhotoLink;
    }

    public void setPhotoLink(String mLink) {
        mPhotoLink = mLink;
    }

    public String getDropboxPhotoLink() {
        return mDropboxLink;
    }

    public void setDropboxPhotoLink(String mLink) {
        mDropboxLink = mLink;
    }

    public String getInstagramPhotoLink() {
        return mInstaGramLink;
    }

    public void setInstagramPhotoLink(String mLink) {
        mInstaGramLink = mLink;
    }

    public String getFlickrUserName() {
        return mFlickrUserName;
    }

    public void setFlickrUserName(String name) {
        mFlickrUserName = name;
    }

    public String getFlickrUserId() {
        return mFlickrUserId;
    }

    public void setFlickrUserId(String Id) {
        mFlickrUserId = Id;
    }

    public String getFlickrImage() {
        return mFlickrImageURL;
    }

    public void setFlickrImage(String mUrl) {
        mFlickrImageURL = mUrl;
    }

    public String getRatingDialog() {
        return mShowDialog;
    }

    public void setRatingDialog(String no) {
        mShowDialog = no;
    }

    public String getFlickr() {
        return mFlickr;
    }

    public void setFlickr(String text) {
        mFlickr = text;
    }

    /**
     * Stores the reference without copying, so changes to that bitmap are seen by every reader of
     * getBitmapForCropping, including the eraser view.
     */
    public void setBitmapForCropping(Bitmap bitmap) {
        mPicture = bitmap;
    }

    /**
     * Returns null until setBitmapForCropping is called.
     */
    public Bitmap getBitmapForCropping() {
        return mPicture;
    }

    private static class LazyInitializer {
        private static final UserObjects instance = new UserObjects();
    }
}
