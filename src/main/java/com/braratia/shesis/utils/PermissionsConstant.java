/*
 * Groups Android permission names into arrays, one per feature, so a feature's set can be passed
 * to a permission request in one call.
 */
package com.braratia.shesis.utils;

import android.Manifest;

/**
 * Holds constants only. WRITE_EXTERNAL_STORAGE appears in three of the arrays, so changing it
 * means editing each one.
 */
public class PermissionsConstant {

    /**
     * 相机权限
     */
    public static final String[] PERMISSIONS_CAMERA = {Manifest.permission.CAMERA};

    /**
     * 相机、存储卡权限
     */
    public static final String[] PERMISSIONS_CAMERA_WRITE_STORAGE = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * 语音权限
     */
    public static final String[] PERMISSIONS_RECORD_AUDIO = new String[]{
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 存储卡读写权限
     */
    public static final String[] PERMISSIONS_EXTERNAL_WRITE_READ =new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
}
