/*
 * Edits the user's nickname and sends it to the server. The field starts with
 * Variable.SETTING_USER_NAME. A "save" text in the action bar takes the configured button color
 * only while the field is non-empty and differs from that name. onMenuClick repeats the same test
 * before submitting, so a gray save does nothing. updateNameSexBriefBirthDay puts only the
 * non-empty values into a map and calls userInfo/m_update_baseinfo with it, showing a progress
 * dialog while it waits. On success it refreshes the user info, then either toasts a server error
 * or closes the page after one second. The text watcher dereferences menuText, which initActionBar
 * creates.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.modusercenterstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SizeUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ModUserCenterStyle11UpdateNameActivity extends BaseSimpleActivity{

    private ImageView usercenter11_unl_iv_delete;
    private EditText usercenter11_unl_et_username;
    /**
     * Menu id used both when adding the save view in initActionBar and when matching taps in
     * onMenuClick.
     */
    private static final int RIGHT_ID = 16;
    /**
     * Color for the active save text, taken from the module's button background color.
     */
    private int clickColor;
    private TextView menuText;
    /**
     * Shared between updateNameSexBriefBirthDay and both response callbacks, which close it.
     */
    private ProgressDialog mDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.usercenter11_update_name_layout);
        initViews();
        // initData runs before setListener, so the initial setText happens before the watcher
        // exists and leaves the save text gray.
        initData();
        setListener();
    }

    private void initViews(){
        usercenter11_unl_et_username = findViewById(R.id.usercenter11_unl_et_username);
        usercenter11_unl_iv_delete = findViewById(R.id.usercenter11_unl_iv_delete);
    }

    private void initData(){
        // Falls back to white when the attribute is absent.
        clickColor = ConfigureUtils.getMultiColor(module_data,"attrs/button_backgroundcolor", "#ffffff");
        usercenter11_unl_et_username.setText(Variable.SETTING_USER_NAME);
    }

    private void setListener(){
        usercenter11_unl_et_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // TextUtils.equals compares contents, so trailing spaces count as a change. With a
                // stored name "Bob", typing "Bob " enables save, yet the request later trims it
                // back to "Bob".
                if(!TextUtils.isEmpty(usercenter11_unl_et_username.getText())&&!TextUtils.equals(usercenter11_unl_et_username.getText(),Variable.SETTING_USER_NAME)){
                    menuText.setTextColor(clickColor);
                }else{
                    menuText.setTextColor(Color.parseColor("#DADADA"));
                }
            }
        });

        usercenter11_unl_iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field fires afterTextChanged, which turns the save text gray again.
                usercenter11_unl_et_username.setText("");
            }
        });
    }

    /**
     * Without a connection it only toasts: no dialog appears and nothing is sent. A null or empty
     * argument leaves its key out of the map. onMenuClick passes only the nickname, so only
     * nick_name is sent.
     */
    protected void updateNameSexBriefBirthDay(final String nickName,final String sex,final String brief,final String birthday) {
        if (!Util.isConnected()) {
            showToast(getResources().getString(com.zenbefen.android.factory.usercenter.R.string.no_connection), 100);
            return;
        }
        // The dialog is shown before the request is built, and each callback closes it if it is
        // still showing.
        mDialog = MMProgress.showProgressDlg(mContext, null, com.zenbefen.android.factory.usercenter.R.string.user_updating, false, true, null);
        Map<String, String> map = new HashMap<>();
        String name = "";
        if (!Util.isEmpty(nickName)) {
            try {
                // If the encoding throws, name stays "" and nick_name is still put into the map as
                // an empty value.
                name = Util.enCodeUtf8(nickName.trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            map.put("nick_name", name);
        }

        if (!Util.isEmpty(sex)) {
            map.put("sex", sex);
        }
        if (!Util.isEmpty(birthday)) {
            map.put("birthday", birthday);
        }
        if (!TextUtils.isEmpty(brief)) {
            String briefParam = brief;
            try {
                briefParam = Util.enCodeUtf8(briefParam.trim());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            map.put("brief", briefParam);
        }
        // The map of encoded fields is handed to ConfigureUtils.getUrl together with the endpoint
        // key to form the request address.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update_baseinfo", map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {

                // Refreshes the cached user info first, whatever the response holds.
                Util.getUserInfo(mContext, null);
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.cancel();
                    mDialog.dismiss();
                }
                // With an empty body the dialog closes but the page stays open.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    // A body containing both keys is treated as a server error and the page stays
                    // open. ErrorText falls back to ErrorCode when it is empty, starts with "0x",
                    // or reads "null". For example, {"ErrorCode":"x","ErrorText":"null"} toasts
                    // "x".
                    if (response.contains("ErrorCode") && response.contains("ErrorText")) {
                        JSONObject job = new JSONObject(response);
                        String text = JsonUtil.parseJsonBykey(job, "ErrorText");
                        if(TextUtils.isEmpty(text) || text.startsWith("0x") || text.equalsIgnoreCase("null")){
                            text = JsonUtil.parseJsonBykey(job, "ErrorCode");
                        }
                        showToast(text, 100);
                        return ;
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                // The page closes one second later, leaving the user time to see the result before
                // it goes.
                Util.getHandler(mContext).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (null != mDialog && mDialog.isShowing()) {
                    mDialog.cancel();
                    mDialog.dismiss();
                }
                // Connectivity is checked again at failure time to pick between the
                // connection-error and no-connection messages.
                if(Util.isConnected()){
                    showToast(com.zenbefen.android.factory.usercenter.R.string.error_connection,100);
                }else{
                    showToast(com.zenbefen.android.factory.usercenter.R.string.no_connection,100);
                }
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getString(R.string.usercenter11_username));
        ((TextView)actionBar.getTitleView()).setTextColor(Color.parseColor("#333333"));

        // The save text starts gray; the text watcher recolors it later. It sits vertically
        // centered in a 60-dip-wide RelativeLayout with 12dp of vertical padding.
        menuText = Util.getNewTextView(mContext);
        menuText.setText(getString(R.string.user_save));
        menuText.setTextSize(16.0f);
        menuText.setTextColor(Color.parseColor("#DADADA"));
        int padding = SizeUtils.dp2px(12);
        menuText.setPadding(0,padding,0,padding);
        RelativeLayout rl = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Util.toDip(60), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(menuText, lp);
        actionBar.addMenu(RIGHT_ID, rl);
        actionBar.setBackView(R.drawable.nav_back_selector);


    }

    /**
     * Applies the same non-empty and changed test as the text watcher, so a tap while the text is
     * gray sends nothing.
     */
    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        if(mid == RIGHT_ID){
            if(!TextUtils.isEmpty(usercenter11_unl_et_username.getText())&&!TextUtils.equals(usercenter11_unl_et_username.getText(),Variable.SETTING_USER_NAME)){
                updateNameSexBriefBirthDay(usercenter11_unl_et_username.getText().toString(),null,null,null);
            }
        }
    }

}
