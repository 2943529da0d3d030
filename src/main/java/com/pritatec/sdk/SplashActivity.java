/*
 * Shows a full-screen splash image with the system bars hidden, then after 3000 ms starts
 * ImplBasePluginMainActivity and finishes itself so back does not return to it. onDestroy clears
 * pending work, so leaving early does not launch the main screen afterwards.
 */
package com.pritatec.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import com.pritatec.bzdmx.vivo.R;

public class SplashActivity extends Activity{
    /**
     * Created on the main thread, so the delayed runnable runs there.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigationBar();
        FrameLayout fly = new FrameLayout(this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        fly.setBackgroundResource(R.drawable.sp);
        addContentView(fly,params);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoMainActivity();
            }
        },3000);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing every pending message stops the delayed runnable from starting the main
        // activity after the splash has already gone.
        handler.removeCallbacksAndMessages(null);
    }
    private void  gotoMainActivity() {
        Intent i = new Intent(this, ImplBasePluginMainActivity.class);
        startActivity(i);
        // Removes the splash from the back stack once the main activity is started.
        finish();
    }
    /**
     * 启动时隐藏虚拟按键(底部黑条)或是隐藏状态栏
     * 在OnCreate中调用以下函数
     */
    public void hideNavigationBar() {
        // 全屏并隐藏虚拟按键
        int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        // From KitKat the bars stay hidden (sticky immersive); before it, low-profile mode is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }



}
