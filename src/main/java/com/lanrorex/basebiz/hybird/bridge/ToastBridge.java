/*
 * Shows a centered toast from JavaScript data, with the text taken from the title field.
 */
package com.lanrorex.basebiz.hybird.bridge;

import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.ObjectUtils;
import com.lanrorex.basebiz.AppContextHolder;

import org.json.JSONObject;

import es.dmoral.toasty.Toasty;

/**
 * Toast显示模块
 */
public class ToastBridge {

    private Toast toast;

    public void showToast(JSONObject data) {
        String title = data.optString("title");
        String icon = data.optString("icon");
        String image = data.optString("image");
        int duration = data.optInt("duration");
        long mask = data.optLong("mask");

        // 默认值
        if (duration == 0) {
            duration = 1500;
        }

        // 显示Toast消息
        if (ObjectUtils.isNotEmpty(title)) {
            toast = Toasty.custom(AppContextHolder.getContext(), title, null, duration, false);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void dismissToast(JSONObject data) {

    }

}
