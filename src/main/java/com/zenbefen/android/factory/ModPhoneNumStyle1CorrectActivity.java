/*
 * Hosts one correction fragment and chooses between a new-style and an old-style fragment from the
 * module configuration. onCreate reads the style flag and then calls showFragment, which builds
 * the fragment with the inherited sign and the bundle id and commits it through gotoChild. Swipe
 * callbacks go to that fragment. The back key, toHome and goBack all pass through goBack, which
 * turns a landscape screen back to portrait before it leaves.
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
import com.zenbefen.android.factory.fragment.ModPhoneNumStyle1CorrectFragment;
import com.zenbefen.android.factory.fragment.ModPhoneNumStyle1NewStyleCorrectFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

public class ModPhoneNumStyle1CorrectActivity extends BaseActivity implements HomeEvent {
    private String id;
    private BaseSimpleFragment mFragment;
    private boolean showNewStyle = false;//true,新样式,默认false,旧样式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (module_data != null) {
            // With module_data null the flag keeps its default false; otherwise it takes whatever
            // ConvertUtils.toBoolean makes of the configured value, with an empty string as the
            // fallback argument.
            showNewStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showNewStyle", ""));//样式配置
        }

        // Must run after the flag is read, because showFragment picks the fragment class from it.
        showFragment();
    }

    private void showFragment() {
        // Bundle.getString with a default turns an absent id into an empty string, so the fragment
        // constructor gets no null from this call.
        id = bundle.getString("id", "");
        if (showNewStyle) {
            mFragment = new ModPhoneNumStyle1NewStyleCorrectFragment(sign, id);
        } else {
            mFragment = new ModPhoneNumStyle1CorrectFragment(sign, id);
        }
        mFragment.setArguments(bundle);
        // The argument is ignored, and gotoChild always shows mFragment.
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
        // Replace keeps a single fragment in the window content area, and commitAllowingStateLoss
        // lets the commit go through even after the activity state has been saved.
        ft.replace(android.R.id.content, mFragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
        // mFragment is assigned only in showFragment, so this check covers swipe calls that arrive
        // before it runs.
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
            // Returning true consumes the key, so default back handling does not finish the
            // activity while goBack is only rotating it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
