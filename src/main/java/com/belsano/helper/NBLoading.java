/*
 * Keeps one process-wide loading dialog that is indeterminate and cannot be cancelled. setLable
 * returns the instance, so the message can be set and show called in one chain.
 */
package com.belsano.helper;

import android.app.ProgressDialog;

import com.belsano.main.NB;

/**
 * 加载中提示, 显示在NB初始化时传入的 Activity 上
 */
public class NBLoading {

    private static NBLoading sInstance;
    private ProgressDialog mDialog;
    private String mLable = "";

    public static NBLoading getInstance() {
        if (sInstance == null) {
            sInstance = new NBLoading();
        }
        return sInstance;
    }

    public NBLoading setLable(String lable) {
        mLable = lable;
        return this;
    }

    public void show() {
        // Any dialog already open is dismissed first, so a repeated show replaces the old dialog
        // and only one is tracked. The new dialog is built on NB's stored activity, so
        // NB.initBefore must have run before show.
        hide();
        mDialog = new ProgressDialog(NB.getInstance().getActivity());
        mDialog.setMessage(mLable);
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }
}
