/*
 * Static navigation helpers that build intents for WebPageActivityApp or start the login, ad and
 * game activities through ActivityUtils. Web pages receive url, title, subtitle and suburl extras,
 * plus an optional pageName. The policy and privacy pages take their titles from string resources
 * and their URLs from HabityApiUrl. gotoGamePage returns to an existing AppActivity instead of
 * starting a second one.
 */
package org.cocos2dx.javascript.route;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanrorex.basebiz.AppContextHolder;
import com.lanrorex.popstar.R;

import java.util.List;

import org.cocos2dx.javascript.ADActivity;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.LoginActivity;
import org.cocos2dx.javascript.api.HabityApiUrl;
import org.cocos2dx.javascript.h5.WebPageActivityApp;

public class Navigator {
    public static void gotoGuidePage() {
    }

    public static void gotoPolicyPage() {
        gotoWebPageActivity(StringUtils.getString(R.string.user_agreement) ,"",HabityApiUrl.sPolicyUrl,"");
    }

    public static void gotoPrivacyPage() {
        gotoWebPageActivity(StringUtils.getString(R.string.privacy_policy) ,"",HabityApiUrl.sPrivacyUrl,"");
    }

    /**
     * Opens a page with only a URL; title, subtitle and suburl are empty strings.
     */
    public static void gotoWebPageActivity(String url){
        gotoWebPageActivity("","",url,"");
    }


    public static void gotoWebPageActivity(String title, String subtitle,
                                           String url, String subUrl) {

        Intent intent = new Intent();
        intent.setClass(AppContextHolder.getContext(), WebPageActivityApp.class);
        //url，title，subtitle，
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        //其它页面
        intent.putExtra("suburl", subUrl);

        ActivityUtils.startActivity(intent);
    }

    /**
     * Same extras as the four-argument overload plus pageName; NavigatorHelper calls this one with
     * an empty pageName.
     */
    public static void gotoWebPageActivity(String title, String subtitle,
                                           String url, String subUrl, String pageName) {

        Intent intent = new Intent();
        intent.setClass(AppContextHolder.getContext(), WebPageActivityApp.class);
        //url，title，subtitle，
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("subtitle", subtitle);
        //其它页面
        intent.putExtra("suburl", subUrl);

        intent.putExtra("pageName", pageName);

        ActivityUtils.startActivity(intent);
    }

    public static void gotoUserGuideActivity(){
    }

    public static void gotoADPage() {
        ActivityUtils.startActivity(ADActivity.class);
    }

    public static void gotoLoginActivity() {
        ActivityUtils.startActivity(LoginActivity.class);
    }

    public static void gotoGamePage(boolean need_init){


        //游戏页已在栈中时，直接回到游戏页
        List<Activity> activities = ActivityUtils.getActivityList();
        if (ObjectUtils.isNotEmpty(activities)){
            for (Activity activity:activities){
                if (activity.getClass() == AppActivity.class){
                    ActivityUtils.finishToActivity(activity,false);
                    return;
                }
            }
        }

        // With need_init false, 0 and 0 are passed as the enter and exit animations.
        if (need_init){
            ActivityUtils.startActivity(AppActivity.class);
        }else{
            ActivityUtils.startActivity(AppActivity.class, 0,0);
        }
    }
}
