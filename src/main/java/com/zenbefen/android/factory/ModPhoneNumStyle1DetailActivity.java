/*
 * Shows a detail page through a single fragment. The module configuration flag decides whether the
 * new-style or the old-style detail fragment is used. onCreate reads that flag and then
 * showFragment builds the fragment from the inherited sign and the bundle id, passes it the full
 * bundle and commits it into the window content through gotoChild. Swipes are forwarded to the
 * fragment. The back key and toHome share goBack, so a landscape screen first returns to portrait
 * and the activity leaves only from portrait.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.fragment.ModPhoneNumStyle1DetailFragment;
import com.zenbefen.android.factory.fragment.ModPhoneNumStyle1NewStyleDetailFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

/**
 * @说明: 详情页面，样式1，包括新版、旧版页面内容
 */
public class ModPhoneNumStyle1DetailActivity extends BaseActivity implements HomeEvent {
    private String id;
    private BaseSimpleFragment mFragment;
    private boolean showNewStyle = false;//true,新样式,默认false,旧样式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (module_data != null) {
            // When module_data is null the flag stays false; otherwise it is the
            // ConvertUtils.toBoolean reading of attrs/showNewStyle, with "" as the fallback
            // argument.
            showNewStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showNewStyle", ""));
        }

        // Ordered after the flag read because showFragment branches on it.
        showFragment();
    }

    private void showFragment() {
        // A missing id becomes "", so the constructor and the arguments never carry a null id from
        // here.
        id = bundle.getString("id", "");
        if (showNewStyle) {
            mFragment = new ModPhoneNumStyle1NewStyleDetailFragment(sign, id);
        } else {
            mFragment = new ModPhoneNumStyle1DetailFragment(sign, id);
        }
        // The fragment gets the id twice: through its constructor and through the copied bundle
        // arguments.
        mFragment.setArguments(bundle);
        // gotoChild ignores its argument and always commits mFragment.
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Replace leaves only this fragment in the content area, and commitAllowingStateLoss still
        // commits after state has been saved.
        ft.replace(android.R.id.content, mFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
        // mFragment is set only by showFragment, so swipe events arriving before then do nothing.
        if (mFragment != null)
            mFragment.left2Right();
    }

    @Override
    public void right2Left() {
        if (mFragment != null)
            mFragment.right2Left();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void rightClick() {

    }

    @Override
    public void goBack() {
        // 横屏时先切回竖屏，竖屏时才真正返回
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            // Consuming the key stops the default back handling from finishing the activity when
            // goBack only rotates to portrait.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
