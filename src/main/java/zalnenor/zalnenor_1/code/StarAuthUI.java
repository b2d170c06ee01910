/*
 * Drives a five-tier verification screen where each tier is a collapsible panel of photos, text
 * and choices that the user uploads for review. The user's current level comes from the UserBean
 * in the intent extra "bean"; it sets the done labels and decides which panels may expand. Picker
 * taps open ImageSelector with a per-field request code, and onActivityResult stores the chosen
 * path and previews it. A submit tap validates that tier, sets auth_star, seeds mapTip with "0"
 * for each param_id, shows a progress dialog and sends one setCert POST per item. Each success
 * marks its key "1" and pings mhandler, which shows the review tip once every key of the current
 * tier is "1".
 */
package zalnenor.zalnenor_1.code;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bean.RequestReturnBean;
import bean.UserBean;

import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tormetro.BaseUI;
import com.tormetro.MyApplication;
import com.tormetro.http.HttpUtil;
import com.tormetro.juhuibao.R;
import com.tormetro.utils.BitmapHelp;
import com.tormetro.utils.Constants;
import com.tormetro.utils.DialogUtil;
import com.tormetro.utils.MyConfig;
import com.tormetro.utils.Utils;
import com.tormetro.utils.Validator;

import imageselector.imageselector_1.code.ImageConfig;
import imageselector.imageselector_1.code.ImageSelector;
import imageselector.imageselector_1.code.XutilsLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 星级认证
 */
public class StarAuthUI extends BaseUI implements DialogUtil.DialogClickCallBack {

    /**
     * Each request code equals the param_id that setCert later sends for the same picture, e.g.
     * the assets picture uses 20 here and param_id "20". There is no 8 because marriage type is
     * chosen by tapping, not picked as an image.
     */
    public static final int REQUEST_CODE_1 = 1;
    public static final int REQUEST_CODE_2 = 2;
    public static final int REQUEST_CODE_4 = 4;
    public static final int REQUEST_CODE_5 = 5;
    public static final int REQUEST_CODE_6 = 6;
    public static final int REQUEST_CODE_7 = 7;
    public static final int REQUEST_CODE_9 = 9;
    public static final int REQUEST_CODE_10 = 10;
    public static final int REQUEST_CODE_11 = 11;
    public static final int REQUEST_CODE_12 = 12;
    public static final int REQUEST_CODE_14 = 14;
    public static final int REQUEST_CODE_15 = 15;
    public static final int REQUEST_CODE_17 = 17;
    public static final int REQUEST_CODE_18 = 18;
    public static final int REQUEST_CODE_20 = 20;
    /**
     * Shows the submitted-for-review tip and routes its OK tap back to callBack; created in
     * prepareData, so it is null until then.
     */
    private DialogUtil dialogUtil;
    /**
     * Read once from the intent in prepareData; if the extra is absent it stays null, star is
     * never set and every gated tier refuses to expand.
     */
    private UserBean userBean;
    /**
     * Star level as a string. setStarState compares it against "0" to "5", and the header gates
     * parse it with Integer.parseInt, so it must be empty or a decimal integer.
     */
    private String star;
    /**
     * Tappable tier headers; a tap toggles the matching arrIsShow entry and calls setStarShow.
     */
    private RelativeLayout z_zalnenor_1, z_zalnenor_2, z_zalnenor_3, z_zalnenor_4, z_zalnenor_5;
    /**
     * Collapsible bodies of tiers 1 to 5, shown or hidden by setStarShow.
     */
    private LinearLayout z_zalnenor_1_all, z_zalnenor_2_all, z_zalnenor_3_all, z_zalnenor_4_all, z_zalnenor_5_all;
    /**
     * Index i belongs to tier i+1, e.g. arrIsShow[3] is tier 4; every entry starts false, so all
     * panels begin collapsed.
     */
    private boolean[] arrIsShow = new boolean[5]; //用于标识各级是否展开
    private ImageView iv_id_photo_front, iv_id_photo_reverse; //照片
    private EditText et_name, et_idnum; //认证信息
    private LinearLayout z_boy, z_girl;
    /**
     * Tier 1 values: the two photo paths come from the picker, name and idnum are read from the
     * edit texts at submit time, and sex is "1" or "2" from the two sex options.
     */
    private String id_photo_front, id_photo_reverse, name, idnum, sex;
    private ImageView iv_mental_health_prove, iv_household_register, iv_emdical_certificate;
    private TextView tv_marriage_type_1, tv_marriage_type_2, tv_marriage_type_3;
    private ImageView iv_marriage_certificate, iv_occupation_auth, iv_education, iv_resume, iv_income_auth;
    private ImageView iv_assets_auth, iv_mental_health_prove_fuqin, iv_credit_fuqin, iv_mental_health_prove_muqin;
    private ImageView iv_credit_muqin;
    /**
     * Local file paths returned by the picker for tiers 2 to 5; each stays null until picked, and
     * submit validation rejects it while it is empty.
     */
    private String mental_health_prove, household_register, emdical_certificate, occupation_auth, education, resume;
    private String assets_auth, income_auth, mental_health_prove_fuqin, credit_fuqin, mental_health_prove_muqin;
    private TextView tv_zalnenor_1_state, tv_zalnenor_2_state, tv_zalnenor_3_state, tv_zalnenor_4_state;
    private TextView tv_zalnenor_5_state;
    /**
     * marriage_type holds "1", "2" or "3" from the three type options and is sent to setCert as
     * the value of key "8", not as a file.
     */
    private String marriage_certificate, credit_muqin, marriage_type;
    /**
     * Created on the first submit and reused by later ones; it is dismissed by the handler on full
     * success or by any failed request.
     */
    private ProgressDialog progressDialog;
    /**
     * Replaced with a new empty list before each picker opens, then reassigned to the result list
     * in onActivityResult.
     */
    private ArrayList<String> pathList = new ArrayList<String>();
    /**
     * Maps each param_id of the current submission to "0" (pending) or "1" (accepted). A new map
     * is built on every submit, so keys of an earlier tier never count toward the current one; it
     * is null before the first submit.
     */
    private Map<String, String> mapTip;
    /**
     * Set before the setCert calls of a submit so that mhandler checks the key set of that tier.
     */
    private int auth_star; //标识正在提交哪级的资料

    /**
     * The message content is never read; every accepted response sends one message, and the
     * decision rests only on auth_star and mapTip. E.g. tier 2 sends keys 4, 5 and 6: after 4 and
     * 5 are accepted the check fails and nothing happens, and after 6 all three are "1", so the
     * dialogs close and the tip appears.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            // Only the branch for the tier last submitted runs; any other auth_star value, such as
            // 0 before any submit, does nothing.
            switch (auth_star) {

                // Tier 1 is complete when the text-info request "1" and the reverse-photo request
                // "2" are both accepted.
                case 1:
                    if ("1".equals(mapTip.get("1")) && "1".equals(mapTip.get("2"))) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        // Closes any dialog already open, so the tip that follows is the only one
                        // on screen.
                        if (dialogUtil != null) {
                            dialogUtil.dismissDialog();
                        }
                        dialogUtil.showTipDialog(StarAuthUI.this, "您的资料已提交，请等待后台审核", false);
                    }
                    break;

                // Tier 2 needs keys 4, 5 and 6: the three certificate photos.
                case 2:
                    if ("1".equals(mapTip.get("4")) && "1".equals(mapTip.get("5")) && "1".equals(mapTip.get("6"))) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (dialogUtil != null) {
                            dialogUtil.dismissDialog();
                        }
                        dialogUtil.showTipDialog(StarAuthUI.this, "您的资料已提交，请等待后台审核", false);
                    }
                    break;

                // Tier 3 needs five keys, 7 to 11, including key 8, which carries the marriage
                // type value rather than a file.
                case 3:
                    if ("1".equals(mapTip.get("7")) && "1".equals(mapTip.get("8")) && "1".equals(mapTip.get("9"))
                            && "1".equals(mapTip.get("10")) && "1".equals(mapTip.get("11"))) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (dialogUtil != null) {
                            dialogUtil.dismissDialog();
                        }
                        dialogUtil.showTipDialog(StarAuthUI.this, "您的资料已提交，请等待后台审核", false);
                    }
                    break;

                // Tier 4 needs keys 12 and 20, the income and assets photos.
                case 4:
                    if ("1".equals(mapTip.get("12")) && "1".equals(mapTip.get("20"))) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (dialogUtil != null) {
                            dialogUtil.dismissDialog();
                        }
                        dialogUtil.showTipDialog(StarAuthUI.this, "您的资料已提交，请等待后台审核", false);
                    }
                    break;

                // Tier 5 needs keys 14, 15, 17 and 18, the parents' health and credit photos.
                case 5:
                    if ("1".equals(mapTip.get("14")) && "1".equals(mapTip.get("15")) && "1".equals(mapTip.get("17"))
                            && "1".equals(mapTip.get("18"))) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        if (dialogUtil != null) {
                            dialogUtil.dismissDialog();
                        }
                        dialogUtil.showTipDialog(StarAuthUI.this, "您的资料已提交，请等待后台审核", false);
                    }
                    break;
            }
        }
    };


    @Override
    protected void loadViewLayout() {
        // Inflates the layout that holds every view looked up in findView_AddListener.
        setContentView(R.layout.zalnenor_1);

    }

    /**
     * Looks up every view and sets this activity as the click listener on the headers, submit
     * buttons, photo views and choice options. The edit texts get no listener, because they are
     * only read at submit. setStarState uses the state labels found here, so these lookups must
     * already have run when prepareData calls it.
     */
    @Override
    protected void findView_AddListener() {
        z_zalnenor_1 = (RelativeLayout) findViewById(R.id.z_zalnenor_1);
        z_zalnenor_1.setOnClickListener(this);
        z_zalnenor_2 = (RelativeLayout) findViewById(R.id.z_zalnenor_2);
        z_zalnenor_2.setOnClickListener(this);
        z_zalnenor_3 = (RelativeLayout) findViewById(R.id.z_zalnenor_3);
        z_zalnenor_3.setOnClickListener(this);
        z_zalnenor_4 = (RelativeLayout) findViewById(R.id.z_zalnenor_4);
        z_zalnenor_4.setOnClickListener(this);
        z_zalnenor_5 = (RelativeLayout) findViewById(R.id.z_zalnenor_5);
        z_zalnenor_5.setOnClickListener(this);

        z_zalnenor_1_all = (LinearLayout) findViewById(R.id.z_zalnenor_1_all);
        z_zalnenor_2_all = (LinearLayout) findViewById(R.id.z_zalnenor_2_all);
        z_zalnenor_3_all = (LinearLayout) findViewById(R.id.z_zalnenor_3_all);
        z_zalnenor_4_all = (LinearLayout) findViewById(R.id.z_zalnenor_4_all);
        z_zalnenor_5_all = (LinearLayout) findViewById(R.id.z_zalnenor_5_all);

        tv_zalnenor_1_state = (TextView) findViewById(R.id.tv_zalnenor_1_state);
        tv_zalnenor_2_state = (TextView) findViewById(R.id.tv_zalnenor_2_state);
        tv_zalnenor_3_state = (TextView) findViewById(R.id.tv_zalnenor_3_state);
        tv_zalnenor_4_state = (TextView) findViewById(R.id.tv_zalnenor_4_state);
        tv_zalnenor_5_state = (TextView) findViewById(R.id.tv_zalnenor_5_state);

        // The submit buttons are locals because only their clicks matter; onMyClick tells them
        // apart by id.
        TextView tv_zalnenor_1_submit = (TextView) findViewById(R.id.tv_zalnenor_1_submit);
        tv_zalnenor_1_submit.setOnClickListener(this);
        TextView tv_zalnenor_2_submit = (TextView) findViewById(R.id.tv_zalnenor_2_submit);
        tv_zalnenor_2_submit.setOnClickListener(this);
        TextView tv_zalnenor_3_submit = (TextView) findViewById(R.id.tv_zalnenor_3_submit);
        tv_zalnenor_3_submit.setOnClickListener(this);
        TextView tv_zalnenor_4_submit = (TextView) findViewById(R.id.tv_zalnenor_4_submit);
        tv_zalnenor_4_submit.setOnClickListener(this);
        TextView tv_zalnenor_5_submit = (TextView) findViewById(R.id.tv_zalnenor_5_submit);
        tv_zalnenor_5_submit.setOnClickListener(this);


        iv_id_photo_front = (ImageView) findViewById(R.id.iv_id_photo_front);
        iv_id_photo_front.setOnClickListener(this);
        iv_id_photo_reverse = (ImageView) findViewById(R.id.iv_id_photo_reverse);
        iv_id_photo_reverse.setOnClickListener(this);

        et_name = (EditText) findViewById(R.id.et_name);
        et_idnum = (EditText) findViewById(R.id.et_idnum);
        z_boy = (LinearLayout) findViewById(R.id.z_boy);
        z_boy.setOnClickListener(this);
        z_girl = (LinearLayout) findViewById(R.id.z_girl);
        z_girl.setOnClickListener(this);


        iv_mental_health_prove = (ImageView) findViewById(R.id.iv_mental_health_prove);
        iv_mental_health_prove.setOnClickListener(this);
        iv_household_register = (ImageView) findViewById(R.id.iv_household_register);
        iv_household_register.setOnClickListener(this);
        iv_emdical_certificate = (ImageView) findViewById(R.id.iv_emdical_certificate);
        iv_emdical_certificate.setOnClickListener(this);


        tv_marriage_type_1 = (TextView) findViewById(R.id.tv_marriage_type_1);
        tv_marriage_type_1.setOnClickListener(this);
        tv_marriage_type_2 = (TextView) findViewById(R.id.tv_marriage_type_2);
        tv_marriage_type_2.setOnClickListener(this);
        tv_marriage_type_3 = (TextView) findViewById(R.id.tv_marriage_type_3);
        tv_marriage_type_3.setOnClickListener(this);

        iv_marriage_certificate = (ImageView) findViewById(R.id.iv_marriage_certificate);
        iv_marriage_certificate.setOnClickListener(this);
        iv_occupation_auth = (ImageView) findViewById(R.id.iv_occupation_auth);
        iv_occupation_auth.setOnClickListener(this);
        iv_education = (ImageView) findViewById(R.id.iv_education);
        iv_education.setOnClickListener(this);
        iv_resume = (ImageView) findViewById(R.id.iv_resume);
        iv_resume.setOnClickListener(this);


        iv_income_auth = (ImageView) findViewById(R.id.iv_income_auth);
        iv_income_auth.setOnClickListener(this);
        iv_assets_auth = (ImageView) findViewById(R.id.iv_assets_auth);
        iv_assets_auth.setOnClickListener(this);

        iv_mental_health_prove_fuqin = (ImageView) findViewById(R.id.iv_mental_health_prove_fuqin);
        iv_mental_health_prove_fuqin.setOnClickListener(this);
        iv_mental_health_prove_muqin = (ImageView) findViewById(R.id.iv_mental_health_prove_muqin);
        iv_mental_health_prove_muqin.setOnClickListener(this);
        iv_credit_fuqin = (ImageView) findViewById(R.id.iv_credit_fuqin);
        iv_credit_fuqin.setOnClickListener(this);
        iv_credit_muqin = (ImageView) findViewById(R.id.iv_credit_muqin);
        iv_credit_muqin.setOnClickListener(this);

    }

    @Override
    protected void prepareData() {
        // Builds the tip dialog helper first, then reads the user bean, then sets the done labels,
        // since setStarState depends on userBean.
        setTitle("星级认证");

        dialogUtil = new DialogUtil();
        dialogUtil.setCallBack(this);
        dialogUtil.setDialogWidth(Constants.width, false);

        // A missing extra yields null, and setStarState then does nothing.
        userBean = (UserBean) getIntent().getSerializableExtra("bean");

        setStarState();
    }


    @Override
    protected void back() {
        // Closes the screen without keeping anything; paths already picked but not submitted are
        // lost.
        finish();
    }

    @Override
    protected void onMyClick(View v) {
        // One switch over the clicked view id covers header toggles, picker launches, option
        // choices and per-tier submits.
        switch (v.getId()) {
            case R.id.z_zalnenor_1:
                // Tier 1 has no gate and always toggles; the later headers first check the star
                // level.
                arrIsShow[0] = arrIsShow[0] ? false : true;
                setStarShow(v);
                break;

            case R.id.iv_id_photo_front:
                // Each picker launch gets a new empty list and a request code that tells
                // onActivityResult which field receives the path.
                pathList = new ArrayList<String>();
                // Single-select picker with a camera entry; taken photos go under Constants.path
                // plus the app image folder, and the result returns to onActivityResult under
                // REQUEST_CODE_1.
                ImageConfig imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_1).build();
                ImageSelector.open(this, imageConfig);
                break;

            case R.id.iv_id_photo_reverse:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_2).build();
                ImageSelector.open(this, imageConfig);
                break;

            // Sex is stored as "1" or "2", and the two options are kept mutually selected; submit
            // rejects an empty sex.
            case R.id.z_boy:
                sex = "1";
                z_boy.setSelected(true);
                z_girl.setSelected(false);
                break;

            case R.id.z_girl:
                sex = "2";
                z_boy.setSelected(false);
                z_girl.setSelected(true);
                break;

            //提交
            case R.id.tv_zalnenor_1_submit:
                // Read at submit time because setCert("1") builds its JSON from these fields, so
                // they must be set before that call.
                name = et_name.getText().toString();
                idnum = et_idnum.getText().toString();
                // Checks run in order, and the first that fails shows its toast and returns before
                // any request or dialog; e.g. a missing front photo is reported even when the name
                // is empty too.
                if (Utils.isEmity(id_photo_front)) {
                    MyApplication.getInstance().showToast("请上传身份证正面照");
                    return;
                } else if (Utils.isEmity(id_photo_reverse)) {
                    MyApplication.getInstance().showToast("请上传身份证反面照");
                    return;
                } else if (Utils.isEmity(name)) {
                    MyApplication.getInstance().showToast("请填写您的真实姓名");
                    return;
                } else if (Utils.isEmity(idnum)) {
                    MyApplication.getInstance().showToast("请填写您的身份证号");
                    return;
                } else if (!Validator.isIDCard(idnum)) {
                    MyApplication.getInstance().showToast("身份证号格式不正确");
                    return;
                } else if (Utils.isEmity(sex)) {
                    MyApplication.getInstance().showToast("请选择性别");
                    return;
                }

                // auth_star and the pending keys are set before any request starts, so a fast
                // response already finds its key in mapTip.
                auth_star = 1;
                mapTip = new HashMap<String, String>();
                mapTip.put("1", "0");
                mapTip.put("2", "0");

                // The same progress dialog is reused across submits.
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                progressDialog.setMessage("正在提交中...");
                progressDialog.show();

                // setCert("1") sends name, idnum and sex as JSON in the params field, and
                // setCert("2") uploads the reverse photo file; both must be accepted for the tip.
                setCert("1", id_photo_front);

                setCert("2", id_photo_reverse);
                break;

            // Tier 2 opens only when star parses to 1 or more; an empty star or "0" shows the
            // toast asking for 1 star first and leaves the panel as it is.
            case R.id.z_zalnenor_2:
                if (Utils.isEmity(star) || Integer.parseInt(star) < 1) {
                    MyApplication.getInstance().showToast("请先认证1星");
                } else {
                    arrIsShow[1] = arrIsShow[1] ? false : true;
                    setStarShow(v);
                }
                break;

            // Picker results for request codes 4, 5 and 6 fill the three tier-2 paths in
            // onActivityResult.
            case R.id.iv_mental_health_prove:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_4).build();
                ImageSelector.open(this, imageConfig);
                break;

            case R.id.iv_household_register:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_5).build();
                ImageSelector.open(this, imageConfig);
                break;

            case R.id.iv_emdical_certificate:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_6).build();
                ImageSelector.open(this, imageConfig);
                break;

            // All three tier-2 photos must be picked before any request is sent.
            case R.id.tv_zalnenor_2_submit:
                if (Utils.isEmity(mental_health_prove)) {
                    MyApplication.getInstance().showToast("请上传心理健康证明");
                    return;
                } else if (Utils.isEmity(household_register)) {
                    MyApplication.getInstance().showToast("请上传户口本");
                    return;
                } else if (Utils.isEmity(emdical_certificate)) {
                    MyApplication.getInstance().showToast("请上传健康证明");
                    return;
                }

                // Tier 2 waits for keys 4, 5 and 6, matching the handler's case 2.
                auth_star = 2;
                mapTip = new HashMap<String, String>();
                mapTip.put("4", "0");
                mapTip.put("5", "0");
                mapTip.put("6", "0");

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                progressDialog.setMessage("正在提交中...");
                progressDialog.show();

                setCert("4", mental_health_prove);
                setCert("5", household_register);
                setCert("6", emdical_certificate);
                break;

            // Tier 3 opens only when star parses to 2 or more.
            case R.id.z_zalnenor_3:
                if (Utils.isEmity(star) || Integer.parseInt(star) < 2) {
                    MyApplication.getInstance().showToast("请先认证2星");
                } else {
                    arrIsShow[2] = arrIsShow[2] ? false : true;
                    setStarShow(v);
                }
                break;

            // The three marriage-type options are mutually selected, and marriage_type becomes
            // "1", "2" or "3" for the tapped one.
            case R.id.tv_marriage_type_1:
                marriage_type = "1";
                tv_marriage_type_1.setSelected(true);
                tv_marriage_type_2.setSelected(false);
                tv_marriage_type_3.setSelected(false);
                break;
            case R.id.tv_marriage_type_2:
                marriage_type = "2";
                tv_marriage_type_1.setSelected(false);
                tv_marriage_type_2.setSelected(true);
                tv_marriage_type_3.setSelected(false);
                break;
            case R.id.tv_marriage_type_3:
                marriage_type = "3";
                tv_marriage_type_1.setSelected(false);
                tv_marriage_type_2.setSelected(false);
                tv_marriage_type_3.setSelected(true);
                break;

            case R.id.iv_marriage_certificate:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_9).build();
                ImageSelector.open(this, imageConfig);
                break;

            // The occupation picker uses code 7 and the marriage certificate uses 9, so each
            // matches the param_id that field is later sent under.
            case R.id.iv_occupation_auth:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_7).build();
                ImageSelector.open(this, imageConfig);
                break;

            case R.id.iv_education:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_10).build();
                ImageSelector.open(this, imageConfig);
                break;

            case R.id.iv_resume:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_11).build();
                ImageSelector.open(this, imageConfig);
                break;

            case R.id.tv_zalnenor_3_submit:

                // A type must be chosen; "0" is rejected just like an empty value.
                if (Utils.isEmity(marriage_type) || "0".equals(marriage_type)) {
                    MyApplication.getInstance().showToast("请选择婚姻类型");
                    return;
                } else if (Utils.isEmity(marriage_certificate)) {
                    MyApplication.getInstance().showToast("请上传婚姻证明");
                    return;
                } else if (Utils.isEmity(occupation_auth)) {
                    MyApplication.getInstance().showToast("请上传职业认证");
                    return;
                } else if (Utils.isEmity(education)) {
                    MyApplication.getInstance().showToast("请上传学历认证");
                    return;
                } else if (Utils.isEmity(resume)) {
                    MyApplication.getInstance().showToast("请上传简历认证");
                    return;
                }

                // Five pending keys, 7 to 11, one per setCert call below.
                auth_star = 3;
                mapTip = new HashMap<String, String>();
                mapTip.put("7", "0");
                mapTip.put("8", "0");
                mapTip.put("9", "0");
                mapTip.put("10", "0");
                mapTip.put("11", "0");

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                progressDialog.setMessage("正在提交中...");
                progressDialog.show();

                // Key "8" sends marriage_type; setCert sends it as a plain form value, not a file
                // upload.
                setCert("7", occupation_auth);
                setCert("8", marriage_type);
                setCert("9", marriage_certificate);
                setCert("10", education);
                setCert("11", resume);
                break;

            // Tier 4 opens only when star parses to 3 or more.
            case R.id.z_zalnenor_4:
                if (Utils.isEmity(star) || Integer.parseInt(star) < 3) {
                    MyApplication.getInstance().showToast("请先认证3星");
                } else {
                    arrIsShow[3] = arrIsShow[3] ? false : true;
                    setStarShow(v);
                }
                break;

            case R.id.iv_income_auth:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_12).build();
                ImageSelector.open(this, imageConfig);
                break;

            case R.id.iv_assets_auth:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_20).build();
                ImageSelector.open(this, imageConfig);
                break;

            // Tier 4 needs both the income and the assets photo; either one missing stops the
            // submit.
            case R.id.tv_zalnenor_4_submit:

                if (Utils.isEmity(income_auth)) {
                    MyApplication.getInstance().showToast("请上传收入认证");
                    return;
                } else if (Utils.isEmity(assets_auth)) {
                    MyApplication.getInstance().showToast("请上传资产认证");
                    return;
                }
                // Keys 12 and 20 follow the request codes of the two pictures.
                auth_star = 4;
                mapTip = new HashMap<String, String>();
                mapTip.put("12", "0");
                mapTip.put("20", "0");

                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                progressDialog.setMessage("正在提交中...");
                progressDialog.show();

                setCert("12", income_auth);
                setCert("20", assets_auth);
                break;


            // Tier 5 opens only when star parses to 4 or more.
            case R.id.z_zalnenor_5:
                if (Utils.isEmity(star) || Integer.parseInt(star) < 4) {
                    MyApplication.getInstance().showToast("请先认证4星");
                } else {
                    arrIsShow[4] = arrIsShow[4] ? false : true;
                    setStarShow(v);
                }
                break;

            case R.id.iv_mental_health_prove_fuqin:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_14).build();
                ImageSelector.open(this, imageConfig);
                break;

            case R.id.iv_mental_health_prove_muqin:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_17).build();
                ImageSelector.open(this, imageConfig);
                break;

            case R.id.iv_credit_fuqin:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_15).build();
                ImageSelector.open(this, imageConfig);
                break;

            case R.id.iv_credit_muqin:
                pathList = new ArrayList<String>();
                imageConfig = new ImageConfig.Builder(new XutilsLoader()).singleSelect().
                        pathList(pathList).filePath(Constants.path + "/com.tormetro.juhuibao/image").
                        showCamera().requestCode(REQUEST_CODE_18).build();
                ImageSelector.open(this, imageConfig);
                break;

            // All four parent documents are required, checked in the order health father, health
            // mother, credit father, credit mother.
            case R.id.tv_zalnenor_5_submit:

                if (Utils.isEmity(mental_health_prove_fuqin)) {
                    MyApplication.getInstance().showToast("请上传父亲身体健康证明");
                    return;
                } else if (Utils.isEmity(mental_health_prove_muqin)) {
                    MyApplication.getInstance().showToast("请上传母亲身体健康证明");
                    return;
                } else if (Utils.isEmity(credit_fuqin)) {
                    MyApplication.getInstance().showToast("请上传父亲个人征信");
                    return;
                } else if (Utils.isEmity(credit_muqin)) {
                    MyApplication.getInstance().showToast("请上传母亲个人征信");
                    return;
                }
                // Four keys, 14, 15, 17 and 18, matching the handler's case 5.
                auth_star = 5;
                mapTip = new HashMap<String, String>();
                mapTip.put("14", "0");
                mapTip.put("15", "0");
                mapTip.put("17", "0");
                mapTip.put("18", "0");


                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(this);
                }
                progressDialog.setMessage("正在提交中...");
                progressDialog.show();

                // The four requests run at once, and their responses may arrive in any order;
                // completion is judged by the map, not by the order of calls.
                setCert("14", mental_health_prove_fuqin);
                setCert("15", credit_fuqin);
                setCert("17", mental_health_prove_muqin);
                setCert("18", credit_muqin);

                break;
        }
    }


    /**
     * 提交资料
     */
    private void setCert(final String param_id, String file) {
        // One POST per document to /user/setCerts: map holds the plain form fields (token,
        // param_id and the payload), and params holds the multipart file when there is one.
        String url = HttpUtil.getUrl("/user/setCerts");
        Map<String, String> map = new HashMap<String, String>();
        map.put("access_token", MyConfig.getToken(this));
        map.put("param_id", param_id);


        RequestParams params = new RequestParams();
        //认证1
        if ("1".equals(param_id)) {
            Gson gson = new Gson();
            Map<String, String> paramMap = new HashMap<String, String>();
            paramMap.put("name", name);
            paramMap.put("idnum", idnum);
            paramMap.put("sex", sex);

            map.put("params", gson.toJson(paramMap));

        } else if ("3".equals(param_id) || "8".equals(param_id)) {
            map.put("file", file);
        } else {
            // Any other key uploads the path as a file; if the file cannot be opened the exception
            // is only printed, and the request is still posted without the file.
            try {
                params.put("file", new File(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }


        // Each call gets its own handler that captures param_id, so the response marks exactly the
        // key it was sent for.
        HttpUtil.post(StarAuthUI.this, url, map, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The response JSON is turned into a RequestReturnBean, and its code decides
                // success.
                final RequestReturnBean returnBean = StarAuthJson.setCert(response.toString());
                // Only a response that HttpUtil.isSuccess accepts marks this param_id as "1". Any
                // other code leaves it at "0", so the tip for this submission never shows and the
                // progress dialog closes.
                if (HttpUtil.isSuccess(StarAuthUI.this, returnBean.getCode())) {
                    // The key is marked before the message is sent, so the handler's check already
                    // sees this response as accepted.
                    mapTip.put(param_id, "1");
                    mhandler.sendEmptyMessage(1);
                } else {
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // A failed request keeps its key at "0", so the handler never reaches the tip for
                // this submission; the progress dialog closes with an error instead.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                progressDialog.dismiss();
                MyApplication.getInstance().showToast("请求失败");
            }
        });


    }

    /**
     * dialog的callback
     */
    @Override
    public void callBack(View v) {
        // Only the tip dialog's OK button is handled, and it just closes the dialog; other ids are
        // ignored.
        switch (v.getId()) {
            //弹出提示对话框的提示点击
            case R.id.tv_dialog_tip_ok:
                dialogUtil.dismissDialog();
                break;
        }
    }


    /**
     * 获得照片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every picker launched from onMyClick. A cancelled pick or a missing result
        // intent leaves every field as it was.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && data != null) {
            // The picker returns its paths under "select_result"; with single select only the
            // first entry is used.
            pathList = data.getStringArrayListExtra("select_result");
            // An empty or missing list changes nothing, so an earlier pick for that field
            // survives.
            if (pathList == null || pathList.size() == 0) {
                return;
            } else {
                // The request code picks the field. Picking again for the same field overwrites
                // the old path and reloads its preview.
                switch (requestCode) {
                    case REQUEST_CODE_1:
                        // The stored path is later checked by the tier-1 submit validation.
                        id_photo_front = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_id_photo_front, id_photo_front);
                        break;

                    case REQUEST_CODE_2:
                        id_photo_reverse = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_id_photo_reverse, id_photo_reverse);
                        break;

                    case REQUEST_CODE_4:
                        mental_health_prove = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_mental_health_prove, mental_health_prove);
                        break;

                    case REQUEST_CODE_5:
                        household_register = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_household_register, household_register);
                        break;

                    case REQUEST_CODE_6:
                        emdical_certificate = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_emdical_certificate, emdical_certificate);
                        break;

                    case REQUEST_CODE_7:
                        occupation_auth = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_occupation_auth, occupation_auth);
                        break;

                    case REQUEST_CODE_9:
                        marriage_certificate = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_marriage_certificate, marriage_certificate);
                        break;

                    case REQUEST_CODE_10:
                        education = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_education, education);
                        break;

                    case REQUEST_CODE_11:
                        resume = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_resume, resume);
                        break;

                    case REQUEST_CODE_12:
                        income_auth = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_income_auth, income_auth);
                        break;

                    case REQUEST_CODE_14:
                        mental_health_prove_fuqin = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_mental_health_prove_fuqin, mental_health_prove_fuqin);
                        break;

                    case REQUEST_CODE_15:
                        credit_fuqin = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_credit_fuqin, credit_fuqin);
                        break;

                    case REQUEST_CODE_17:
                        mental_health_prove_muqin = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_mental_health_prove_muqin, mental_health_prove_muqin);
                        break;

                    case REQUEST_CODE_18:
                        credit_muqin = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_credit_muqin, credit_muqin);
                        break;

                    case REQUEST_CODE_20:
                        // Code 20 fills the assets path that the tier-4 submit sends under key
                        // "20".
                        assets_auth = pathList.get(0);
                        BitmapHelp.loadImg(StarAuthUI.this, iv_assets_auth, assets_auth);
                        break;
                }
            }
        }
    }


    /**
     * 设置认证星级状态
     */
    private void setStarState() {

        // Called only from prepareData, so the labels show the level at the time the screen opened
        // and do not change after a submit here.
        if (userBean != null) {
            star = userBean.getStar();

            // Labels 1 to star are shown and the rest hidden; e.g. star "3" shows labels 1, 2 and
            // 3 and hides 4 and 5. Any other value, such as null or "6", leaves every label at its
            // layout default.
            if ("0".equals(star)) {
                tv_zalnenor_1_state.setVisibility(View.GONE);
                tv_zalnenor_2_state.setVisibility(View.GONE);
                tv_zalnenor_3_state.setVisibility(View.GONE);
                tv_zalnenor_4_state.setVisibility(View.GONE);
                tv_zalnenor_5_state.setVisibility(View.GONE);
            } else if ("1".equals(star)) {
                tv_zalnenor_1_state.setVisibility(View.VISIBLE);
                tv_zalnenor_2_state.setVisibility(View.GONE);
                tv_zalnenor_3_state.setVisibility(View.GONE);
                tv_zalnenor_4_state.setVisibility(View.GONE);
                tv_zalnenor_5_state.setVisibility(View.GONE);
            } else if ("2".equals(star)) {
                tv_zalnenor_1_state.setVisibility(View.VISIBLE);
                tv_zalnenor_2_state.setVisibility(View.VISIBLE);
                tv_zalnenor_3_state.setVisibility(View.GONE);
                tv_zalnenor_4_state.setVisibility(View.GONE);
                tv_zalnenor_5_state.setVisibility(View.GONE);
            } else if ("3".equals(star)) {
                tv_zalnenor_1_state.setVisibility(View.VISIBLE);
                tv_zalnenor_2_state.setVisibility(View.VISIBLE);
                tv_zalnenor_3_state.setVisibility(View.VISIBLE);
                tv_zalnenor_4_state.setVisibility(View.GONE);
                tv_zalnenor_5_state.setVisibility(View.GONE);
            } else if ("4".equals(star)) {
                tv_zalnenor_1_state.setVisibility(View.VISIBLE);
                tv_zalnenor_2_state.setVisibility(View.VISIBLE);
                tv_zalnenor_3_state.setVisibility(View.VISIBLE);
                tv_zalnenor_4_state.setVisibility(View.VISIBLE);
                tv_zalnenor_5_state.setVisibility(View.GONE);
            } else if ("5".equals(star)) {
                tv_zalnenor_1_state.setVisibility(View.VISIBLE);
                tv_zalnenor_2_state.setVisibility(View.VISIBLE);
                tv_zalnenor_3_state.setVisibility(View.VISIBLE);
                tv_zalnenor_4_state.setVisibility(View.VISIBLE);
                tv_zalnenor_5_state.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置view展开或者隐藏
     */
    private void setStarShow(View v) {
        // Applies the arrIsShow entry already toggled in onMyClick to the panel of the tapped
        // header. Any other view id does nothing, so it must be called with a header view after
        // the toggle.
        switch (v.getId()) {
            case R.id.z_zalnenor_1:
                // True shows tier 1's body and false hides it; the later cases follow the same
                // rule with their own index.
                if (arrIsShow[0]) {
                    z_zalnenor_1_all.setVisibility(View.VISIBLE);
                } else {
                    z_zalnenor_1_all.setVisibility(View.GONE);
                }
                break;

            case R.id.z_zalnenor_2:
                if (arrIsShow[1]) {
                    z_zalnenor_2_all.setVisibility(View.VISIBLE);
                } else {
                    z_zalnenor_2_all.setVisibility(View.GONE);
                }
                break;

            case R.id.z_zalnenor_3:
                if (arrIsShow[2]) {
                    z_zalnenor_3_all.setVisibility(View.VISIBLE);
                } else {
                    z_zalnenor_3_all.setVisibility(View.GONE);
                }
                break;

            case R.id.z_zalnenor_4:
                if (arrIsShow[3]) {
                    z_zalnenor_4_all.setVisibility(View.VISIBLE);
                } else {
                    z_zalnenor_4_all.setVisibility(View.GONE);
                }
                break;

            case R.id.z_zalnenor_5:
                if (arrIsShow[4]) {
                    z_zalnenor_5_all.setVisibility(View.VISIBLE);
                } else {
                    z_zalnenor_5_all.setVisibility(View.GONE);
                }
                break;

        }
    }
}
