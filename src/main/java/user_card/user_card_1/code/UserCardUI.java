/*
 * Shows another user's profile card loaded from the server, keeping fields the server marks with
 * auth "1" hidden behind a paid unlock. A tap on a locked field records field_name and
 * userFieldBean, and the pay tip dialog stores money. The payment-method dialog reports back
 * through callBack, which sets type and calls orderBuy, and the new order id goes to aliPayUtil or
 * wxPayUtil. Their success callback runs orderPay, which shows the unlocked value or opens the
 * album or job-record screen. The same screen opens chat, sends contact requests through EMClient,
 * and deletes a friend first on the server and then locally.
 */
package user_card.user_card_1.code;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.RequestReturnBean;
import bean.UserBean;
import bean.UserFieldBean;

import chat.chat_1.code.ChatUI;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.pay.alipay.AliPayUtil;
import com.tormetro.utils.AgeUtils;
import com.tormetro.utils.BitmapHelp;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import feedback.feedback_2.code.FeedBackUI;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import job_record.job_record_1.code.JobRecordUI;

import look_pic.look_pic_1.code.LookPicUI;

import net.sourceforge.simcpux.WXPayUtil;

import org.apache.http.Header;
import org.json.JSONObject;

import user_album.user_album_1.code.UserAlbumUI;

/**
 * 用户名片
 *
 */
public class UserCardUI extends BaseUI implements DialogUtil.DialogClickCallBack,AliPayUtil.AliPayCallBack,WXPayUtil.WXPayCallBack{

    /**
     * Badge icons driven by userBean flags in setValue: iv_tag by type "1" to "3", iv_fuzha by
     * fuzha "1" or "2", and iv_pin and iv_can by pin and can equal to "1"; any other value hides
     * the icon with GONE.
     */
    private ImageView iv_avatar,iv_tag,iv_fuzha,iv_pin,iv_can;
    /**
     * Plain profile values. Those paired with a *_select view (age, job, telephone, liking,
     * interest, address) are set INVISIBLE instead of filled when the field is locked, so the row
     * keeps its height while the select view takes the tap.
     */
    private TextView tv_nick,tv_sex,tv_sex_gay,tv_age,tv_marriage,tv_job,tv_telephone,
            tv_liking,tv_interest,tv_address;

    /**
     * Name and value labels for custom field diy1. The name text comes from the field bean itself,
     * so the label is defined by the server. Rows 2 to 10 below follow the same pattern.
     */
    private TextView tv_diy1_name,tv_diy1_value;
    private TextView tv_diy2_name,tv_diy2_value;
    private TextView tv_diy3_name,tv_diy3_value;
    private TextView tv_diy4_name,tv_diy4_value;
    private TextView tv_diy5_name,tv_diy5_value;
    private TextView tv_diy6_name,tv_diy6_value;
    private TextView tv_diy7_name,tv_diy7_value;
    private TextView tv_diy8_name,tv_diy8_value;
    private TextView tv_diy9_name,tv_diy9_value;
    private TextView tv_diy10_name,tv_diy10_value;

    /**
     * Row containers and their divider views for the ten custom fields. setValue shows a row and
     * its divider together when the bean has that diy field and sets both GONE when it is null, so
     * absent fields collapse without leaving a stray divider.
     */
    private RelativeLayout z_diy1,z_diy2,z_diy3,z_diy4,z_diy5,z_diy6,z_diy7,z_diy8,z_diy9,z_diy10;
    private View z_diy1_line,z_diy2_line,z_diy3_line,z_diy4_line,z_diy5_line,z_diy6_line,z_diy7_line,z_diy8_line,z_diy9_line,z_diy10_line;

    /**
     * tv_altarex shows a label picked from the cert code, tv_zalnenor shows the star count, and
     * tv_job_is_auth appears only when that star count parses to 3 or more.
     */
    private TextView tv_altarex,tv_zalnenor,tv_job_is_auth;

    /**
     * Null until getUserInfo succeeds. Every click case and setValue check it for null first, so
     * taps and resumes before the response arrives do nothing.
     */
    private UserBean userBean;

    /**
     * Holds the most recently shown pay tip or pay result dialog. onDialogClickListener dismisses
     * through this field, so opening a new dialog replaces the reference to the old one.
     */
    private Dialog mDialog;

    private AliPayUtil aliPayUtil;
    /**
     * Created while the activity object is constructed, with the activity as context and no app
     * id, and handed to WXPayUtil in prepareData.
     */
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
    private WXPayUtil wxPayUtil;

    /**
     * Purchase state shared across asynchronous steps. type is "2" or "3" from callBack; it
     * chooses the pay util in orderBuy and is sent again to /order/pay. order_sn is the order id
     * returned by /order/buy. money is the price copied in showPayTipDialog and passed to the pay
     * util.
     */
    private String type,order_sn,money;

    /**
     * One helper serves both the delete-friend confirmation and the payment-method chooser; clicks
     * inside either come back to callBack, which tells them apart by view id.
     */
    private DialogUtil dialogUtil;

    /**
     * Tap targets shown in place of a locked value; each one starts the purchase for its field
     * through onMyClick.
     */
    private TextView tv_age_select,tv_job_select,tv_telephone_select,tv_interest_select,tv_liking_select;

    private TextView tv_update_occupation_select, tv_address_select,tv_diy1_select,tv_diy2_select,tv_diy3_select,tv_diy4_select,
            tv_diy5_select,tv_diy6_select,tv_diy7_select,tv_diy8_select,tv_diy9_select,tv_diy10_select;

    /**
     * user_id is the profile owner's id as passed in the intent, without the chat prefix.
     * field_name is the server key of the field last tapped, and userFieldBean is its bean. Both
     * are written by onMyClick and read later by showPayTipDialog, getParam_key_Id, orderPay and
     * showPayResultDialog, so they must stay unchanged while a purchase is in progress.
     */
    private String user_id,field_name;
    private UserFieldBean userFieldBean;

    /**
     * tv_chat works as either send-message or add-friend depending on friend; tv_del is shown only
     * for a friend.
     */
    private TextView tv_chat,tv_del;

    /**
     * Copied from userBean in setValue when viewing someone else's card. "1" makes tv_chat open
     * chat; anything else, including the initial null, makes it send a contact request.
     */
    private String friend;

    /**
     * Inflates user_card_1, which must contain every id looked up in findView_AddListener; a
     * missing id would make findViewById return null and the setOnClickListener call on it throw.
     */
    @Override
    protected void loadViewLayout() {
        setContentView(R.layout.user_card_1);
    }

    /**
     * Binds every view to its field and registers this activity as click listener for the avatar
     * row, the album and job-record rows, each *_select view, and the chat and delete buttons.
     * Value labels get no listener, so only locked fields and navigation react to taps.
     */
    @Override
    protected void findView_AddListener() {


        // The avatar row opens the full image only when the profile has a non-empty avatar.
        RelativeLayout z_avatar= (RelativeLayout) findViewById(R.id.z_avatar);
        z_avatar.setOnClickListener(this);
        iv_avatar= (ImageView) findViewById(R.id.iv_avatar);
        iv_tag= (ImageView) findViewById(R.id.iv_tag);
        iv_fuzha= (ImageView) findViewById(R.id.iv_fuzha);
        iv_pin= (ImageView) findViewById(R.id.iv_pin);
        iv_can= (ImageView) findViewById(R.id.iv_can);
        tv_nick= (TextView) findViewById(R.id.tv_nick);
        tv_sex= (TextView) findViewById(R.id.tv_sex);
        tv_sex_gay= (TextView) findViewById(R.id.tv_sex_gay);
        tv_age= (TextView) findViewById(R.id.tv_age);

        tv_age_select= (TextView) findViewById(R.id.tv_age_select);
        tv_age_select.setOnClickListener(this);

        tv_marriage= (TextView) findViewById(R.id.tv_marriage);
        tv_job= (TextView) findViewById(R.id.tv_job);

        tv_job_select= (TextView) findViewById(R.id.tv_job_select);
        tv_job_select.setOnClickListener(this);
        tv_job_is_auth= (TextView) findViewById(R.id.tv_job_is_auth);
        tv_liking= (TextView) findViewById(R.id.tv_liking);

        tv_liking_select= (TextView) findViewById(R.id.tv_liking_select);
        tv_liking_select.setOnClickListener(this);

        tv_interest= (TextView) findViewById(R.id.tv_interest);

        tv_interest_select= (TextView) findViewById(R.id.tv_interest_select);
        tv_interest_select.setOnClickListener(this);

        tv_telephone= (TextView) findViewById(R.id.tv_telephone);

        tv_telephone_select= (TextView) findViewById(R.id.tv_telephone_select);
        tv_telephone_select.setOnClickListener(this);

        tv_address= (TextView) findViewById(R.id.tv_address);
        tv_address_select= (TextView) findViewById(R.id.tv_address_select);
        tv_address_select.setOnClickListener(this);

        // Each custom row binds its divider, container, name, value and select views; the select
        // view is the only clickable part of a diy row.
        z_diy1_line=  findViewById(R.id.z_diy1_line);
        z_diy1= (RelativeLayout) findViewById(R.id.z_diy1);
        tv_diy1_name= (TextView) findViewById(R.id.tv_diy1_name);
        tv_diy1_value= (TextView) findViewById(R.id.tv_diy1_value);
        tv_diy1_select= (TextView) findViewById(R.id.tv_diy1_select);
        tv_diy1_select.setOnClickListener(this);

        z_diy2_line= findViewById(R.id.z_diy2_line);
        z_diy2= (RelativeLayout) findViewById(R.id.z_diy2);
        tv_diy2_name= (TextView) findViewById(R.id.tv_diy2_name);
        tv_diy2_value= (TextView) findViewById(R.id.tv_diy2_value);
        tv_diy2_select= (TextView) findViewById(R.id.tv_diy2_select);
        tv_diy2_select.setOnClickListener(this);

        z_diy3_line= findViewById(R.id.z_diy3_line);
        z_diy3= (RelativeLayout) findViewById(R.id.z_diy3);
        tv_diy3_name= (TextView) findViewById(R.id.tv_diy3_name);
        tv_diy3_value= (TextView) findViewById(R.id.tv_diy3_value);
        tv_diy3_select= (TextView) findViewById(R.id.tv_diy3_select);
        tv_diy3_select.setOnClickListener(this);

        z_diy4_line=  findViewById(R.id.z_diy4_line);
        z_diy4= (RelativeLayout) findViewById(R.id.z_diy4);
        tv_diy4_name= (TextView) findViewById(R.id.tv_diy4_name);
        tv_diy4_value= (TextView) findViewById(R.id.tv_diy4_value);
        tv_diy4_select= (TextView) findViewById(R.id.tv_diy4_select);
        tv_diy4_select.setOnClickListener(this);

        z_diy5_line= findViewById(R.id.z_diy5_line);
        z_diy5= (RelativeLayout) findViewById(R.id.z_diy5);
        tv_diy5_name= (TextView) findViewById(R.id.tv_diy5_name);
        tv_diy5_value= (TextView) findViewById(R.id.tv_diy5_value);
        tv_diy5_select= (TextView) findViewById(R.id.tv_diy5_select);
        tv_diy5_select.setOnClickListener(this);

        z_diy6_line=  findViewById(R.id.z_diy6_line);
        z_diy6= (RelativeLayout) findViewById(R.id.z_diy6);
        tv_diy6_name= (TextView) findViewById(R.id.tv_diy6_name);
        tv_diy6_value= (TextView) findViewById(R.id.tv_diy6_value);
        tv_diy6_select= (TextView) findViewById(R.id.tv_diy6_select);
        tv_diy6_select.setOnClickListener(this);

        z_diy7_line=  findViewById(R.id.z_diy7_line);
        z_diy7= (RelativeLayout) findViewById(R.id.z_diy7);
        tv_diy7_name= (TextView) findViewById(R.id.tv_diy7_name);
        tv_diy7_value= (TextView) findViewById(R.id.tv_diy7_value);
        tv_diy7_select= (TextView) findViewById(R.id.tv_diy7_select);
        tv_diy7_select.setOnClickListener(this);

        z_diy8_line=  findViewById(R.id.z_diy8_line);
        z_diy8= (RelativeLayout) findViewById(R.id.z_diy8);
        tv_diy8_name= (TextView) findViewById(R.id.tv_diy8_name);
        tv_diy8_value= (TextView) findViewById(R.id.tv_diy8_value);
        tv_diy8_select= (TextView) findViewById(R.id.tv_diy8_select);
        tv_diy8_select.setOnClickListener(this);

        z_diy9_line=  findViewById(R.id.z_diy9_line);
        z_diy9= (RelativeLayout) findViewById(R.id.z_diy9);
        tv_diy9_name= (TextView) findViewById(R.id.tv_diy9_name);
        tv_diy9_value= (TextView) findViewById(R.id.tv_diy9_value);
        tv_diy9_select= (TextView) findViewById(R.id.tv_diy9_select);
        tv_diy9_select.setOnClickListener(this);

        z_diy10_line=  findViewById(R.id.z_diy10_line);
        z_diy10= (RelativeLayout) findViewById(R.id.z_diy10);
        tv_diy10_name= (TextView) findViewById(R.id.tv_diy10_name);
        tv_diy10_value= (TextView) findViewById(R.id.tv_diy10_value);
        tv_diy10_select= (TextView) findViewById(R.id.tv_diy10_select);
        tv_diy10_select.setOnClickListener(this);

        // The album row and its select view do opposite things: the row opens the album only when
        // it is unlocked, while the select view starts a purchase only when it is locked.
        RelativeLayout z_album= (RelativeLayout) findViewById(R.id.z_album);
        z_album.setOnClickListener(this);
        tv_album_select= (TextView) findViewById(R.id.tv_album_select);
        tv_album_select.setOnClickListener(this);

        // Same split for the job record: the row opens JobRecordUI when unlocked, and the select
        // view starts a purchase when locked.
        RelativeLayout z_update_occupation = (RelativeLayout) findViewById(R.id.z_update_occupation);
        z_update_occupation.setOnClickListener(this);
        tv_update_occupation_select= (TextView) findViewById(R.id.tv_update_occupation_select);
        tv_update_occupation_select.setOnClickListener(this);

        tv_altarex= (TextView) findViewById(R.id.tv_altarex);
        tv_zalnenor= (TextView) findViewById(R.id.tv_zalnenor);

        tv_chat= (TextView) findViewById(R.id.tv_chat);
        tv_chat.setOnClickListener(this);

        tv_del= (TextView) findViewById(R.id.tv_del);
        tv_del.setOnClickListener(this);

    }

    /**
     * Reads the target user id, wires the dialog and payment helpers to this activity's callbacks,
     * then starts the profile request. user_id must be read before getUserInfo because the request
     * body includes it.
     */
    @Override
    protected void prepareData() {

        setTitle("个人资料");
        // The z_right case in onMyClick opens FeedBackUI for this user.
        setRightButton("举报");

        // Expected without the chat prefix; onMyClick and delEmFriend add the prefix themselves
        // when they need a chat id.
        user_id=getIntent().getStringExtra("user_id");

        // Callbacks are registered here, before any click can open a dialog or start a payment, so
        // every result has a receiver.
        dialogUtil=new DialogUtil();
        dialogUtil.setCallBack(this);

        aliPayUtil=new AliPayUtil(this);
        aliPayUtil.setCallBack(this);

        wxPayUtil=new WXPayUtil(this,msgApi);
        wxPayUtil.setWxPayCallBack(this);

        // Asynchronous; the card stays unfilled until the response handler stores userBean and
        // calls setValue.
        getUserInfo();
    }

    /**
     * Re-renders from the cached userBean each time the screen comes back to the front, for
     * example after returning from the album or chat screen. Nothing is refetched here, so the
     * card shows the last loaded userBean.
     */
    @Override
    protected void onResume() {
        super.onResume();

        setValue();
    }

    @Override
    protected void onMyClick(View v) {

        // Every locked-field case follows one shape. It sets field_name and userFieldBean first,
        // even when the field turns out to be unlocked, then opens the pay tip only when auth is
        // "1". A null field bean leaves field_name changed but shows nothing.
        switch (v.getId()){

            case com.hyphenate.easeui.R.id.z_right:

                // Opens the report screen for this profile, passing the unprefixed user_id.
                Intent z_right = new Intent(this, FeedBackUI.class);
                z_right.putExtra("user_id",user_id);
                startActivity(z_right);

                break;

            case R.id.tv_del:

                // Confirmation only; the actual deletion starts from callBack when the dialog's ok
                // button, tv_dialog_tip_ok, is tapped.
                dialogUtil.setDialogWidth(Constants.width,false);
                dialogUtil.showTipDialog(this,"将好友删除，将同时删除与该联系人的聊天记录",true);

                break;

            case R.id.z_avatar://头像

                // Skips the viewer when there is no avatar, so LookPicUI is not opened from here
                // with an empty image.
                if(userBean!=null&&!Utils.isEmity(userBean.getAvatar())) {
                    Intent intent = new Intent(this, LookPicUI.class);
                    intent.putExtra("img", userBean.getAvatar());
                    startActivity(intent);
                }

                break;

            case R.id.tv_age_select://年龄

                if(userBean!=null) {

                    // Age is bought through the birthday field. field_name "age" is special-cased
                    // in getParam_key_Id, which answers "2", and in showPayResultDialog, which
                    // turns the returned birth time into an age.
                    field_name="age";
                    userFieldBean = userBean.getBirthday();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }
                    }
                }

                break;

            case R.id.tv_job_select://职业

                if(userBean!=null) {

                    field_name="job";
                    userFieldBean = userBean.getJob();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_telephone_select://电话

                if(userBean!=null) {

                    field_name="telephone";
                    userFieldBean = userBean.getTelephone();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }
                    }
                }

                break;

            case R.id.tv_liking_select://爱好

                if(userBean!=null) {

                    // This select view pairs the key "interest" with getInterest, matching
                    // setValue, which fills tv_liking from getInterest. tv_interest_select below
                    // pairs "liking" with getLiking.
                    field_name = "interest";
                    userFieldBean = userBean.getInterest();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }
                    }
                }

                break;

            case R.id.tv_interest_select://兴趣

                if(userBean!=null) {

                    field_name="liking";
                    userFieldBean = userBean.getLiking();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_address_select://家庭住址

                if(userBean!=null) {

                    field_name="address";
                    userFieldBean = userBean.getAddress();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_diy1_select://diy1

                if(userBean!=null) {

                    // Custom fields use the key "diyN". getParam_key_Id turns diy1 into param id
                    // 11, and diyN in general into N plus 10.
                    field_name="diy1";
                    userFieldBean = userBean.getDiy1();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_diy2_select://diy2

                if(userBean!=null) {

                    field_name="diy2";
                    userFieldBean = userBean.getDiy2();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_diy3_select://diy3

                if(userBean!=null) {

                    field_name="diy3";
                    userFieldBean = userBean.getDiy3();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_diy4_select://diy4

                if(userBean!=null) {

                    field_name="diy4";
                    userFieldBean = userBean.getDiy4();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_diy5_select://diy5

                if(userBean!=null) {

                    field_name="diy5";
                    userFieldBean = userBean.getDiy5();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_diy6_select://diy6

                if(userBean!=null) {

                    field_name="diy6";
                    userFieldBean = userBean.getDiy6();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_diy7_select://diy7

                if(userBean!=null) {

                    field_name="diy7";
                    userFieldBean = userBean.getDiy7();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_diy8_select://diy8

                if(userBean!=null) {

                    field_name="diy8";
                    userFieldBean = userBean.getDiy8();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_diy9_select://diy9

                if(userBean!=null) {

                    field_name="diy9";
                    userFieldBean = userBean.getDiy9();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;

            case R.id.tv_diy10_select://diy10

                if(userBean!=null) {

                    field_name="diy10";
                    userFieldBean = userBean.getDiy10();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }

                    }
                }

                break;


            // UserAlbumUI receives no extras. The image list is handed over through MyConfig under
            // the key user_album_1 instead of through the intent.
            case R.id.z_album://相册
                if(userBean!=null) {

                    field_name="imgs";
                    userFieldBean = userBean.getImgs();
                    if (userFieldBean != null) {
                        String auth = userFieldBean.getAuth();

                        // A null auth counts as unlocked here, the reverse of the select-view
                        // cases, which require auth to equal "1".
                        if (!"1".equals(auth)) {
                            //可查看
                            List<String> listImg = userFieldBean.getListObject();
                            // getListObject is assigned to List<String> here and to
                            // List<Map<String, String>> for the job log, so the element type it
                            // yields depends on which field the bean came from.
                            MyConfig.saveListString(this, "user_album_1", listImg);

                            Intent intent = new Intent(this, UserAlbumUI.class);
                            startActivity(intent);
                        }
                    }
                }
                break;

            // The select view is the paid path for the album; once the purchase is confirmed,
            // orderPay opens the album with the list returned by the payment response.
            case R.id.tv_album_select://相册
                if(userBean!=null) {

                    field_name="imgs";
                    userFieldBean = userBean.getImgs();
                    if (userFieldBean != null) {
                        String auth = userFieldBean.getAuth();

                        if ("1".equals(auth)) {
                            //需支付后查看
                            showPayTipDialog();
                        }
                    }
                }
                break;

            case R.id.z_update_occupation://工作记录

                if(userBean!=null) {

                    field_name="joblog";
                    userFieldBean = userBean.getJoblog();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if (!"1".equals(field_auth)) {
                            // Job records reach JobRecordUI through MyConfig under job_record_1,
                            // in the same way as the album hand-off.
                            List<Map<String, String>> listMap = userFieldBean.getListObject();
                            MyConfig.saveListMap(this, "job_record_1", listMap);

                            Intent intent = new Intent(this, JobRecordUI.class);
                            startActivity(intent);
                        }
                    }
                }

                break;

            case R.id.tv_update_occupation_select://工作记录

                if(userBean!=null) {

                    field_name="joblog";
                    userFieldBean = userBean.getJoblog();
                    if (userFieldBean != null) {

                        String field_auth = userFieldBean.getAuth();
                        if ("1".equals(field_auth)) {
                            //以后可查看
                            showPayTipDialog();
                        }
                    }
                }

                break;

            // Chat and contact ids are the server user id with a fixed prefix, so the prefix is
            // added here and stripped again in delFriend.
            case R.id.tv_chat:
                if("1".equals(friend)) {
                    Intent tv_chat = new Intent(this, ChatUI.class);
                    tv_chat.putExtra("id", "juhuibao_" + user_id);
                    startActivity(tv_chat);
                }else {
                    addContact("juhuibao_" + user_id);
                }

                break;
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {

        // Posts the stored access token and the target user_id to /user/otherUserInfo. On a
        // success code the parsed UserBean replaces the cached one and setValue redraws the card.
        // On a failure code or an HTTP failure the card is left as it was.
        String url = HttpUtil.getUrl("/user/otherUserInfo");
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", MyConfig.getToken(this));
        map.put("user_id",user_id);

        HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                // The JSON object is passed on as text because UserCardJson parses from a String.
                RequestReturnBean requestReturnBean = UserCardJson.getUserInfo(response.toString());
                if (HttpUtil.isSuccess(UserCardUI.this, requestReturnBean.getCode())) {

                    userBean = (UserBean) requestReturnBean.getObject();
                    setValue();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

    //下单
    private void orderBuy(){

        // Creates the order for the field named by field_name, so field_name and type must already
        // be set; callBack sets type just before calling this. A non-null order id is kept in
        // order_sn and passed, with the price in money, to aliPayUtil for type "2" or wxPayUtil
        // for type "3". Any other type creates the order but starts no payment.
        String url = HttpUtil.getUrl("/order/buy");
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", MyConfig.getToken(this));
        map.put("user_id",user_id);//对方用户id
        // Derived from field_name: "telephone" sits at index 1 in getFieldName, and adding 4 gives
        // "5". An unknown key gives an empty string.
        map.put("param_id",getParam_key_Id());//参数id

        HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                RequestReturnBean requestReturnBean = UserCardJson.orderBuy(response.toString());
                if (HttpUtil.isSuccess(UserCardUI.this, requestReturnBean.getCode())) {

                    if(requestReturnBean.getObject()!=null){

                        // order_sn has to survive until the pay util's callback, because orderPay
                        // sends it to confirm the purchase.
                        order_sn=requestReturnBean.getObject().toString();

                        if("2".equals(type)){
                            // The title and the last argument are fixed; the amount is the price
                            // string exactly as received from the field bean.
                            aliPayUtil.pay("查看资料", order_sn,money,"");
                        }else if("3".equals(type)){
                            wxPayUtil.pay("查看资料",order_sn,money,"");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

    //支付
    private void orderPay(){

        // Runs only after a pay util reports success. Sends order_sn and type to /order/pay, and
        // UserCardJson.orderPay also receives field_name. The branches below read the result as an
        // image list for imgs, which opens the album, as a list of maps for joblog, which opens
        // the job record, and as a single object for every other field, shown in the result
        // dialog.
        String url = HttpUtil.getUrl("/order/pay");
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", MyConfig.getToken(this));
        map.put("order_sn",order_sn);
        map.put("type",type);

        HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                RequestReturnBean requestReturnBean = UserCardJson.orderPay(field_name,response.toString());
                if (HttpUtil.isSuccess(UserCardUI.this, requestReturnBean.getCode())) {

                    if("imgs".equals(field_name)){

                        List<String> listObject = requestReturnBean.getListObject();
                        MyConfig.saveListString(UserCardUI.this, "user_album_1", listObject);

                        Intent intent = new Intent(UserCardUI.this, UserAlbumUI.class);
                        startActivity(intent);
                    }else if("joblog".equals(field_name)){
                        List<Map<String, String>> listMap = requestReturnBean.getListObject();
                        MyConfig.saveListMap(UserCardUI.this, "job_record_1", listMap);

                        Intent intent = new Intent(UserCardUI.this, JobRecordUI.class);
                        startActivity(intent);
                    }else {
                        // A null object skips the result dialog, so nothing appears on screen for
                        // that case.
                        if (requestReturnBean.getObject() != null) {

                            //显示支付结果dialog
                            showPayResultDialog(requestReturnBean.getObject().toString());
                        }
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 赋值
     */
    private void setValue() {

        // Redraws the whole card from userBean and can run repeatedly, from onResume and after
        // each profile response. Payable fields follow one rule: auth "1" shows the *_select view
        // and hides the value with INVISIBLE, a present unlocked field shows its value, and an
        // absent field hides the value.
        if(userBean!=null){

            //头像
            BitmapHelp.loadCircleImg(this,iv_avatar,userBean.getAvatar(),R.drawable.default_avatar_circle);

            //类型
            if(!Utils.isEmity(userBean.getType())){
                // Types "1", "2" and "3" each pick a badge drawable; any other value, or an empty
                // type, removes the badge with GONE.
                String user_type = userBean.getType();
                if("1".equals(user_type)){
                    iv_tag.setImageResource(R.drawable.icon_v_pu);
                    iv_tag.setVisibility(View.VISIBLE);
                }else if("2".equals(user_type)){
                    iv_tag.setImageResource(R.drawable.icon_v_cheng);
                    iv_tag.setVisibility(View.VISIBLE);
                }else if("3".equals(user_type)){
                    iv_tag.setImageResource(R.drawable.icon_v_dan);
                    iv_tag.setVisibility(View.VISIBLE);
                }else {
                    iv_tag.setVisibility(View.GONE);
                }
            }else {
                iv_tag.setVisibility(View.GONE);
            }

            //辐炸
            String fuzha = userBean.getFuzha();
            // fuzha "1" and "2" choose between two drawables for the same view; any other value
            // hides it.
            if("1".equals(fuzha)){
                iv_fuzha.setImageResource(R.drawable.icon_v_fu);
                iv_fuzha.setVisibility(View.VISIBLE);
            }else if("2".equals(fuzha)){
                iv_fuzha.setImageResource(R.drawable.icon_v_zha);
                iv_fuzha.setVisibility(View.VISIBLE);
            }else {
                iv_fuzha.setVisibility(View.GONE);
            }

            //婵
            String can = userBean.getCan();
            if("1".equals(can)){
                iv_can.setImageResource(R.drawable.icon_v_can);
                iv_can.setVisibility(View.VISIBLE);
            }else {
                iv_can.setVisibility(View.GONE);
            }

            //凭
            String pin = userBean.getPin();
            if("1".equals(pin)){
                iv_pin.setImageResource(R.drawable.icon_v_pin);
                iv_pin.setVisibility(View.VISIBLE);
            }else {
                iv_pin.setVisibility(View.GONE);
            }

            //昵称
            tv_nick.setText(userBean.getUser_nick());

            //性别
            UserFieldBean sex = userBean.getSex();
            // A missing sex field hides the label. A present one shows 男 for "1", 女 for "2" and 未知
            // for anything else.
            if(sex!=null){
                String sex_value = sex.getValue();
                if("1".equals(sex_value)){
                    tv_sex.setText("男");
                }else if("2".equals(sex_value)){
                    tv_sex.setText("女");
                }else {
                    tv_sex.setText("未知");
                }

                tv_sex.setVisibility(View.VISIBLE);
            }else {
                tv_sex.setVisibility(View.GONE);
            }

            //sex_gay
            String gay = userBean.getGay();
            // Only a value of "1" touches this view; other values leave its selected state and
            // visibility as they were.
            if("1".equals(gay)){
                tv_sex_gay.setSelected(true);
                tv_sex_gay.setVisibility(View.VISIBLE);
            }

            //age
            UserFieldBean birthdayBean = userBean.getBirthday();
            // Age is drawn only when the birthday value is non-empty and not "0". The value is
            // parsed as a long birth time and turned into years by AgeUtils. A locked birthday
            // instead shows tv_age_select and keeps tv_age's space with INVISIBLE. In every other
            // case the age views are left untouched.
            if(birthdayBean!=null&&!Utils.isEmity(birthdayBean.getValue())&&!"0".equals(birthdayBean.getValue())){
                String auth = birthdayBean.getAuth();
                if("1".equals(auth)){
                    tv_age_select.setVisibility(View.VISIBLE);
                    tv_age.setVisibility(View.INVISIBLE);
                }else {
                    int age = AgeUtils.getAgeFromBirthTime(Long.parseLong(birthdayBean.getValue()));
                    tv_age.setText(age+"");
                    tv_age.setVisibility(View.VISIBLE);
                }

            }

            // Codes "0" to "3" map to 未知, 单身, 已婚 and 恋爱中. Any other code leaves the previous text
            // but still makes the label visible.
            UserFieldBean marital_statusBean = userBean.getMarital_status();
            if (marital_statusBean != null) {

                String marital_status = marital_statusBean.getValue();
                if("0".equals(marital_status)){
                    tv_marriage.setText("未知");
                }else if("1".equals(marital_status)){
                    tv_marriage.setText("单身");
                }else if("2".equals(marital_status)){
                    tv_marriage.setText("已婚");
                }else if("3".equals(marital_status)){
                    tv_marriage.setText("恋爱中");
                }

                tv_marriage.setVisibility(View.VISIBLE);
            }

            //工作
            UserFieldBean jobBean = userBean.getJob();
            // Job, telephone, liking, interest and address below all apply the same rule for
            // locked, unlocked and absent fields.
            if(jobBean!=null){
                String auth = jobBean.getAuth();
                if("1".equals(auth)){
                    tv_job_select.setVisibility(View.VISIBLE);
                    tv_job.setVisibility(View.INVISIBLE);
                }else {
                    tv_job.setText(jobBean.getValue());
                    tv_job.setVisibility(View.VISIBLE);
                }
            }else {
                tv_job.setVisibility(View.INVISIBLE);
            }


            //电话
            UserFieldBean telephoneBean = userBean.getTelephone();
            if (telephoneBean != null) {
                String auth = telephoneBean.getAuth();
                if("1".equals(auth)){
                    tv_telephone_select.setVisibility(View.VISIBLE);
                    tv_telephone.setVisibility(View.INVISIBLE);
                }else {
                    tv_telephone.setText(telephoneBean.getValue());
                    tv_telephone.setVisibility(View.VISIBLE);
                }
            }else {
                tv_telephone.setVisibility(View.INVISIBLE);
            }

            //爱好
            UserFieldBean likingBean = userBean.getInterest();
            // tv_liking is filled from getInterest and tv_interest from getLiking, matching the
            // keys their select views use in onMyClick.
            if (likingBean != null) {
                String auth = likingBean.getAuth();
                if("1".equals(auth)){
                    tv_liking_select.setVisibility(View.VISIBLE);
                    tv_liking.setVisibility(View.INVISIBLE);
                }else {
                    tv_liking.setText(likingBean.getValue());
                    tv_liking.setVisibility(View.VISIBLE);
                }
            }else {
                tv_liking.setVisibility(View.INVISIBLE);
            }


            //兴趣
            UserFieldBean interestBean = userBean.getLiking();
            if (interestBean != null) {
                String auth = interestBean.getAuth();
                if("1".equals(auth)){
                    tv_interest_select.setVisibility(View.VISIBLE);
                    tv_interest.setVisibility(View.INVISIBLE);
                }else {
                    tv_interest.setText(interestBean.getValue());
                    tv_interest.setVisibility(View.VISIBLE);
                }
            }else {
                tv_interest.setVisibility(View.INVISIBLE);
            }

            //家庭住址
            UserFieldBean addressBean = userBean.getAddress();
            if (addressBean != null) {
                String auth = addressBean.getAuth();
                if("1".equals(auth)){
                    tv_address_select.setVisibility(View.VISIBLE);
                    tv_address.setVisibility(View.INVISIBLE);
                }else {
                    tv_address.setText(addressBean.getValue());
                    tv_address.setVisibility(View.VISIBLE);
                }
            }else {
                tv_address.setVisibility(View.INVISIBLE);
            }

            //diy
            UserFieldBean diy1 = userBean.getDiy1();
            // For a present diy field the name is always set. A locked field shows its select view
            // and hides the value, while an unlocked one only sets the value text without changing
            // its visibility. The row and its divider become visible together, and both collapse
            // with GONE when the field is absent.
            if(diy1!=null){
                String auth = diy1.getAuth();
                tv_diy1_name.setText(diy1.getName());
                if("1".equals(auth)){
                    tv_diy1_select.setVisibility(View.VISIBLE);
                    tv_diy1_value.setVisibility(View.INVISIBLE);
                }else {
                    tv_diy1_value.setText(diy1.getValue());
                }
                z_diy1_line.setVisibility(View.VISIBLE);
                z_diy1.setVisibility(View.VISIBLE);
            } else {
                z_diy1_line.setVisibility(View.GONE);
                z_diy1.setVisibility(View.GONE);
            }

            UserFieldBean diy2 = userBean.getDiy2();
            if(diy2!=null){

                String auth = diy2.getAuth();
                tv_diy2_name.setText(diy2.getName());

                if("1".equals(auth)){
                    tv_diy2_select.setVisibility(View.VISIBLE);
                    tv_diy2_value.setVisibility(View.INVISIBLE);
                }else {
                    tv_diy2_value.setText(diy2.getValue());
                }

                z_diy2_line.setVisibility(View.VISIBLE);
                z_diy2.setVisibility(View.VISIBLE);
            } else {
                z_diy2_line.setVisibility(View.GONE);
                z_diy2.setVisibility(View.GONE);
            }

            UserFieldBean diy3 = userBean.getDiy3();
            if(diy3!=null){

                String auth = diy3.getAuth();
                tv_diy3_name.setText(diy3.getName());

                if("1".equals(auth)){
                    tv_diy3_select.setVisibility(View.VISIBLE);
                    tv_diy3_value.setVisibility(View.INVISIBLE);
                }else {
                    tv_diy3_value.setText(diy3.getValue());
                }

                z_diy3_line.setVisibility(View.VISIBLE);
                z_diy3.setVisibility(View.VISIBLE);
            } else {
                z_diy3_line.setVisibility(View.GONE);
                z_diy3.setVisibility(View.GONE);
            }

            UserFieldBean diy4 = userBean.getDiy4();
            if(diy4!=null){
                String auth = diy4.getAuth();
                tv_diy4_name.setText(diy4.getName());

                if("1".equals(auth)){
                    tv_diy4_select.setVisibility(View.VISIBLE);
                    tv_diy4_value.setVisibility(View.INVISIBLE);
                }else {
                    tv_diy4_value.setText(diy4.getValue());
                }

                z_diy4_line.setVisibility(View.VISIBLE);
                z_diy4.setVisibility(View.VISIBLE);
            } else {
                z_diy4_line.setVisibility(View.GONE);
                z_diy4.setVisibility(View.GONE);
            }

            UserFieldBean diy5 = userBean.getDiy5();
            if(diy5!=null){
                String auth = diy5.getAuth();
                tv_diy5_name.setText(diy5.getName());

                if("1".equals(auth)){
                    tv_diy5_select.setVisibility(View.VISIBLE);
                    tv_diy5_value.setVisibility(View.INVISIBLE);
                }else {
                    tv_diy5_value.setText(diy5.getValue());
                }

                z_diy5_line.setVisibility(View.VISIBLE);
                z_diy5.setVisibility(View.VISIBLE);
            } else {
                z_diy5_line.setVisibility(View.GONE);
                z_diy5.setVisibility(View.GONE);
            }

            UserFieldBean diy6 = userBean.getDiy6();
            if(diy6!=null){
                String auth = diy6.getAuth();
                tv_diy6_name.setText(diy6.getName());

                if("1".equals(auth)){
                    tv_diy6_select.setVisibility(View.VISIBLE);
                    tv_diy6_value.setVisibility(View.INVISIBLE);
                }else {
                    tv_diy6_value.setText(diy6.getValue());
                }

                z_diy6_line.setVisibility(View.VISIBLE);
                z_diy6.setVisibility(View.VISIBLE);
            } else {
                z_diy6_line.setVisibility(View.GONE);
                z_diy6.setVisibility(View.GONE);
            }

            UserFieldBean diy7 = userBean.getDiy7();
            if(diy7!=null){
                String auth = diy7.getAuth();
                tv_diy7_name.setText(diy7.getName());

                if("1".equals(auth)){
                    tv_diy7_select.setVisibility(View.VISIBLE);
                    tv_diy7_value.setVisibility(View.INVISIBLE);
                }else {
                    tv_diy7_value.setText(diy7.getValue());
                }

                z_diy7_line.setVisibility(View.VISIBLE);
                z_diy7.setVisibility(View.VISIBLE);
            } else {
                z_diy7_line.setVisibility(View.GONE);
                z_diy7.setVisibility(View.GONE);
            }

            UserFieldBean diy8 = userBean.getDiy8();
            if(diy8!=null){
                String auth = diy8.getAuth();
                tv_diy8_name.setText(diy8.getName());

                if("1".equals(auth)){
                    tv_diy8_select.setVisibility(View.VISIBLE);
                    tv_diy8_value.setVisibility(View.INVISIBLE);
                }else {
                    tv_diy8_value.setText(diy8.getValue());
                }

                z_diy8_line.setVisibility(View.VISIBLE);
                z_diy8.setVisibility(View.VISIBLE);
            } else {
                z_diy8_line.setVisibility(View.GONE);
                z_diy8.setVisibility(View.GONE);
            }

            UserFieldBean diy9 = userBean.getDiy9();
            if(diy9!=null){
                String auth = diy9.getAuth();
                tv_diy9_name.setText(diy9.getName());

                if("1".equals(auth)){
                    tv_diy9_select.setVisibility(View.VISIBLE);
                    tv_diy9_value.setVisibility(View.INVISIBLE);
                }else {
                    tv_diy9_value.setText(diy9.getValue());
                }

                z_diy9_line.setVisibility(View.VISIBLE);
                z_diy9.setVisibility(View.VISIBLE);
            } else {
                z_diy9_line.setVisibility(View.GONE);
                z_diy9.setVisibility(View.GONE);
            }

            UserFieldBean diy10 = userBean.getDiy10();
            if(diy10!=null){
                String auth = diy10.getAuth();
                tv_diy10_name.setText(diy10.getName());

                if("1".equals(auth)){
                    tv_diy10_select.setVisibility(View.VISIBLE);
                    tv_diy10_value.setVisibility(View.INVISIBLE);
                }else {
                    tv_diy10_value.setText(diy10.getValue());
                }

                z_diy10_line.setVisibility(View.VISIBLE);
                z_diy10.setVisibility(View.VISIBLE);
            } else {
                z_diy10_line.setVisibility(View.GONE);
                z_diy10.setVisibility(View.GONE);
            }

            // The album and job record have no inline value, so only their select views follow the
            // lock. INVISIBLE keeps the row layout steady when the field is unlocked or absent.
            UserFieldBean imgs = userBean.getImgs();
            if(imgs!=null&&"1".equals(imgs.getAuth())){
                tv_album_select.setVisibility(View.VISIBLE);
            }else {
                tv_album_select.setVisibility(View.INVISIBLE);
            }

            UserFieldBean joblog = userBean.getJoblog();
            if(joblog!=null&&"1".equals(joblog.getAuth())){
                tv_update_occupation_select.setVisibility(View.VISIBLE);
            }else {
                tv_update_occupation_select.setVisibility(View.INVISIBLE);
            }


            //cart
            String cart = userBean.getCert();
            // Cert codes "1" to "5" each pick a fixed label; any other value, including null,
            // shows 未认证.
            if("1".equals(cart)){
                tv_altarex.setText("帅哥");
            }else if("2".equals(cart)){
                tv_altarex.setText("有钱帅哥");
            }else if("3".equals(cart)){
                tv_altarex.setText("美女");
            }else if("4".equals(cart)){
                tv_altarex.setText("微胖美女");
            }else if("5".equals(cart)){
                tv_altarex.setText("有钱美女");
            }else {
                tv_altarex.setText("未认证");
            }

            //star
            String star = userBean.getStar();
            // A star of "0" reads 未认证; any other value is shown with the 星认证 suffix, so "4"
            // becomes "4星认证".
            if("0".equals(star)){
                tv_zalnenor.setText("未认证");
            }else {
                tv_zalnenor.setText(star+"星认证");
            }

            //是否有官方认证
            if(!Utils.isEmity(star)&&Integer.parseInt(star)>=3){
                // The empty check comes before parsing, so an empty star hides the badge without
                // parsing. For example, "3" or "5" shows tv_job_is_auth and "2" hides it.
                tv_job_is_auth.setVisibility(View.VISIBLE);
            }else {
                tv_job_is_auth.setVisibility(View.GONE);
            }

            // On one's own card both the chat and delete buttons are hidden. The comparison uses
            // the logged-in user id stored in MyConfig.
            if(userBean.getUser_id().equals(MyConfig.getUserInfo(this).getUser_id())){
                tv_chat.setVisibility(View.GONE);
                tv_del.setVisibility(View.GONE);
            }else {
                // friend is cached so onMyClick can choose between opening chat and sending a
                // contact request without reading userBean again.
                friend=userBean.getFriend();
                if("1".equals(friend)){
                    tv_chat.setText("发消息");
                    tv_del.setVisibility(View.VISIBLE);
                }else {
                    tv_chat.setText("加好友");
                    tv_del.setVisibility(View.GONE);
                }

                tv_chat.setVisibility(View.VISIBLE);
            }


        }
    }

    /**
     * Shown only while the album is locked. It is declared here rather than with the other select
     * views, but it is bound in findView_AddListener like them.
     */
    private TextView tv_album_select;

    /**
     * 添加联系人，调用加好友
     *
     */
    public void addContact(final String user_id) {
        // The parameter shadows the field and carries the prefixed chat id. Adding oneself is
        // rejected locally with an alert before any request is made, by comparing against the id
        // currently signed in to EMClient.
        if (EMClient.getInstance().getCurrentUser().equals(user_id)) {
            new EaseAlertDialog(this, com.hyphenate.easeui.R.string.not_add_myself).show();
            return;
        }

        // Modal progress while the request runs. Touches outside do not close it, and both the
        // success and the failure branches dismiss it on the UI thread.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        final String stri = getResources().getString(com.hyphenate.easeui.R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // contactManager().addContact blocks, so it runs on a separate thread and every UI change
        // goes back through runOnUiThread. On any exception the progress dialog is closed and the
        // failure is shown.
        new Thread(new Runnable() {
            public void run() {

                try {
                    //demo use a hardcode reason here, you need let user to input if you like
                    String s = getResources().getString(com.hyphenate.easeui.R.string.Add_a_friend);
                    // The request reason is a fixed resource string, not user input.
                    EMClient.getInstance().contactManager().addContact(user_id, s);//需异步处理
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s1 = getResources().getString(com.hyphenate.easeui.R.string.send_successful);
                            // Only a toast follows; friend and the button label stay unchanged
                            // until setValue runs again with a new profile.
                            MyApplication.getInstance().showToast(s1);
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s2 = getResources().getString(com.hyphenate.easeui.R.string.Request_add_buddy_failure);
                            MyApplication.getInstance().showToast(s2 + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 显示支出dialog
     */
    public void showPayTipDialog() {

        // Builds a fresh pay tip dialog each time and stores it in mDialog. The price text and
        // money are set only when the current userFieldBean is locked. orderBuy reads money later,
        // so this dialog must come before the payment-method chooser.
        mDialog= new Dialog(this, R.style.custom_dialog_style);
        View view = View.inflate(this, R.layout.dialog_pay_tip, null);
        // Close, cancel and ok all route to onDialogClickListener, which tells them apart by id.
        view.findViewById(R.id.z_dialog_pay_tip_close).setOnClickListener(onDialogClickListener);

        TextView tv_dialog_pay_tip_content= (TextView) view.findViewById(R.id.tv_dialog_pay_tip_content);
        view.findViewById(R.id.tv_dialog_pay_tip_cancel).setOnClickListener(onDialogClickListener);
        view.findViewById(R.id.tv_dialog_pay_tip_ok).setOnClickListener(onDialogClickListener);

        if(userFieldBean!=null){
            String auth = userFieldBean.getAuth();
            if("1".equals(auth)){
                money=userFieldBean.getPrice();

                // The whole price token, ￥ plus money, is colored with the ARGB value 0xFFF34646.
                // matcherSearchText compiles the keyword as a regular expression, so with money
                // "9.9" the keyword ￥9.9 still matches the price in the text, its dot matching the
                // literal dot.
                SpannableString spannableString = matcherSearchText(0xFFF34646, "您需要支付￥"+money+"才能查看", "￥"+money);
                tv_dialog_pay_tip_content.setText(spannableString);
            }
        }

        mDialog.setContentView(view);
        // Unlike the result dialog, this one closes on an outside touch.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        // The width is Constants.width less two tenths of it, using integer division: 1080 gives
        // 1080 - 108*2 = 864, and 1085 gives 1085 - 216 = 869.
        p.width = Constants.width - Constants.width/10*2; // 宽度
        mDialog.getWindow().setAttributes(p);

    }

    /**
     * 显示支付结果
     * @param value
     */
    public void showPayResultDialog(String value) {

        // Shows the value bought for the current field. The label comes from the field bean's own
        // name when present, otherwise from getParam_key_Name, for example 电话: for telephone.
        mDialog= new Dialog(this, R.style.custom_dialog_style);
        View view = View.inflate(this, R.layout.dialog_pay_result, null);
        view.findViewById(R.id.z_dialog_pay_result_close).setOnClickListener(onDialogClickListener);

        TextView tv_dialog_pay_result_name= (TextView) view.findViewById(R.id.tv_dialog_pay_result_name);
        TextView  tv_dialog_pay_result_value= (TextView) view.findViewById(R.id.tv_dialog_pay_result_value);

        if(userFieldBean!=null){
            if(!Utils.isEmity(userFieldBean.getName())){
                tv_dialog_pay_result_name.setText(userFieldBean.getName()+":");
            }else{
                tv_dialog_pay_result_name.setText(getParam_key_Name()+":");
            }

            // For age the server value is a birth time, so it is converted to years; an empty
            // value shows 0.
            if("age".equals(field_name)){
                int age=0;
                if(!Utils.isEmity(value)){
                    age = AgeUtils.getAgeFromBirthTime(Long.parseLong(value));
                }
                tv_dialog_pay_result_value.setText(age+"");
            }else{
                tv_dialog_pay_result_value.setText(value);
            }

        }

        mDialog.setContentView(view);
        // Cannot be closed by an outside touch, only by z_dialog_pay_result_close.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = Constants.width - Constants.width/10*2; // 宽度
        mDialog.getWindow().setAttributes(p);

    }

    /**
     * Shared by both pay dialogs. Ids from either layout land here, and each case dismisses
     * mDialog, which holds the latest dialog shown.
     */
    View.OnClickListener onDialogClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId()){
                case R.id.z_dialog_pay_tip_close:

                    mDialog.dismiss();
                    break;

                case R.id.tv_dialog_pay_tip_cancel:

                    mDialog.dismiss();
                    break;

                case R.id.tv_dialog_pay_tip_ok:

                    // The tip closes before the payment-method chooser opens, so the two dialogs
                    // do not overlap.
                    mDialog.dismiss();

                    dialogUtil.setDialogWidth(Constants.width, true);
                    dialogUtil.showPayDialog(UserCardUI.this);
                    break;

                case R.id.z_dialog_pay_result_close:

                    mDialog.dismiss();
                    break;
            }

        }
    };

    /**
     * Receives clicks from both DialogUtil dialogs. The two payment ids set type before orderBuy,
     * because its response handler reads type to pick the pay util. The ok id comes from the
     * delete confirmation.
     */
    @Override
    public void callBack(View v) {

        switch (v.getId()){

            case R.id.z_pay_alipay://支付宝

                type="2";
                dialogUtil.dismissDialog();
                orderBuy();

                break;

            case R.id.z_pay_wxpay://微信支付

                type="3";
                dialogUtil.dismissDialog();
                orderBuy();
                break;


            case R.id.tv_dialog_tip_ok:

                dialogUtil.dismissDialog();
                // Passes the unprefixed user_id; delFriend strips the prefix when it is present,
                // so either form works.
                delFriend(user_id);

                break;

        }

    }

    /**
     * 好友删除
     */
    private void delFriend(String to_user_id) {

        // Removes the friendship on the server first, and only after a success code removes it
        // from the chat SDK through delEmFriend. The prefix is stripped if present, so a prefixed
        // id for user 42 and a plain 42 both send 42.
        String url = HttpUtil.getUrl("/user/delFriend");
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", MyConfig.getToken(this));
        if(to_user_id.contains("juhuibao_")){
            to_user_id=to_user_id.replace("juhuibao_","");
        }
        map.put("to_user_id",to_user_id);

        HttpUtil.post(this, url, map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                RequestReturnBean requestReturnBean = UserCardJson.delFriend(response.toString());
                if (HttpUtil.isSuccess(UserCardUI.this, requestReturnBean.getCode())) {
                    delEmFriend();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });

    }

    /**
     * 删除好友
     */
    private void delEmFriend() {

        // Deletes the conversation together with its history (true) and then the contact. A
        // HyphenateException is only printed, and back() runs either way, so once the server
        // deletion has succeeded the screen closes even if the local removal failed.
        try {
            //删除和此人的会话，如果需要保留聊天记录，传false
            EMClient.getInstance().chatManager().deleteConversation("juhuibao_"+user_id,true);
            EMClient.getInstance().contactManager().deleteContact("juhuibao_"+user_id);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

        back();
    }

    /**
     * Closes the screen without setting a result.
     */
    @Override
    protected void back() {
        finish();
    }

    /**
     * A false result calls nothing and leaves order_sn as it was; only success confirms the order
     * through orderPay.
     */
    @Override
    public void alipayCallBack(boolean isSuccess) {

        if(isSuccess){
            orderPay();
        }

    }

    /**
     * Same rule as alipayCallBack; both payment routes end in the same orderPay.
     */
    @Override
    public void wxPayCallBack(boolean isSuccess) {

        if(isSuccess){
            orderPay();
        }

    }

    //字符串关键字变色
    public static SpannableString matcherSearchText(int color, String text, String keyword)
    {
        // Colors every match of keyword in text with one color. The keyword is a regular
        // expression, not literal text, so characters such as . or + in it change what matches.
        // Each match gets its own span, and SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at a
        // match's edges uncolored. With no match, the text comes back uncolored.
        SpannableString ss = new SpannableString(text);
        Pattern pattern = Pattern.compile(keyword);
        Matcher matcher = pattern.matcher(ss);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }

    /**
     * 服务器有关字段
     * "job",--4
     "telephone",--5
     "interest",--6
     "liking",--7
     "address",--8
     "imgs",--9
     "joblog"--10
     "diy1",--11
     "diy2",--12
     "diy3",--13
     "diy4",--14
     "diy5",--15
     "diy6",--16
     "diy7",--17
     "diy8",--18
     "diy9",--19
     "diy10"--20
     "*/
    private String getParam_key_Id() {

        // The param id is the field's index in getFieldName plus 4, and age is handled separately
        // as "2". For example, "imgs" sits at index 5, giving "9". A field_name that is not in the
        // list returns an empty string.
        if (!"age".equals(field_name)) {
            String[] fieldName = getFieldName();
            for (int i = 0; i < fieldName.length; i++) {
                if (field_name.equals(fieldName[i])) {
                    return String.valueOf(i + 4);
                }
            }
        }else {//年龄

            return "2";
        }

        return "";
    }

    //查看名称
    private String getParam_key_Name(){

        // Uses the same index lookup as getParam_key_Id but reads the label from getFieldZnName,
        // so "joblog" at index 6 gives 工作记录. Age answers 年龄 directly, and an unknown key gives an
        // empty string.
        if (!"age".equals(field_name)) {//不是年龄

            String[] fieldName = getFieldName();
            for (int i = 0; i < fieldName.length; i++) {
                if (field_name.equals(fieldName[i])) {
                    return getFieldZnName()[i];
                }
            }
        }else {//年龄

            return "年龄";
        }

        return "";
    }

    /**
     * Must stay index-aligned with getFieldName, entry for entry, since getParam_key_Name reads
     * both arrays at the same index.
     */
    private String[] getFieldZnName(){

        return new String[]{"职业","电话","爱好","兴趣","家庭住址","相册","工作记录",
                "diy1","diy2","diy3","diy4","diy5","diy6","diy7","diy8","diy9","diy10"};
    }

    //服务器有关字段
    private String[] getFieldName(){

        // The order defines the param-id mapping: moving or inserting an entry shifts the id of
        // every later field, and a new entry needs a label at the same index in getFieldZnName.
        return new String[]{"job","telephone","interest","liking","address","imgs","joblog",
                "diy1","diy2","diy3","diy4","diy5","diy6","diy7","diy8","diy9","diy10"};
    }

}
