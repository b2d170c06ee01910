/*
 * Shows the signed-in user's profile, lets the user edit priced profile fields and up to ten
 * custom "diy" fields through two dialogs, and opens other screens for the nick, avatar, album and
 * several auth flows. Data comes in through getUserInfo, which posts the token, parses the reply
 * with UserInfoJson, stores the UserBean with MyConfig and calls setValue. setValue always
 * re-reads the bean from MyConfig and fills every row from it. An edit starts in onMyClick, which
 * sets the shared field_name and userFieldBean and then opens a dialog prefilled from that bean.
 * The dialog's confirm handler builds userParamFieldBean, and updateUserPriceInfo sends it with a
 * key derived from field_name; on success it writes the bean into the matching slot, saves it and
 * redraws. The same-sex toggle instead runs a three-step confirmation through the count field and
 * DialogUtil's callBack before updateUserInfo sends it.
 */
package user_info.user_info_1.code;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.RequestReturnBean;
import bean.UserBean;
import bean.UserFieldBean;

import ixronia.ixronia_1.code.CanPinAuthUI;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.custom_style.StyleUtils;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.AgeUtils;
import com.tormetro.utils.BitmapHelp;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;

import dranozo.dranozo_1.code.FuZhaAuthUI;

import altarex.altarex_1.code.HandsomeAuthUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me_album.me_album_1.code.MeAlbumUI;

import org.apache.http.Header;
import org.json.JSONObject;

import zalnenor.zalnenor_1.code.StarAuthUI;

import update_avatar.update_avatar_1.code.UpdateAvatarUI;

import update_nick.update_nick_1.code.UpdateNickUI;

public class UserInfoUI extends BaseUI implements DialogUtil.DialogClickCallBack {
    private ImageView iv_avatar;
    /**
     * Filled by setValue from userBean. tv_liking shows the bean's interest slot and tv_interest
     * shows its liking slot, which matches the keys the two setting icons use in onMyClick.
     */
    private TextView tv_nick, tv_sex, tv_sex_gay, tv_age, tv_marriage, tv_job, tv_telephone, tv_address, tv_liking, tv_interest;
    /**
     * Name and value labels for custom slot diy1; each slot's label gets the UserFieldBean name
     * and the value label gets its value.
     */
    private TextView tv_diy1_name, tv_diy1_value;
    private TextView tv_diy2_name, tv_diy2_value;
    private TextView tv_diy3_name, tv_diy3_value;
    private TextView tv_diy4_name, tv_diy4_value;
    private TextView tv_diy5_name, tv_diy5_value;
    private TextView tv_diy6_name, tv_diy6_value;
    private TextView tv_diy7_name, tv_diy7_value;
    private TextView tv_diy8_name, tv_diy8_value;
    private TextView tv_diy9_name, tv_diy9_value;
    private TextView tv_diy10_name, tv_diy10_value;
    /**
     * Each slot's divider and row are always shown or hidden together, depending on whether the
     * bean has that slot.
     */
    private View z_diy1_line;
    private RelativeLayout z_diy1;
    private View z_diy2_line;
    private RelativeLayout z_diy2;
    private View z_diy3_line;
    private RelativeLayout z_diy3;
    private View z_diy4_line;
    private RelativeLayout z_diy4;
    private View z_diy5_line;
    private RelativeLayout z_diy5;
    private View z_diy6_line;
    private RelativeLayout z_diy6;
    private View z_diy7_line;
    private RelativeLayout z_diy7;
    private View z_diy8_line;
    private RelativeLayout z_diy8;
    private View z_diy9_line;
    private RelativeLayout z_diy9;
    private View z_diy10_line;
    private RelativeLayout z_diy10;

    // more
    private TextView tv_dranozo, tv_altarex, tv_zalnenor;
    private TextView tv_job_is_auth;
    /**
     * Starts at 3 when the toggle is tapped and drops by one on each confirmation in callBack; the
     * request goes out only when it reaches 0.
     */
    private int count = 0;//设置同性取向倒计数 3次确认才能设置

    /**
     * dialogUtil shows only the confirmation tips. mDialog holds whichever edit dialog was created
     * last, so that the close buttons and a successful update can dismiss it.
     */
    private DialogUtil dialogUtil;
    private Dialog mDialog;
    /**
     * Re-read from MyConfig on every setValue call, so a local setter must be followed by
     * MyConfig.saveUserInfo before setValue runs, or the change is overwritten by the stored copy.
     */
    private UserBean userBean;
    /**
     * Built from dialog input on confirm. It is sent by updateUserPriceInfo, and on success it
     * becomes the new value of the slot named by field_name.
     */
    private UserFieldBean userParamFieldBean;
    /**
     * The current value of the slot being edited, used only to prefill the dialogs.
     */
    private UserFieldBean userFieldBean;
    /**
     * Starts with all ten diy names in order. setValue removes each name whose slot is in use, so
     * its size is the number of free slots and its first element is the next slot the add button
     * fills. Removing a name that is already gone does nothing, so repeated setValue calls are
     * harmless.
     */
    private List<String> listCustomField;//尚未使用的自定义字段名

    // dialog setting
    private TextView tv_dialog_setting_free, tv_dialog_setting_charge;// dialog共用
    private EditText et_dialog_setting_value, et_dialog_setting_price;
    /**
     * setting_auth is "0" for free and "1" for charged, both here and in the auth value sent to
     * the server.
     */
    private String dialog_setting_value, dialog_setting_price, setting_auth;
    /**
     * Shared by both dialogs. It selects the param_key sent to the server and the setter run on
     * success, so it must be set before a dialog opens.
     */
    private String field_name;// 要修改的字段

    // custom
    private TextView tv_dialog_custom_free, tv_dialog_custom_charge;
    /**
     * Counterparts of the settings-dialog fields for the custom-field dialog, which also has a
     * name input.
     */
    private EditText et_dialog_custom_name, et_dialog_custom_value, et_dialog_custom_price;
    private String dialog_custom_value, dialog_custom_name, dialog_custom_price, custom_auth;

    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.user_info_1);
    }

    @Override
    protected void findView_AddListener() {
        // Registers this activity as the click listener for each clickable row and setting icon;
        // onMyClick handles those ids.
        RelativeLayout z_avatar = (RelativeLayout) findViewById(R.id.z_avatar);
        z_avatar.setOnClickListener(this);
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);

        RelativeLayout z_nick = (RelativeLayout) findViewById(R.id.z_nick);
        z_nick.setOnClickListener(this);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_sex = (TextView) findViewById(R.id.tv_sex);

        tv_sex_gay = (TextView) findViewById(R.id.tv_sex_gay);
        tv_sex_gay.setOnClickListener(this);
        // Gives the toggle two background drawables; setValue decides its selected state from the
        // bean's gay value.
        StyleUtils.setTabBg(this, tv_sex_gay, new int[]{
                R.drawable.bg_gay_down,
                R.drawable.bg_gay_up
        });
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_marriage = (TextView) findViewById(R.id.tv_marriage);
        tv_job = (TextView) findViewById(R.id.tv_job);
        ImageView iv_job_setting = (ImageView) findViewById(R.id.iv_job_setting);
        iv_job_setting.setOnClickListener(this);
        tv_job_is_auth = (TextView) findViewById(R.id.tv_job_is_auth);

        tv_liking = (TextView) findViewById(R.id.tv_liking);
        ImageView iv_liking_setting = (ImageView) findViewById(R.id.iv_liking_setting);
        iv_liking_setting.setOnClickListener(this);
        tv_interest = (TextView) findViewById(R.id.tv_interest);
        ImageView iv_interest_setting = (ImageView) findViewById(R.id.iv_interest_setting);
        iv_interest_setting.setOnClickListener(this);

        tv_telephone = (TextView) findViewById(R.id.tv_telephone);
        ImageView iv_telephone_setting = (ImageView) findViewById(R.id.iv_telephone_setting);
        iv_telephone_setting.setOnClickListener(this);
        tv_address = (TextView) findViewById(R.id.tv_address);
        ImageView iv_address_setting = (ImageView) findViewById(R.id.iv_address_setting);
        iv_address_setting.setOnClickListener(this);
        //自定义字段
        z_diy1_line = findViewById(R.id.z_diy1_line);
        z_diy1 = (RelativeLayout) findViewById(R.id.z_diy1);
        tv_diy1_name = (TextView) findViewById(R.id.tv_diy1_name);
        tv_diy1_value = (TextView) findViewById(R.id.tv_diy1_value);
        ImageView iv_diy1_setting = (ImageView) findViewById(R.id.iv_diy1_setting);
        iv_diy1_setting.setOnClickListener(this);

        z_diy2_line = findViewById(R.id.z_diy2_line);
        z_diy2 = (RelativeLayout) findViewById(R.id.z_diy2);
        tv_diy2_name = (TextView) findViewById(R.id.tv_diy2_name);
        tv_diy2_value = (TextView) findViewById(R.id.tv_diy2_value);
        ImageView iv_diy2_setting = (ImageView) findViewById(R.id.iv_diy2_setting);
        iv_diy2_setting.setOnClickListener(this);

        z_diy3_line = findViewById(R.id.z_diy3_line);
        z_diy3 = (RelativeLayout) findViewById(R.id.z_diy3);
        tv_diy3_name = (TextView) findViewById(R.id.tv_diy3_name);
        tv_diy3_value = (TextView) findViewById(R.id.tv_diy3_value);
        ImageView iv_diy3_setting = (ImageView) findViewById(R.id.iv_diy3_setting);
        iv_diy3_setting.setOnClickListener(this);

        z_diy4_line = findViewById(R.id.z_diy4_line);
        z_diy4 = (RelativeLayout) findViewById(R.id.z_diy4);
        tv_diy4_name = (TextView) findViewById(R.id.tv_diy4_name);
        tv_diy4_value = (TextView) findViewById(R.id.tv_diy4_value);
        ImageView iv_diy4_setting = (ImageView) findViewById(R.id.iv_diy4_setting);
        iv_diy4_setting.setOnClickListener(this);

        z_diy5_line = findViewById(R.id.z_diy5_line);
        z_diy5 = (RelativeLayout) findViewById(R.id.z_diy5);
        tv_diy5_name = (TextView) findViewById(R.id.tv_diy5_name);
        tv_diy5_value = (TextView) findViewById(R.id.tv_diy5_value);
        ImageView iv_diy5_setting = (ImageView) findViewById(R.id.iv_diy5_setting);
        iv_diy5_setting.setOnClickListener(this);

        z_diy6_line = findViewById(R.id.z_diy6_line);
        z_diy6 = (RelativeLayout) findViewById(R.id.z_diy6);
        tv_diy6_name = (TextView) findViewById(R.id.tv_diy6_name);
        tv_diy6_value = (TextView) findViewById(R.id.tv_diy6_value);
        ImageView iv_diy6_setting = (ImageView) findViewById(R.id.iv_diy6_setting);
        iv_diy6_setting.setOnClickListener(this);

        z_diy7_line = findViewById(R.id.z_diy7_line);
        z_diy7 = (RelativeLayout) findViewById(R.id.z_diy7);
        tv_diy7_name = (TextView) findViewById(R.id.tv_diy7_name);
        tv_diy7_value = (TextView) findViewById(R.id.tv_diy7_value);
        ImageView iv_diy7_setting = (ImageView) findViewById(R.id.iv_diy7_setting);
        iv_diy7_setting.setOnClickListener(this);

        z_diy8_line = findViewById(R.id.z_diy8_line);
        z_diy8 = (RelativeLayout) findViewById(R.id.z_diy8);
        tv_diy8_name = (TextView) findViewById(R.id.tv_diy8_name);
        tv_diy8_value = (TextView) findViewById(R.id.tv_diy8_value);
        ImageView iv_diy8_setting = (ImageView) findViewById(R.id.iv_diy8_setting);
        iv_diy8_setting.setOnClickListener(this);

        z_diy9_line = findViewById(R.id.z_diy9_line);
        z_diy9 = (RelativeLayout) findViewById(R.id.z_diy9);
        tv_diy9_name = (TextView) findViewById(R.id.tv_diy9_name);
        tv_diy9_value = (TextView) findViewById(R.id.tv_diy9_value);
        ImageView iv_diy9_setting = (ImageView) findViewById(R.id.iv_diy9_setting);
        iv_diy9_setting.setOnClickListener(this);

        z_diy10_line = findViewById(R.id.z_diy10_line);
        z_diy10 = (RelativeLayout) findViewById(R.id.z_diy10);
        tv_diy10_name = (TextView) findViewById(R.id.tv_diy10_name);
        tv_diy10_value = (TextView) findViewById(R.id.tv_diy10_value);
        ImageView iv_diy10_setting = (ImageView) findViewById(R.id.iv_diy10_setting);
        iv_diy10_setting.setOnClickListener(this);
        // album
        RelativeLayout z_album = (RelativeLayout) findViewById(R.id.z_album);
        z_album.setOnClickListener(this);
        ImageView iv_album_setting = (ImageView) findViewById(R.id.iv_album_setting);
        iv_album_setting.setOnClickListener(this);
        ImageView iv_update_occupation_setting = (ImageView) findViewById(R.id.iv_update_occupation_setting);
        iv_update_occupation_setting.setOnClickListener(this);
        // more
        RelativeLayout z_altarex = (RelativeLayout) findViewById(R.id.z_altarex);
        z_altarex.setOnClickListener(this);
        tv_altarex = (TextView) findViewById(R.id.tv_altarex);

        RelativeLayout z_dranozo = (RelativeLayout) findViewById(R.id.z_dranozo);
        z_dranozo.setOnClickListener(this);
        tv_dranozo = (TextView) findViewById(R.id.tv_dranozo);

        RelativeLayout z_ixronia = (RelativeLayout) findViewById(R.id.z_ixronia);
        z_ixronia.setOnClickListener(this);

        RelativeLayout z_zalnenor = (RelativeLayout) findViewById(R.id.z_zalnenor);
        z_zalnenor.setOnClickListener(this);
        tv_zalnenor = (TextView) findViewById(R.id.tv_zalnenor);
    }

    @Override
    protected void prepareData() {
        // getCustomFieldName must run before getUserInfo, because the success callback calls
        // setValue, which removes names from listCustomField.
        setTitle("用户信息");
        // The right button is the add-custom-field action handled under z_right in onMyClick.
        setRightButton(R.drawable.icon_add_field);
        dialogUtil = new DialogUtil();
        dialogUtil.setCallBack(this);
        dialogUtil.setDialogWidth(Constants.width, false);
        getCustomFieldName();
        getUserInfo();
    }

    @Override
    protected void onResume() {
        // Redraws from the stored copy in MyConfig without a new request.
        super.onResume();
        setValue();
    }

    @Override
    protected void onMyClick(View v) {
        switch (v.getId()) {
            // Add-custom-field button; it does nothing until a user bean has been loaded.
            case com.hyphenate.easeui.R.id.z_right:
                if (userBean == null) {
                    break;
                }
                String type = userBean.getType();
                // Type "1" users may add only while more than 7 slots are free, which means at
                // most 3 in use. With 3 slots used, 7 remain, 7 > 7 is false, and the toast shows.
                // Other types may add while any slot is free.
                if ("1".equals(type)) {// 普通用户最多自定义3个
                    if (listCustomField != null && listCustomField.size() > 7) {
                        // Takes the first free name. With diy1 and diy2 in use, the list is diy3
                        // to diy10, so the new field goes to diy3.
                        field_name = listCustomField.get(0);
                        // An empty bean rather than null makes showCustomDialog take its prefill
                        // branch, so the inputs start empty, "free" is selected and custom_auth is
                        // reset to "0".
                        userFieldBean = new UserFieldBean();
                        showCustomDialog();
                    } else {
                        MyApplication.getInstance().showToast("普通用户只能自定义3个");
                    }
                } else {
                    if (listCustomField != null && listCustomField.size() > 0) {
                        field_name = listCustomField.get(0);
                        userFieldBean = new UserFieldBean();
                        showCustomDialog();
                    } else {
                        MyApplication.getInstance().showToast("您最多只能自定义10个");
                    }
                }
                break;
            case R.id.z_nick:
                startActivity(new Intent(this, UpdateNickUI.class));
                break;
            case R.id.z_avatar:
                startActivity(new Intent(this, UpdateAvatarUI.class));
                break;
            // Only a value of "0" starts the confirmation; with any other value the tap does
            // nothing.
            case R.id.tv_sex_gay:
                if (userBean != null) {
                    String gay = userBean.getGay();
                    if ("0".equals(gay)) {
                        // Three confirmations are needed; callBack counts them down from this
                        // value.
                        count = 3;
                        dialogUtil.showTipDialog(this, "设置后只有同性可以看见，同性设置后不可修改，您需要三次确认，您确定要设置吗？");
                    }
                }

                break;
            case R.id.z_album:
                startActivity(new Intent(this, MeAlbumUI.class));
                break;
            case R.id.z_altarex:
                startActivity(new Intent(this, HandsomeAuthUI.class));
                break;
            case R.id.z_zalnenor:
                Intent intent = new Intent(this, StarAuthUI.class);
                // The whole bean goes to StarAuthUI as the "bean" extra, which may be null if no
                // info has loaded yet.
                intent.putExtra("bean", userBean);
                startActivity(intent);
                break;
            case R.id.iv_job_setting:
                if (userBean != null) {
                    String star = userBean.getStar();
                    // From 3 stars upward the job field is locked, the same threshold setValue
                    // uses to show the job auth label. A non-empty star value must be numeric or
                    // parseInt throws.
                    if (!Utils.isEmity(star) && Integer.parseInt(star) >= 3) {//认证用户不可设置
                        MyApplication.getInstance().showToast("职业认证后不可修改");
                    } else {
                        field_name = "job";
                        userFieldBean = userBean.getJob();
                        showSettingDialog();
                    }
                }
                break;
            case R.id.iv_telephone_setting:
                if (userBean != null) {
                    field_name = "telephone";
                    userFieldBean = userBean.getTelephone();
                    showSettingDialog();
                }
                break;
            case R.id.iv_liking_setting:
                if (userBean != null) {
                    // The liking icon edits the "interest" key and the interest icon edits
                    // "liking", the same pairing setValue uses for the two labels.
                    field_name = "interest";
                    userFieldBean = userBean.getInterest();
                    showSettingDialog();
                }
                break;
            case R.id.iv_interest_setting:
                if (userBean != null) {
                    field_name = "liking";
                    userFieldBean = userBean.getLiking();
                    showSettingDialog();
                }
                break;
            case R.id.iv_address_setting:
                if (userBean != null) {
                    field_name = "address";
                    userFieldBean = userBean.getAddress();
                    showSettingDialog();
                }
                break;
            case R.id.iv_diy1_setting:
                if (userBean != null) {
                    // Custom-slot icons edit an existing slot, so the dialog is prefilled from
                    // that slot's bean. The icons are reachable only on rows that setValue shows,
                    // which are those with a non-null bean.
                    field_name = "diy1";
                    userFieldBean = userBean.getDiy1();
                    showCustomDialog();
                }
                break;
            case R.id.iv_diy2_setting:
                if (userBean != null) {
                    field_name = "diy2";
                    userFieldBean = userBean.getDiy2();
                    showCustomDialog();
                }
                break;
            case R.id.iv_diy3_setting:
                if (userBean != null) {
                    field_name = "diy3";
                    userFieldBean = userBean.getDiy3();
                    showCustomDialog();
                }
                break;
            case R.id.iv_diy4_setting:
                if (userBean != null) {
                    field_name = "diy4";
                    userFieldBean = userBean.getDiy4();
                    showCustomDialog();
                }
                break;
            case R.id.iv_diy5_setting:
                if (userBean != null) {
                    field_name = "diy5";
                    userFieldBean = userBean.getDiy5();
                    showCustomDialog();
                }
                break;
            case R.id.iv_diy6_setting:
                if (userBean != null) {
                    field_name = "diy6";
                    userFieldBean = userBean.getDiy6();
                    showCustomDialog();
                }
                break;
            case R.id.iv_diy7_setting:
                if (userBean != null) {
                    field_name = "diy7";
                    userFieldBean = userBean.getDiy7();
                    showCustomDialog();
                }
                break;
            case R.id.iv_diy8_setting:
                if (userBean != null) {
                    field_name = "diy8";
                    userFieldBean = userBean.getDiy8();
                    showCustomDialog();
                }
                break;
            case R.id.iv_diy9_setting:
                if (userBean != null) {
                    field_name = "diy9";
                    userFieldBean = userBean.getDiy9();
                    showCustomDialog();
                }
                break;
            case R.id.iv_diy10_setting:
                if (userBean != null) {
                    field_name = "diy10";
                    userFieldBean = userBean.getDiy10();
                    showCustomDialog();
                }
                break;
            case R.id.iv_album_setting:
                if (userBean != null) {
                    // The "imgs" and "joblog" fields use the settings dialog with the value input
                    // hidden, so only free or charged and the price are set.
                    field_name = "imgs";
                    userFieldBean = userBean.getImgs();
                    showSettingDialog();
                }
                break;
            case R.id.iv_update_occupation_setting:
                if (userBean != null) {
                    field_name = "joblog";
                    userFieldBean = userBean.getJoblog();
                    showSettingDialog();
                }
                break;
            case R.id.z_dranozo:
                if (userBean != null) {
                    // The screen opens only while fuzha is neither "1" nor "2", the two values for
                    // which setValue shows a label.
                    String fuzha = userBean.getFuzha();
                    if (!"1".equals(fuzha) && !"2".equals(fuzha)) {
                        startActivity(new Intent(this, FuZhaAuthUI.class));
                    }
                }
                break;
            case R.id.z_ixronia:
                startActivity(new Intent(this, CanPinAuthUI.class));
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // Posts only the access token. On failure only the handler's default runs, so the screen
        // keeps showing the stored copy.
        String url = HttpUtil.getUrl("/user/userInfo");
        Map<String, String> map = new HashMap<>();
        map.put("access_token", MyConfig.getToken(this));
        HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The parsed JSON is turned back into a string for UserInfoJson, which returns a
                // RequestReturnBean with a code and the UserBean as its object.
                RequestReturnBean returnBean = UserInfoJson.getUserInfo(response.toString());
                if (HttpUtil.isSuccess(UserInfoUI.this, returnBean.getCode())) {
                    userBean = (UserBean) returnBean.getObject();
                    // Saved before setValue because setValue reads the bean back from MyConfig,
                    // not from this field.
                    MyConfig.saveUserInfo(UserInfoUI.this, userBean);
                    setValue();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 修改用户信息
     */
    private void updateUserPriceInfo() {
        // Requires field_name and userParamFieldBean to be set, which the dialog confirm handler
        // does just before calling.
        String url = HttpUtil.getUrl("/user/updateUserPriceInfo");
        Map<String, String> map = new HashMap<>();
        map.put("access_token", MyConfig.getToken(
                this
        ));
        // The server identifies the field by a numeric key string that getParam_key_Id derives
        // from field_name.
        map.put("param_key", getParam_key_Id());
        // Name and value are sent only when non-empty. The settings dialog never sets a name, and
        // "imgs" or "joblog" may have an empty value, so those keys are then left out.
        if (!Utils.isEmity(userParamFieldBean.getName())) {
            map.put("name", userParamFieldBean.getName());
        }
        if (!Utils.isEmity(userParamFieldBean.getValue())) {
            map.put("value", userParamFieldBean.getValue());
        }
        // Auth and price are always sent; the price may be an empty string when the field is free.
        map.put("auth", userParamFieldBean.getAuth());
        map.put("price", userParamFieldBean.getPrice());
        HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                RequestReturnBean returnBean = UserInfoJson.updateUserInfo(response.toString());
                if (HttpUtil.isSuccess(UserInfoUI.this, returnBean.getCode())) {
                    // field_name is read again here, when the reply arrives, to choose the slot
                    // that receives the new bean. Keys outside this chain update nothing locally.
                    if ("job".equals(field_name)) {
                        userBean.setJob(userParamFieldBean);
                    } else if ("telephone".equals(field_name)) {
                        userBean.setTelephone(userParamFieldBean);
                    } else if ("interest".equals(field_name)) {
                        userBean.setInterest(userParamFieldBean);
                    } else if ("liking".equals(field_name)) {
                        userBean.setLiking(userParamFieldBean);
                    } else if ("address".equals(field_name)) {
                        userBean.setAddress(userParamFieldBean);
                    } else if ("imgs".equals(field_name)) {
                        userBean.setImgs(userParamFieldBean);
                    } else if ("joblog".equals(field_name)) {
                        userBean.setJoblog(userParamFieldBean);
                    } else if ("diy1".equals(field_name)) {
                        userBean.setDiy1(userParamFieldBean);
                    } else if ("diy2".equals(field_name)) {
                        userBean.setDiy2(userParamFieldBean);
                    } else if ("diy3".equals(field_name)) {
                        userBean.setDiy3(userParamFieldBean);
                    } else if ("diy4".equals(field_name)) {
                        userBean.setDiy4(userParamFieldBean);
                    } else if ("diy5".equals(field_name)) {
                        userBean.setDiy5(userParamFieldBean);
                    } else if ("diy6".equals(field_name)) {
                        userBean.setDiy6(userParamFieldBean);
                    } else if ("diy7".equals(field_name)) {
                        userBean.setDiy7(userParamFieldBean);
                    } else if ("diy8".equals(field_name)) {
                        userBean.setDiy8(userParamFieldBean);
                    } else if ("diy9".equals(field_name)) {
                        userBean.setDiy9(userParamFieldBean);
                    } else if ("diy10".equals(field_name)) {
                        userBean.setDiy10(userParamFieldBean);
                    }
                    // Save, close the dialog, then redraw; the dialog stays open on an error code
                    // so the user can retry.
                    MyConfig.saveUserInfo(UserInfoUI.this, userBean);
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }
                    setValue();
                    MyApplication.getInstance().showToast("设置成功");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void updateUserInfo() {
        // Sends only gay=1; there is no request that sets it back, and the toggle starts the flow
        // only from "0".
        String url = HttpUtil.getUrl("/user/updateUserInfo");
        Map<String, String> map = new HashMap<>();
        map.put("access_token", MyConfig.getToken(this));
        map.put("gay", "1");
        HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                RequestReturnBean returnBean = UserInfoJson.updateUserInfo(response.toString());
                if (HttpUtil.isSuccess(UserInfoUI.this, returnBean.getCode())) {
                    // Mirrors the server change locally and saves it, so that the following
                    // setValue sees it.
                    userBean.setGay("1");
                    MyConfig.saveUserInfo(UserInfoUI.this, userBean);
                    setValue();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    private void setValue() {
        // Replaces userBean with the stored copy. If nothing is stored, the views are left
        // unchanged.
        userBean = MyConfig.getUserInfo(this);
        if (userBean != null) {
            BitmapHelp.loadCircleImg(this, iv_avatar, userBean.getAvatar(), R.drawable.default_avatar_circle);
            tv_nick.setText(userBean.getUser_nick());
            UserFieldBean sexBean = userBean.getSex();
            if (sexBean != null) {
                String sex = sexBean.getValue();
                // Sex codes: "1" is male, "2" is female, and any other value, including null,
                // shows unknown. The label is shown only when a sex bean exists.
                if ("1".equals(sex)) {
                    tv_sex.setText("男");
                } else if ("2".equals(sex)) {
                    tv_sex.setText("女");
                } else {
                    tv_sex.setText("未知");
                }
                tv_sex.setVisibility(View.VISIBLE);
            }
            String gay = userBean.getGay();
            if ("1".equals(gay)) {
                // The selected state switches the toggle's background set in findView_AddListener.
                tv_sex_gay.setSelected(true);
            } else {
                tv_sex_gay.setSelected(false);
            }
            UserFieldBean birthdayBean = userBean.getBirthday();
            if (birthdayBean != null) {
                // The birthday value is a timestamp string parsed as a long for AgeUtils. An empty
                // value or "0" hides the age instead of parsing.
                if (!Utils.isEmity(birthdayBean.getValue()) && !"0".equals(birthdayBean.getValue())) {
                    int age = AgeUtils.getAgeFromBirthTime(Long.parseLong(birthdayBean.getValue()));
                    tv_age.setText(age + "");
                    tv_age.setVisibility(View.VISIBLE);
                } else {
                    tv_age.setVisibility(View.GONE);
                }
            } else {
                tv_age.setVisibility(View.GONE);
            }
            UserFieldBean marital_statusBean = userBean.getMarital_status();
            if (marital_statusBean != null) {
                String marital = marital_statusBean.getValue();
                // Codes 1 to 3 set single, married or in a relationship. Any other code leaves the
                // previous text but still shows the label.
                if ("1".equals(marital)) {
                    tv_marriage.setText("单身");
                } else if ("2".equals(marital)) {
                    tv_marriage.setText("已婚");
                } else if ("3".equals(marital)) {
                    tv_marriage.setText("恋爱中");
                }
                tv_marriage.setVisibility(View.VISIBLE);
            } else {
                tv_marriage.setVisibility(View.GONE);
            }
            UserFieldBean jobBean = userBean.getJob();
            if (jobBean != null) {
                tv_job.setText(jobBean.getValue());
                tv_job.setVisibility(View.VISIBLE);
            } else {
                // Text fields use INVISIBLE when missing, so they keep their space, while age and
                // marriage use GONE.
                tv_job.setVisibility(View.INVISIBLE);
            }
            UserFieldBean telephoneBean = userBean.getTelephone();
            if (telephoneBean != null) {
                tv_telephone.setText(telephoneBean.getValue());
                tv_telephone.setVisibility(View.VISIBLE);
            } else {
                tv_telephone.setVisibility(View.INVISIBLE);
            }
            UserFieldBean likingBean = userBean.getInterest();
            if (likingBean != null) {
                tv_liking.setText(likingBean.getValue());
                tv_liking.setVisibility(View.VISIBLE);
            } else {
                tv_liking.setVisibility(View.INVISIBLE);
            }
            UserFieldBean interestBean = userBean.getLiking();
            if (interestBean != null) {
                tv_interest.setText(interestBean.getValue());
                tv_interest.setVisibility(View.VISIBLE);
            } else {
                tv_interest.setVisibility(View.INVISIBLE);
            }
            UserFieldBean addressBean = userBean.getAddress();
            if (addressBean != null) {
                tv_address.setText(addressBean.getValue());
                tv_address.setVisibility(View.VISIBLE);
            } else {
                tv_address.setVisibility(View.INVISIBLE);
            }
            // A used slot shows its divider and row and is removed from the free list, so the add
            // button skips it. An unused slot is hidden but not added back to the list.
            UserFieldBean diy1 = userBean.getDiy1();
            if (diy1 != null) {
                tv_diy1_name.setText(diy1.getName());
                tv_diy1_value.setText(diy1.getValue());
                z_diy1_line.setVisibility(View.VISIBLE);
                z_diy1.setVisibility(View.VISIBLE);
                listCustomField.remove("diy1");
            } else {
                z_diy1_line.setVisibility(View.GONE);
                z_diy1.setVisibility(View.GONE);
            }
            UserFieldBean diy2 = userBean.getDiy2();
            if (diy2 != null) {
                tv_diy2_name.setText(diy2.getName());
                tv_diy2_value.setText(diy2.getValue());
                z_diy2_line.setVisibility(View.VISIBLE);
                z_diy2.setVisibility(View.VISIBLE);
                listCustomField.remove("diy2");
            } else {
                z_diy2_line.setVisibility(View.GONE);
                z_diy2.setVisibility(View.GONE);
            }
            UserFieldBean diy3 = userBean.getDiy3();
            if (diy3 != null) {
                tv_diy3_name.setText(diy3.getName());
                tv_diy3_value.setText(diy3.getValue());
                z_diy3_line.setVisibility(View.VISIBLE);
                z_diy3.setVisibility(View.VISIBLE);
                listCustomField.remove("diy3");
            } else {
                z_diy3_line.setVisibility(View.GONE);
                z_diy3.setVisibility(View.GONE);
            }
            UserFieldBean diy4 = userBean.getDiy4();
            if (diy4 != null) {
                tv_diy4_name.setText(diy4.getName());
                tv_diy4_value.setText(diy4.getValue());
                z_diy4_line.setVisibility(View.VISIBLE);
                z_diy4.setVisibility(View.VISIBLE);
                listCustomField.remove("diy4");
            } else {
                z_diy4_line.setVisibility(View.GONE);
                z_diy4.setVisibility(View.GONE);
            }
            UserFieldBean diy5 = userBean.getDiy5();
            if (diy5 != null) {
                tv_diy5_name.setText(diy5.getName());
                tv_diy5_value.setText(diy5.getValue());
                z_diy5_line.setVisibility(View.VISIBLE);
                z_diy5.setVisibility(View.VISIBLE);
                listCustomField.remove("diy5");
            } else {
                z_diy5_line.setVisibility(View.GONE);
                z_diy5.setVisibility(View.GONE);
            }
            UserFieldBean diy6 = userBean.getDiy6();
            if (diy6 != null) {
                tv_diy6_name.setText(diy6.getName());
                tv_diy6_value.setText(diy6.getValue());
                z_diy6_line.setVisibility(View.VISIBLE);
                z_diy6.setVisibility(View.VISIBLE);
                listCustomField.remove("diy6");
            } else {
                z_diy6_line.setVisibility(View.GONE);
                z_diy6.setVisibility(View.GONE);
            }
            UserFieldBean diy7 = userBean.getDiy7();
            if (diy7 != null) {
                tv_diy7_name.setText(diy7.getName());
                tv_diy7_value.setText(diy7.getValue());
                z_diy7_line.setVisibility(View.VISIBLE);
                z_diy7.setVisibility(View.VISIBLE);
                listCustomField.remove("diy7");
            } else {
                z_diy7_line.setVisibility(View.GONE);
                z_diy7.setVisibility(View.GONE);
            }
            UserFieldBean diy8 = userBean.getDiy8();
            if (diy8 != null) {
                tv_diy8_name.setText(diy8.getName());
                tv_diy8_value.setText(diy8.getValue());
                z_diy8_line.setVisibility(View.VISIBLE);
                z_diy8.setVisibility(View.VISIBLE);
                listCustomField.remove("diy8");
            } else {
                z_diy8_line.setVisibility(View.GONE);
                z_diy8.setVisibility(View.GONE);
            }
            UserFieldBean diy9 = userBean.getDiy9();
            if (diy9 != null) {
                tv_diy9_name.setText(diy9.getName());
                tv_diy9_value.setText(diy9.getValue());
                z_diy9_line.setVisibility(View.VISIBLE);
                z_diy9.setVisibility(View.VISIBLE);
                listCustomField.remove("diy9");
            } else {
                z_diy9_line.setVisibility(View.GONE);
                z_diy9.setVisibility(View.GONE);
            }
            UserFieldBean diy10 = userBean.getDiy10();
            if (diy10 != null) {
                tv_diy10_name.setText(diy10.getName());
                tv_diy10_value.setText(diy10.getValue());
                z_diy10_line.setVisibility(View.VISIBLE);
                z_diy10.setVisibility(View.VISIBLE);
                listCustomField.remove("diy10");
            } else {
                z_diy10_line.setVisibility(View.GONE);
                z_diy10.setVisibility(View.GONE);
            }
            // Cert codes 1 to 5 pick one of five labels; anything else, including null, shows not
            // certified.
            String cart = userBean.getCert();
            if ("1".equals(cart)) {
                tv_altarex.setText("帅哥");
            } else if ("2".equals(cart)) {
                tv_altarex.setText("有钱帅哥");
            } else if ("3".equals(cart)) {
                tv_altarex.setText("美女");
            } else if ("4".equals(cart)) {
                tv_altarex.setText("微胖美女");
            } else if ("5".equals(cart)) {
                tv_altarex.setText("有钱美女");
            } else {
                tv_altarex.setText("未认证");
            }
            String fuzha = userBean.getFuzha();
            // Other fuzha values leave the label's earlier text unchanged.
            if ("1".equals(fuzha)) {
                tv_dranozo.setText("腐认证");
            } else if ("2".equals(fuzha)) {
                tv_dranozo.setText("渣认证");
            }
            String star = userBean.getStar();
            // Only "0" shows not certified; any other value is shown followed by the star suffix.
            if ("0".equals(star)) {
                tv_zalnenor.setText("未认证");
            } else {
                tv_zalnenor.setText(star + "星认证");
            }
            // From 3 stars upward the job auth label shows; a non-empty star must parse as an
            // integer.
            if (!Utils.isEmity(star) && Integer.parseInt(star) >= 3) {//三星及以上才显示职业认证
                tv_job_is_auth.setVisibility(View.VISIBLE);
            } else {
                tv_job_is_auth.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置弹窗
     */
    public void showSettingDialog() {
        // Builds a new dialog on every call and stores its views in fields so that
        // onDialogClickListener can read them. mDialog then points at this dialog.
        mDialog = new Dialog(this, R.style.custom_dialog_style);
        View view = View.inflate(this, R.layout.dialog_setting, null);
        view.findViewById(R.id.z_dialog_setting_close).setOnClickListener(onDialogClickListener);
        TextView tv_dialog_setting_desc = (TextView) view.findViewById(R.id.tv_dialog_setting_desc);
        et_dialog_setting_value = (EditText) view.findViewById(R.id.et_dialog_setting_value);
        tv_dialog_setting_free = (TextView) view.findViewById(R.id.tv_dialog_setting_free);
        tv_dialog_setting_free.setOnClickListener(onDialogClickListener);
        tv_dialog_setting_charge = (TextView) view.findViewById(R.id.tv_dialog_setting_charge);
        tv_dialog_setting_charge.setOnClickListener(onDialogClickListener);
        et_dialog_setting_price = (EditText) view.findViewById(R.id.et_dialog_setting_price);
        view.findViewById(R.id.tv_dialog_setting_sure).setOnClickListener(onDialogClickListener);

        // The description and value input are hidden for "imgs" and "joblog"; the confirm handler
        // also skips the empty-value check for these two keys.
        if ("imgs".equals(field_name) || "joblog".equals(field_name)) {
            tv_dialog_setting_desc.setVisibility(View.GONE);
            et_dialog_setting_value.setVisibility(View.GONE);
        }
        // A field never set opens as free.
        setting_auth = "0";
        tv_dialog_setting_free.setSelected(true);
        // Prefill from the current slot. A charged field also shows its stored price; any auth
        // other than "1" counts as free.
        if (userFieldBean != null) {
            et_dialog_setting_value.setText(userFieldBean.getValue());
            String auth = userFieldBean.getAuth();
            if ("1".equals(auth)) {//收费
                setting_auth = "1";
                tv_dialog_setting_free.setSelected(false);
                tv_dialog_setting_charge.setSelected(true);
                et_dialog_setting_price.setText(userFieldBean.getPrice());
            } else {
                setting_auth = "0";
                tv_dialog_setting_free.setSelected(true);
                tv_dialog_setting_charge.setSelected(false);
            }
        }
        mDialog.setContentView(view);
        // Touches outside the dialog do not close it; only the close view or a successful update
        // does.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        // Width is the screen width minus twice a tenth of it, with integer division. For 1080
        // that is 1080 - 108 * 2 = 864; for 1085 it is 1085 - 216 = 869.
        attributes.width = Constants.width - Constants.width / 10 * 2;
        mDialog.getWindow().setAttributes(attributes);
    }

    /**
     * 自定义字段弹窗
     */
    public void showCustomDialog() {
        // Same build pattern as showSettingDialog, but with a name input. custom_auth is set only
        // in the prefill branch, which is why callers pass a non-null bean.
        mDialog = new Dialog(this, R.style.custom_dialog_style);
        View view = View.inflate(this, R.layout.dialog_custom, null);
        view.findViewById(R.id.z_dialog_custom_close).setOnClickListener(onDialogClickListener);
        et_dialog_custom_name = (EditText) view.findViewById(R.id.et_dialog_custom_name);
        et_dialog_custom_value = (EditText) view.findViewById(R.id.et_dialog_custom_value);
        tv_dialog_custom_free = (TextView) view.findViewById(R.id.tv_dialog_custom_free);
        tv_dialog_custom_free.setOnClickListener(onDialogClickListener);
        tv_dialog_custom_charge = (TextView) view.findViewById(R.id.tv_dialog_custom_charge);
        tv_dialog_custom_charge.setOnClickListener(onDialogClickListener);
        et_dialog_custom_price = (EditText) view.findViewById(R.id.et_dialog_custom_price);
        view.findViewById(R.id.tv_dialog_custom_sure).setOnClickListener(onDialogClickListener);
        if (userFieldBean != null) {
            et_dialog_custom_name.setText(userFieldBean.getName());
            et_dialog_custom_value.setText(userFieldBean.getValue());
            String auth = userFieldBean.getAuth();
            if ("1".equals(auth)) {//收费
                custom_auth = "1";
                tv_dialog_custom_free.setSelected(false);
                tv_dialog_custom_charge.setSelected(true);
                et_dialog_custom_price.setText(userFieldBean.getPrice());
            } else {
                custom_auth = "0";
                tv_dialog_custom_free.setSelected(true);
                tv_dialog_custom_charge.setSelected(false);
            }
        }
        mDialog.setContentView(view);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        WindowManager.LayoutParams attributes = mDialog.getWindow().getAttributes();
        attributes.width = Constants.width - Constants.width / 10 * 2;
        mDialog.getWindow().setAttributes(attributes);
    }

    /**
     * One listener serves both dialogs, told apart by view id. The free and charge buttons toggle
     * their selection and the auth field, and the confirm buttons validate input and start the
     * update.
     */
    View.OnClickListener onDialogClickListener = new View.OnClickListener() {
        //dialog点击事件
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.z_dialog_custom_close:
                    mDialog.dismiss();
                    break;
                case R.id.tv_dialog_custom_free:
                    custom_auth = "0";
                    tv_dialog_custom_free.setSelected(true);
                    tv_dialog_custom_charge.setSelected(false);
                    break;
                case R.id.tv_dialog_custom_charge:
                    custom_auth = "1";
                    tv_dialog_custom_free.setSelected(false);
                    tv_dialog_custom_charge.setSelected(true);
                    break;
                case R.id.tv_dialog_custom_sure:
                    dialog_custom_name = et_dialog_custom_name.getText().toString();
                    dialog_custom_value = et_dialog_custom_value.getText().toString();
                    dialog_custom_price = et_dialog_custom_price.getText().toString();
                    // Checks run in order: name, then value, then price. Each failure shows a
                    // toast and leaves the dialog open.
                    if (Utils.isEmity(dialog_custom_name)) {
                        MyApplication.getInstance().showToast("请输入名称");
                    } else if (Utils.isEmity(dialog_custom_value)) {
                        MyApplication.getInstance().showToast("请输入内容");
                    } else if ("1".equals(custom_auth) && (Utils.isEmity(dialog_custom_price) || "0".equals(dialog_custom_price))) {
                        MyApplication.getInstance().showToast("请输入收费金额");
                    } else {
                        // A fresh bean is built on every confirm so that the slot keeps its old
                        // bean unless the update succeeds.
                        userParamFieldBean = new UserFieldBean();
                        userParamFieldBean.setName(dialog_custom_name);
                        userParamFieldBean.setValue(dialog_custom_value);
                        userParamFieldBean.setAuth(custom_auth);
                        userParamFieldBean.setPrice(dialog_custom_price);
                        updateUserPriceInfo();
                    }
                    break;
                case R.id.z_dialog_setting_close:
                    mDialog.dismiss();
                    break;
                case R.id.tv_dialog_setting_free:
                    setting_auth = "0";
                    tv_dialog_setting_free.setSelected(true);
                    tv_dialog_setting_charge.setSelected(false);
                    break;
                case R.id.tv_dialog_setting_charge:
                    setting_auth = "1";
                    tv_dialog_setting_free.setSelected(false);
                    tv_dialog_setting_charge.setSelected(true);
                    break;
                case R.id.tv_dialog_setting_sure:
                    dialog_setting_value = et_dialog_setting_value.getText().toString();
                    dialog_setting_price = et_dialog_setting_price.getText().toString();
                    // A value is required except for "imgs" and "joblog", whose input is hidden.
                    if (!"imgs".equals(field_name) && !"joblog".equals(field_name) && Utils.isEmity(dialog_setting_value)) {
                        MyApplication.getInstance().showToast("请输入内容");
                    } else if ("1".equals(setting_auth) && (Utils.isEmity(dialog_setting_price) || "0".equals(dialog_setting_price))) {
                        MyApplication.getInstance().showToast("请输入收费金额");
                    } else {
                        // No name is set here, so updateUserPriceInfo sends no name for these
                        // fields.
                        userParamFieldBean = new UserFieldBean();
                        userParamFieldBean.setValue(dialog_setting_value);
                        userParamFieldBean.setAuth(setting_auth);
                        userParamFieldBean.setPrice(dialog_setting_price);
                        updateUserPriceInfo();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void callBack(View v) {
        // Receives the tip dialog's clicks; only the OK id acts, and other ids leave count
        // unchanged.
        switch (v.getId()) {
            case R.id.tv_dialog_tip_ok:
                // Countdown from the 3 set in onMyClick: the first OK goes 3 to 2 and shows the
                // second tip, the next goes 2 to 1 and shows the third, and the last goes 1 to 0
                // and sends the request. Another tap on the toggle restarts from 3.
                count--;
                dialogUtil.dismissDialog();
                if (count == 2) {
                    dialogUtil.showTipDialog(this, "设置后只有同性可以看见，同性设置后不可修改，这是第二次确认，您确定要设置吗？");
                } else if (count == 1) {
                    dialogUtil.showTipDialog(this, "设置后只有同性可以看见，同性设置后不可修改，这是第三次确认，您确定要设置吗？");
                } else if (count == 0) {
                    updateUserInfo();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前字段对应的参数键
     */
    private String getParam_key_Id() {
        // The key is the field's index in getFieldName plus 4. For example, "job" gives "4",
        // "joblog" at index 6 gives "10", "diy1" gives "11" and "diy10" gives "20". A name not in
        // the list gives an empty string. field_name must not be null here.
        String[] arrFieldName = getFieldName();
        for (int i = 0; i < arrFieldName.length; i++) {
            if (field_name.equals(arrFieldName[i])) {
                return (i + 4) + "";
            }
        }
        return "";
    }

    private void getCustomFieldName() {
        // Builds the list of free slots in order diy1 to diy10; the add button relies on this
        // order because it takes the first element.
        listCustomField = new ArrayList<String>();
        String[] arrField = new String[]{"diy1", "diy2", "diy3", "diy4", "diy5", "diy6", "diy7", "diy8", "diy9", "diy10"};
        for (int i = 0; i < arrField.length; i++) {
            listCustomField.add(arrField[i]);
        }
    }

    private String[] getFieldName() {
        // The array order fixes every server key through getParam_key_Id, so inserting or
        // reordering a name changes the key of every name after it.
        return new String[]{"job", "telephone", "interest",
                "liking", "address", "imgs", "joblog",
                "diy1", "diy2", "diy3",
                "diy4", "diy5", "diy6",
                "diy7", "diy8", "diy9",
                "diy10"};
    }

    @Override
    protected void back() {
        // Closes the screen without further requests.
        finish();
    }

}
