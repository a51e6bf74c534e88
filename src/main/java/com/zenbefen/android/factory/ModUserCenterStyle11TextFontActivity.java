/*
 * Lets the user pick one of four text sizes and remembers the choice under the "myFontUrl" key
 * with Util.save. Each row's tap and the screen's return to the front both go through changeState.
 * That method grays all four labels, shows only the chosen row's indicator image, colors that
 * row's label with the module button color, and saves the value. onCreate must read buttonColor
 * and bind the views before onResume runs setNewsDetailFont. setNewsDetailFont replays the stored
 * value, so the marks always match what was saved. Sizes are the strings "0" to "3", and an empty
 * or missing value becomes "1".
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle11.R;
import com.zenbefen.android.factory.util.Util;

public class ModUserCenterStyle11TextFontActivity extends BaseSimpleActivity{

    private LinearLayout usercenter11_tfl_ll_small;
    private LinearLayout usercenter11_tfl_ll_middle;
    private LinearLayout usercenter11_tfl_ll_big;
    private LinearLayout usercenter11_tfl_ll_bigger;
    private ImageView usercenter11_tfl_iv_small;
    private ImageView usercenter11_tfl_iv_middle;
    private ImageView usercenter11_tfl_iv_big;
    private ImageView usercenter11_tfl_iv_bigger;
    private TextView usercenter11_tfl_tv_label1;
    private TextView usercenter11_tfl_tv_label2;
    private TextView usercenter11_tfl_tv_label3;
    private TextView usercenter11_tfl_tv_label4;

    //设置按钮的颜色
    private int buttonColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background so only the inflated layout draws behind the content.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.usercenter11_text_font_layout);
        // Read before any changeState call, because every selection paints a label with this
        // color.
        buttonColor = ModuleData.getButtonBgColor(module_data);
        initViews();
        setListener();
    }

    /**
     * Must run before setListener and before onResume, since both dereference these view fields.
     */
    private void initViews(){
        usercenter11_tfl_ll_small = findViewById(R.id.usercenter11_tfl_ll_small);
        usercenter11_tfl_ll_middle = findViewById(R.id.usercenter11_tfl_ll_middle);
        usercenter11_tfl_ll_big = findViewById(R.id.usercenter11_tfl_ll_big);
        usercenter11_tfl_ll_bigger = findViewById(R.id.usercenter11_tfl_ll_bigger);
        usercenter11_tfl_iv_small = findViewById(R.id.usercenter11_tfl_iv_small);
        usercenter11_tfl_iv_middle = findViewById(R.id.usercenter11_tfl_iv_middle);
        usercenter11_tfl_iv_big = findViewById(R.id.usercenter11_tfl_iv_big);
        usercenter11_tfl_iv_bigger = findViewById(R.id.usercenter11_tfl_iv_bigger);
        usercenter11_tfl_tv_label1 = findViewById(R.id.usercenter11_tfl_tv_label1);
        usercenter11_tfl_tv_label2 = findViewById(R.id.usercenter11_tfl_tv_label2);
        usercenter11_tfl_tv_label3 = findViewById(R.id.usercenter11_tfl_tv_label3);
        usercenter11_tfl_tv_label4 = findViewById(R.id.usercenter11_tfl_tv_label4);
    }

    /**
     * Each row passes its fixed code: small "0", middle "1", big "2", bigger "3".
     */
    private void setListener(){
        //小
        usercenter11_tfl_ll_small.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                changeState("0");
            }
        });

        //中
        usercenter11_tfl_ll_middle.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                changeState("1");
            }
        });

        //大
        usercenter11_tfl_ll_big.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                changeState("2");
            }
        });

        //超大
        usercenter11_tfl_ll_bigger.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                changeState("3");
            }
        });
    }

    /**
     * Resets every label to the neutral gray so that, after changeState, only the selected label
     * keeps the button color.
     */
    private void textColorReSet(){
        usercenter11_tfl_tv_label1.setTextColor(Color.parseColor("#454545"));
        usercenter11_tfl_tv_label2.setTextColor(Color.parseColor("#454545"));
        usercenter11_tfl_tv_label3.setTextColor(Color.parseColor("#454545"));
        usercenter11_tfl_tv_label4.setTextColor(Color.parseColor("#454545"));
    }
    /**
     * A missing record selects "1". A record whose data is empty also ends at "1", because
     * changeState normalizes it. The value read is saved again on the way through.
     */
    public void setNewsDetailFont() {
		DBDetailBean dbBean = (DBDetailBean) Util.find(fdb,DBDetailBean.class,"myFontUrl");
        if(dbBean!=null) {
            changeState(dbBean.getData());
        }else{
            changeState("1");
        }
    }

    /**
     * Colors are reset before branching so the previous selection never stays highlighted. For
     * example, going from "2" to "0" leaves label3 gray and label1 in buttonColor. A value outside
     * "0" to "3" matches no branch. In that case all labels stay gray, the indicator images keep
     * their previous visibility, and the value is still saved.
     */
    private void changeState(String state){
        textColorReSet();
        if(TextUtils.isEmpty(state)) {
            state = "1";
        }
        if("0".equals(state)){
            Util.save(fdb, DBDetailBean.class,"0","myFontUrl");
            usercenter11_tfl_iv_small.setVisibility(View.VISIBLE);
            usercenter11_tfl_iv_middle.setVisibility(View.GONE);
            usercenter11_tfl_iv_big.setVisibility(View.GONE);
            usercenter11_tfl_iv_bigger.setVisibility(View.GONE);
            usercenter11_tfl_tv_label1.setTextColor(buttonColor);
        }
        if("1".equals(state)){
            usercenter11_tfl_iv_small.setVisibility(View.GONE);
            usercenter11_tfl_iv_middle.setVisibility(View.VISIBLE);
            usercenter11_tfl_iv_big.setVisibility(View.GONE);
            usercenter11_tfl_iv_bigger.setVisibility(View.GONE);
            usercenter11_tfl_tv_label2.setTextColor(buttonColor);
        }
        if("2".equals(state)){
            usercenter11_tfl_iv_small.setVisibility(View.GONE);
            usercenter11_tfl_iv_middle.setVisibility(View.GONE);
            usercenter11_tfl_iv_big.setVisibility(View.VISIBLE);
            usercenter11_tfl_iv_bigger.setVisibility(View.GONE);
            usercenter11_tfl_tv_label3.setTextColor(buttonColor);
        }
        if("3".equals(state)){
            usercenter11_tfl_iv_small.setVisibility(View.GONE);
            usercenter11_tfl_iv_middle.setVisibility(View.GONE);
            usercenter11_tfl_iv_big.setVisibility(View.GONE);
            usercenter11_tfl_iv_bigger.setVisibility(View.VISIBLE);
            usercenter11_tfl_tv_label4.setTextColor(buttonColor);
        }

        
        // Saves the normalized value, so an empty input is stored as "1" rather than as empty.
        Util.save(fdb, DBDetailBean.class, state,"myFontUrl");
    }

    /**
     * Sets a resource-based title in dark gray and the back icon on the action bar prepared by the
     * base class.
     */
    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(Util.getString(R.string.usercenter11_text_font_title));
        ((TextView)actionBar.getTitleView()).setTextColor(Color.parseColor("#333333"));
        actionBar.setBackView(R.drawable.nav_back_2x);

    }

    /**
     * Re-applies the saved size before the base resume, so the marks reflect any change made
     * elsewhere while this screen was hidden.
     */
    @Override
    protected void onResume() {
    	setNewsDetailFont();
        super.onResume();
    }
}
