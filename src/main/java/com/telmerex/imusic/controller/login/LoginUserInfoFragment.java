/*
 * Shows and edits the current user's profile: avatar, phone verification state, nickname, gender,
 * birthday, location and music tags, all read from the UserInfo held by UserInfoManager.
 * createView finds the views, reads that UserInfo and fills the rows. Each row click goes through
 * onClick to a dialog or another screen. Edits are sent through NetworkManager as
 * CmdUploadUserInfo or CmdUploadUserImage requests built from the userInfo field, and successful
 * replies are written back to UserInfoManager. Changing the avatar chains three activity results:
 * pick or capture, then crop into a temp file, then decode and upload.
 */
package com.telmerex.imusic.controller.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v13.compat.permissons.PermissionUtil;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.chinatelecom.account.lib.auth.CtAuth;
import cn.com.chinatelecom.account.lib.auth.CtListener;

import com.telmerex.cn21.util.SurfingLogin;
import com.telmerex.cn21.util.SurfingLogoutEvent;
import com.telmerex.globalLibrary.util.NetworkUtil;
import com.telmerex.imusic.controller.base.BaseFragment;
import com.telmerex.imusic.controller.base.FullActivity;
import com.telmerex.imusic.dialog.DialogManager;
import com.telmerex.imusic.dialog.ListDialog;
import com.telmerex.imusic.service.ActivityFunctionManager;
import com.telmerex.imusic.service.UserInfoManager;
import com.telmerex.imusic.skinmanager.loader.Colorful;
import com.telmerex.imusic.skinmanager.loader.SkinManager;
import com.telmerex.imusic.utils.AppUtils;
import com.telmerex.imusic.utils.CountlyAgent;
import com.telmerex.imusic.utils.DateUtils;
import com.telmerex.imusic.utils.FileUtils;
import com.telmerex.imusic.utils.SharedPreferencesUtil;
import com.telmerex.imusic.utils.ViewUtil;
import com.telmerex.imusic.view.titleBar.TitleBar;
import com.telmerex.imusic.view.wheel.OnWheelScrollListener;
import com.telmerex.imusic.view.wheel.WheelView;
import com.telmerex.imusic.view.wheel.adapters.ArrayWheelAdapter;
import com.telmerex.imusic.view.wheelpicker.WheelDatePicker;
import com.telmerex.net.NetConfig;
import com.telmerex.net.NetworkManager;
import com.telmerex.net.handler.QuietHandler;
import com.telmerex.net.imusic.CmdGetProvinceAndCity;
import com.telmerex.net.imusic.CmdQueryUserMemberTags;
import com.telmerex.net.imusic.CmdUploadUserImage;
import com.telmerex.net.imusic.CmdUploadUserInfo;
import com.telmerex.net.imusic.element.CityEntry;
import com.telmerex.net.imusic.element.ProvicnceEntry;
import com.telmerex.net.imusic.element.Tags;
import com.telmerex.net.imusic.element.UserInfo;
import com.telmerex.net.util.ImageLoaderUtils;
import com.telmerex.net.util.ScreenUtils;
import com.fenberen.common.R;
import com.fenberen.view.IMSimpleDraweeView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Acts as the one click listener for every profile row and for the stepper buttons of the dialog
 * built in setBirthday, telling them apart by view id in onClick. Every method first checks
 * PatchProxy.isSupport with its own numeric id and changeQuickRedirect; when that returns true,
 * PatchProxy.accessDispatch takes the call and the body after it is skipped.
 */
public class LoginUserInfoFragment extends BaseFragment implements View.OnClickListener, Serializable {
    private static final long serialVersionUID = -7401160309404442563L;
    /**
     * Request code passed to ActivityCompat.requestPermissions for the camera;
     * onRequestPermissionsResult matches on it to start the capture once the permission is held.
     */
    public static final int CAMERA_PERMISSION = 124;
    /**
     * Shared by every PatchProxy check in this class and its inner classes; the body of a method
     * runs only when PatchProxy.isSupport returns false for that method's id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in initData, and only when userInfo.type is 1; openMyPage does nothing while it is
     * null.
     */
    private CtAuth auth;// 天翼账号
    private View mView;
    /**
     * Profile shown on screen and the base for every update request; read from UserInfoManager in
     * createView and replaced by the server's reply after a successful updateUserInfo or
     * updateCityInfo.
     */
    private UserInfo userInfo;
    private IMSimpleDraweeView photo;
    private TextView mobile, nick, gender, birthday, city, mobileVerifyStatus;
    private Context context;
    private LinearLayout photoLayout, mobelLayout, nickLayout, genderLayout, birthdayLayout,
            bindLayout, cityLayout, tianyiSpecialLayout;
    // 音乐标签
    private LinearLayout musicTagLayout;
    private TextView tagSet;
    /**
     * tempImage receives the full camera shot and tempCropImage receives the cropped result; both
     * live in FileUtils.getTempImagePath and are set in createView, so the avatar flow works only
     * after the view has been created.
     */
    private File tempImage, tempCropImage;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so they must
     * stay distinct from each other and from CAMERA_PERMISSION.
     */
    private final int CROP_FROM_SELECT_HEAD = 2;
    private final int CROP_FROM_CAMERA_HEAD = 3;
    private final int ACTIVITY_IMAGE_CATSUC = 4;
    private final int FROM_VERIFICATION = 5;
    private View phone_vertfy_tv, musicHobby;
    private View bindSplitView;
    private View specialSplitView;
    /**
     * A value for uploadType, not a request code; the crop result is uploaded as the avatar only
     * when uploadType equals it.
     */
    private final int UPLOAD_USER_HEAD = 8;
    /**
     * Stays -1 until cropImage stores the caller's type, so a crop result that arrives with no
     * cropImage call is decoded but not uploaded.
     */
    int uploadType = -1;

    int picWidth = ScreenUtils.getScreenWidth(getActivity());

    /**
     * Five tag slots filled in list order by setUserMemberTag; a tag list can show at most five
     * names.
     */
    private TextView musicTag1, musicTag2, musicTag3, musicTag4, musicTag5;
    /**
     * Last tag list from queryUserMemberTag, passed to the tag selector as its current items; it
     * can be null or empty when the reply had no tags.
     */
    private List<Tags> hobbies;

    @Override
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    public void initTitleBar(TitleBar titleBar) {
        if(PatchProxy.isSupport(new Object[]{titleBar},this, changeQuickRedirect,false,4686, new Class[]{TitleBar.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{titleBar},this, changeQuickRedirect,false,4686, new Class[]{TitleBar.class},Void.TYPE);
        }else{
            titleBar.setTitle("我的资料");
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState},this, changeQuickRedirect,false,4687, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},View.class)){
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState},this, changeQuickRedirect,false,4687, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class},View.class);
        }else{
            // context must be set before initData and queryUserMemberTag, which use it for toasts
            // and network calls; initView runs before initData because initData writes into the
            // views that initView looks up.
            context = getActivity();
            mView = inflater.inflate(R.layout.login_user_info, null);
            initView();
            // userInfo is read before initData, which returns early with a warning toast when it
            // is null.
            userInfo = UserInfoManager.getInstance().getUserInfo();
            initData();
            // The temp files are only needed later by the avatar flow, so building them after
            // initData does not affect the first render.
            String tempPath = FileUtils.getTempImagePath(context);
            tempImage = new File(tempPath, "temp.jpg");
            tempCropImage = new File(tempPath, "tempCrop.jpg");
            Bundle args = getArguments();
            // Callers can pass the boolean argument isHideTittleBar to hide the title bar that
            // isShowTitleBar asks for.
            if (args != null && args.getBoolean("isHideTittleBar")) {
                hideTitleBar();
            }
            try {
                // The analytics event is sent one second after the view is created; the Handler is
                // bound to the looper of the thread running createView, and getActivity() is read
                // only when the runnable runs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4658, new Class[0],Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4658, new Class[0],Void.TYPE);
                        }else{
                            CountlyAgent.onEvent(getActivity(), "page_my_info");
                        }
                    }
                }, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return mView;
        }
    }

    private void initView() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4688, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4688, new Class[0],Void.TYPE);
        }else{
            // Each row gets its hint color from SkinManager and the verification label gets the
            // theme's primary color, so the screen follows the active skin.
            photoLayout = (LinearLayout) mView.findViewById(R.id.login_info_photo_layout);
            photo = (IMSimpleDraweeView) mView.findViewById(R.id.login_info_photo);
            mobelLayout = (LinearLayout) mView.findViewById(R.id.login_info_mobel_layout);
            mobile = (TextView) mView.findViewById(R.id.login_info_mobel);
            mobile.setHintTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            mobileVerifyStatus = (TextView) mView.findViewById(R.id.login_info_mobel_very);
            mobileVerifyStatus.setTextColor(Colorful.getThemeDelegate().getPrimaryColor().getColorRes());
            nickLayout = (LinearLayout) mView.findViewById(R.id.login_info_nick_layout);
            nick = (TextView) mView.findViewById(R.id.login_info_nick);
            nick.setHintTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            genderLayout = (LinearLayout) mView.findViewById(R.id.login_info_gender_layout);
            gender = (TextView) mView.findViewById(R.id.login_info_gender);
            gender.setHintTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            birthdayLayout = (LinearLayout) mView.findViewById(R.id.login_info_birthday_layout);
            birthday = (TextView) mView.findViewById(R.id.login_info_birthday);
            birthday.setHintTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));

            phone_vertfy_tv = mView.findViewById(R.id.phone_vertfy_tv);
            bindLayout = (LinearLayout) mView.findViewById(R.id.login_info_bind_layout);
            bindSplitView = mView.findViewById(R.id.login_info_bind_split);
            // The bind row and its divider start hidden, and the bind branch in onClick does
            // nothing.
            bindLayout.setVisibility(View.GONE);
            bindSplitView.setVisibility(View.GONE);

            tianyiSpecialLayout = (LinearLayout) mView.findViewById(R.id.login_tianyi_special_layout);
            specialSplitView = mView.findViewById(R.id.login_tianyi_special_split);
            // The divider for tianyiSpecialLayout starts hidden; initData makes it and the row
            // visible only for users whose type is 1.
            specialSplitView.setVisibility(View.GONE);

            cityLayout = (LinearLayout) mView.findViewById(R.id.login_info_city_layout);
            city = (TextView) mView.findViewById(R.id.login_info_city);
            city.setHintTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            musicTagLayout = (LinearLayout) mView.findViewById(R.id.login_music_tag_favorite_layout);
            tagSet = (TextView) mView.findViewById(R.id.login_music_tag_set);
            tagSet.setHintTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            musicHobby = mView.findViewById(R.id.music_hobby);
            musicTag1 = (TextView) mView.findViewById(R.id.login_music_tag_1);
            musicTag2 = (TextView) mView.findViewById(R.id.login_music_tag_2);
            musicTag3 = (TextView) mView.findViewById(R.id.login_music_tag_3);
            musicTag4 = (TextView) mView.findViewById(R.id.login_music_tag_4);
            musicTag5 = (TextView) mView.findViewById(R.id.login_music_tag_5);

            // Every row sends its clicks to this fragment's onClick, which tells them apart by
            // view id.
            photoLayout.setOnClickListener(this);
            mobelLayout.setOnClickListener(this);
            nickLayout.setOnClickListener(this);
            genderLayout.setOnClickListener(this);
            birthdayLayout.setOnClickListener(this);
            bindLayout.setOnClickListener(this);
            cityLayout.setOnClickListener(this);
            tianyiSpecialLayout.setOnClickListener(this);
            musicTagLayout.setOnClickListener(this);

            // The points row is looked up only to attach the click listener; onClick handles it by
            // the id login_info_my_integral.
            LinearLayout myIntegralLayout = (LinearLayout) mView.findViewById(R.id.login_info_my_integral);
            myIntegralLayout.setOnClickListener(this);
        }
    }

    private void initData() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4689, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4689, new Class[0],Void.TYPE);
        }else{
            // With no user info, the method warns and stops, so the rows stay empty, auth stays
            // null and the tag query is never sent.
            if (userInfo == null) {
                AppUtils.showToastWarn(context, "获取用户信息错误");
                return;
            }

            setPhoto(userInfo);// 头像

            // The verification label is shown only when a mobile number exists; the number itself
            // is displayed in the form AppUtils.getFormatPhone returns.
            if (userInfo.mobile != null ) {
                // 手机号
                mobileVerifyStatus.setVisibility(View.VISIBLE);
                mobile.setText(AppUtils.getFormatPhone(userInfo.mobile));
            } else {
                mobileVerifyStatus.setVisibility(View.GONE);
            }

            // mobileVerify is 1 for a verified number; setVerificationPhone handles any other
            // value as unverified.
            setVerificationPhone(userInfo.mobileVerify);
            // 昵称
            if (userInfo.nickName != null) {

                nick.setText(userInfo.nickName);
            }
            // 性别
            setSexInfo(userInfo.gender);

            // 出生日期
            if (userInfo.birthday != null) {

                birthday.setText(userInfo.birthday);
            }

            // 城市
            if (!TextUtils.isEmpty(userInfo.province) || !TextUtils.isEmpty(userInfo.city)) {
                StringBuilder sb = new StringBuilder();
                sb.append(userInfo.province == null ? "" : userInfo.province);
                sb.append(userInfo.city == null ? "" : userInfo.city);
                // 地址
                city.setText(sb.toString());
            }

            UserInfoManager.getInstance().getMemberType();
            NetConfig.getIntConfig("subscribeInSideSwitch", 0);
            // The tag query runs asynchronously; the tag views change only when its reply arrives
            // with at least one tag.
            queryUserMemberTag();
            // Only type 1 users get an auth instance and the special row; without both, openMyPage
            // cannot reach auth.openMyPageActivity.
            if (userInfo.type == 1) {

                auth = new SurfingLogin(context).getAuthorizerInstance();
                tianyiSpecialLayout.setVisibility(View.VISIBLE);
                specialSplitView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置头像
     *
     * @param userInfo
     */
    private void setPhoto(UserInfo userInfo) {
        if(PatchProxy.isSupport(new Object[]{userInfo},this, changeQuickRedirect,false,4690, new Class[]{UserInfo.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{userInfo},this, changeQuickRedirect,false,4690, new Class[]{UserInfo.class},Void.TYPE);
        }else{
            // With a null user the loader is called with an empty path.
            String path = "";
            if (userInfo != null) {
                path = userInfo.headImage;
            }

            ImageLoaderUtils.load(this,photo,path);
        }
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.isSupport(new Object[]{v},this, changeQuickRedirect,false,4691, new Class[]{View.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v},this, changeQuickRedirect,false,4691, new Class[]{View.class},Void.TYPE);
        }else{
            // Each branch starts its action first and logs the analytics event afterwards inside
            // try/catch, so a logging failure cannot stop the action.
            int id = v.getId();
            if (id == R.id.login_info_photo_layout) {
                changeImage();

                try {

                    CountlyAgent.onEvent(getActivity(), "activity_info_photo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.login_info_mobel_layout) {
                // The verification screen is started for a result; on RESULT_OK, onActivityResult
                // repaints the verification state under FROM_VERIFICATION.
                Intent mIntent = new Intent(context, Verification.class);
                startActivityForResult(mIntent, FROM_VERIFICATION);

                try {
                    CountlyAgent.onEvent(getActivity(), "activity_info_phone");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.login_info_nick_layout) {
                setNickName();
                try {

                    CountlyAgent.onEvent(getActivity(), "activity_info_nickname");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.login_info_gender_layout) {
                changeSex();
                try {
                    CountlyAgent.onEvent(getActivity(), "activity_info_gender");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.login_info_birthday_layout) {
                setBirthdayWheel();
                try {
                    CountlyAgent.onEvent(getActivity(), "activity_info_birthday");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.login_info_bind_layout) {
                // 绑定入口无操作
            } else if (id == R.id.yeah_up) {
                // The year, month and day step buttons exist only in the pickDate layout inflated
                // by setBirthday. They rely on yearEdit, monthEdit and dayEdit having been set
                // there.
                int tempDate = setDateUpOrDown(true, yearEdit, yearTemp, 2014);
                if (tempDate != -1) {
                    yearTemp = tempDate;
                }
            } else if (id == R.id.yeah_down) {
                int tempDate = setDateUpOrDown(false, yearEdit, yearTemp, 2014);
                if (tempDate != -1) {
                    yearTemp = tempDate;
                }
            } else if (id == R.id.month_up) {
                int tempDate = setDateUpOrDown(true, monthEdit, monthTemp, 12);
                if (tempDate != -1) {
                    monthTemp = tempDate;
                }
            } else if (id == R.id.month_down) {
                int tempDate = setDateUpOrDown(false, monthEdit, monthTemp, 12);
                if (tempDate != -1) {
                    monthTemp = tempDate;
                }
            } else if (id == R.id.day_up) {
                // Day-up passes one less than the month length as the maximum, because
                // setDateUpOrDown still steps when the value equals the maximum; with a 30-day
                // month, 29 goes to 30 and 30 returns -1.
                String yearStr = yearEdit.getText().toString();
                String monthStr = monthEdit.getText().toString();
                try {
                    int tempDate = 0;
                    if (DateUtils.isNumeric(yearStr) && DateUtils.isNumeric(monthStr)) {
                        // Both strings were checked with DateUtils.isNumeric first, and the
                        // try/catch still covers a parse or lookup failure.
                        tempDate = setDateUpOrDown(true, dayEdit, dayTemp, DateUtils.getYearMonthForDays(Integer.parseInt(yearStr), Integer.parseInt(monthStr)) - 1);
                    } else {
                        // Without a numeric year and month, the month length is unknown, so 31 is
                        // used as the bound.
                        tempDate = setDateUpOrDown(true, dayEdit, dayTemp, 31);
                    }
                    if (tempDate != -1) {
                        dayTemp = tempDate;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (id == R.id.day_down) {
                // Stepping down only checks the lower bound of 1, so the 31 passed as the maximum
                // has no effect here.
                int tempDate = setDateUpOrDown(false, dayEdit, dayTemp, 31);
                if (tempDate != -1) {
                    dayTemp = tempDate;
                }
            } else if (id == R.id.login_tianyi_special_layout) {
                openMyPage();

            } else if (id == R.id.login_music_tag_favorite_layout) {
                toUserMusicTagSelectFragment();

            } else if (id == R.id.login_info_city_layout) {// 设置所在地
                // Location editing requires a bound phone: with mobileVerify 0 the user gets a
                // toast and no province list is requested.
                if (userInfo.mobileVerify == 0) {
                    // 手机号未绑定或未验证的状态
                    AppUtils.showToast(context, "请先绑定手机号码");
                } else {
                    getProvincesAndCities();
                }
            } else if (id == R.id.login_info_my_integral) {// 我的积分
                // Opens the points mission page through ActivityFunctionManager and then logs the
                // points event with the same context.
                ActivityFunctionManager.showJifenMission(context);
                CountlyAgent.onEvent(context, "activity_sid_points");
            }
        }
    }

    private void openMyPage() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4692, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4692, new Class[0],Void.TYPE);
        }else{
            // The access token read and the auth call run on a new background thread, not on the
            // main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4671, new Class[0],Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4671, new Class[0],Void.TYPE);
                    }else{
                        // The token comes from the "imusic" preference file under TY_ACCESSTOKEN,
                        // with an empty string when nothing is stored.
                        String accessToken = SharedPreferencesUtil.getStringConfig(context,
                                "imusic", "TY_ACCESSTOKEN",
                                "");
                        // auth is null unless initData saw a type 1 user.
                        if (auth != null) {
                            auth.openMyPageActivity(context, accessToken, new CtListener() {
                                @Override
                                public synchronized void onCallBack(JSONObject jsonObject) {
                                    if(PatchProxy.isSupport(new Object[]{jsonObject},this, changeQuickRedirect,false,4670, new Class[]{JSONObject.class},Void.TYPE)){
                                        PatchProxy.accessDispatch(new Object[]{jsonObject},this, changeQuickRedirect,false,4670, new Class[]{JSONObject.class},Void.TYPE);
                                    }else{
                                        try {
                                            if (jsonObject != null) {
                                                int errorCode = jsonObject.optInt("result");
                                                // Only a result of -7001 leads to logout; a null
                                                // reply or any other result code is ignored.
                                                if (errorCode == -7001) {
                                                    logout();
                                                    System.out.println("user logout tianyizhanghao:" + jsonObject.toString());
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            });
                        }
                    }
                }
            }).start();
        }
    }

    private void toUserMusicTagSelectFragment() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4693, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4693, new Class[0],Void.TYPE);
        }else{
            // The selector opens with the current hobbies as its selection; after a save, the tags
            // are queried again so this screen shows the new set, and other receivers are notified
            // by broadcast.
            UserMusicTagSelect userMusicTagSelect = new UserMusicTagSelect();
            userMusicTagSelect.setCurrentItems(hobbies);
            userMusicTagSelect.setOnSaveListener(new UserMusicTagSelect.OnSaveListener() {
                @Override
                public void save(String tagNames) {
                    if(PatchProxy.isSupport(new Object[]{tagNames},this, changeQuickRedirect,false,4676, new Class[]{String.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{tagNames},this, changeQuickRedirect,false,4676, new Class[]{String.class},Void.TYPE);
                    }else{
                        queryUserMemberTag();
                        if (getActivity() != null)
                            getActivity().sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                    }
                }
            });
            FullActivity.startFullActivity(context, userMusicTagSelect);
        }
    }

    /**
     * 查询我的标签
     */
    private void queryUserMemberTag() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4694, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4694, new Class[0],Void.TYPE);
        }else{
            // The query is skipped unless userInfo exists with a positive loginAccountId, although
            // the request itself is keyed by memberId.
            if (userInfo == null || userInfo.loginAccountId == null || userInfo.loginAccountId <= 0) {
                return;
            }
            CmdQueryUserMemberTags queryCmd = new CmdQueryUserMemberTags();
            queryCmd.request.memberId = userInfo.memberId;
            NetworkManager manager = NetworkManager.getInstance();
            // networkError is empty, so a failed query leaves the tag views and hobbies as they
            // were.
            manager.connector(context, queryCmd, new QuietHandler(context) {
                @Override
                public void networkEnd(Object obj) {
                    if(PatchProxy.isSupport(new Object[]{obj},this, changeQuickRedirect,false,4677, new Class[]{Object.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{obj},this, changeQuickRedirect,false,4677, new Class[]{Object.class},Void.TYPE);
                    }else{
                        try {
                            if (obj instanceof CmdQueryUserMemberTags) {
                                CmdQueryUserMemberTags cmd = (CmdQueryUserMemberTags) obj;
                                List<Tags> res = cmd.response.tags;
                                // hobbies is replaced even by a null or empty list. The tag views
                                // change only when the list has entries.
                                hobbies = res;
                                if (res != null && res.size() > 0) {
                                    setUserMemberTag(res);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void networkError(Object obj, String errorCode, String errorMessage) {

                }
            });
        }
    }

    private void setUserMemberTag(List<Tags> tagList) {
        if(PatchProxy.isSupport(new Object[]{tagList},this, changeQuickRedirect,false,4695, new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{tagList},this, changeQuickRedirect,false,4695, new Class[]{List.class},Void.TYPE);
        }else{
            // Any non-empty list hides the tagSet placeholder, even when its size matches none of
            // the branches below.
            if (tagList != null && tagList.size() > 0) {

                tagSet.setVisibility(View.GONE);

                // A corner radius of 2 dp is converted to pixels, and each slot gets its own
                // GradientDrawable so each can carry its own color resource.
                int radius = ViewUtil.dip2px(context, 2);

                GradientDrawable d1 = new GradientDrawable();
                GradientDrawable d2 = new GradientDrawable();
                GradientDrawable d3 = new GradientDrawable();
                GradientDrawable d4 = new GradientDrawable();
                GradientDrawable d5 = new GradientDrawable();
                d1.setCornerRadius(radius);
                d2.setCornerRadius(radius);
                d3.setCornerRadius(radius);
                d4.setCornerRadius(radius);
                d5.setCornerRadius(radius);
                d1.setColor(context.getResources().getColor(R.color.userinfo_music_tag1_color));
                d2.setColor(context.getResources().getColor(R.color.userinfo_music_tag2_color));
                d3.setColor(context.getResources().getColor(R.color.userinfo_music_tag3_color));
                d4.setColor(context.getResources().getColor(R.color.userinfo_music_tag4_color));
                d5.setColor(context.getResources().getColor(R.color.userinfo_music_tag5_color));

                musicTag1.setBackgroundDrawable(d1);
                musicTag2.setBackgroundDrawable(d2);
                musicTag3.setBackgroundDrawable(d3);
                musicTag4.setBackgroundDrawable(d4);
                musicTag5.setBackgroundDrawable(d5);

                // Exactly the first size entries are shown and the rest hidden, for example three
                // tags show slots 1 to 3 and hide 4 and 5; musicHobby is visible only for four or
                // five tags. Lists longer than five match no branch, so the slot texts and
                // visibility stay as they were.
                if (tagList.size() == 1) {
                    musicTag1.setText(tagList.get(0).tag_name);
                    musicTag1.setVisibility(View.VISIBLE);

                    musicHobby.setVisibility(View.GONE);
                    musicTag2.setVisibility(View.GONE);
                    musicTag3.setVisibility(View.GONE);
                    musicTag4.setVisibility(View.GONE);
                    musicTag5.setVisibility(View.GONE);
                } else if (tagList.size() == 2) {
                    musicTag1.setText(tagList.get(0).tag_name);
                    musicTag2.setText(tagList.get(1).tag_name);

                    musicTag1.setVisibility(View.VISIBLE);
                    musicTag2.setVisibility(View.VISIBLE);
                    musicHobby.setVisibility(View.GONE);
                    musicTag3.setVisibility(View.GONE);
                    musicTag4.setVisibility(View.GONE);
                    musicTag5.setVisibility(View.GONE);
                } else if (tagList.size() == 3) {
                    musicTag1.setText(tagList.get(0).tag_name);
                    musicTag2.setText(tagList.get(1).tag_name);
                    musicTag3.setText(tagList.get(2).tag_name);

                    musicHobby.setVisibility(View.GONE);
                    musicTag1.setVisibility(View.VISIBLE);
                    musicTag2.setVisibility(View.VISIBLE);
                    musicTag3.setVisibility(View.VISIBLE);
                    musicTag4.setVisibility(View.GONE);
                    musicTag5.setVisibility(View.GONE);
                } else if (tagList.size() == 4) {
                    musicTag1.setText(tagList.get(0).tag_name);
                    musicTag2.setText(tagList.get(1).tag_name);
                    musicTag3.setText(tagList.get(2).tag_name);
                    musicTag4.setText(tagList.get(3).tag_name);

                    musicHobby.setVisibility(View.VISIBLE);
                    musicTag1.setVisibility(View.VISIBLE);
                    musicTag2.setVisibility(View.VISIBLE);
                    musicTag3.setVisibility(View.VISIBLE);
                    musicTag4.setVisibility(View.VISIBLE);
                    musicTag5.setVisibility(View.GONE);
                } else if (tagList.size() == 5) {
                    musicTag1.setText(tagList.get(0).tag_name);
                    musicTag2.setText(tagList.get(1).tag_name);
                    musicTag3.setText(tagList.get(2).tag_name);
                    musicTag4.setText(tagList.get(3).tag_name);
                    musicTag5.setText(tagList.get(4).tag_name);

                    musicHobby.setVisibility(View.VISIBLE);
                    musicTag1.setVisibility(View.VISIBLE);
                    musicTag2.setVisibility(View.VISIBLE);
                    musicTag3.setVisibility(View.VISIBLE);
                    musicTag4.setVisibility(View.VISIBLE);
                    musicTag5.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void showToast(String message) {
        if(PatchProxy.isSupport(new Object[]{message},this, changeQuickRedirect,false,4696, new Class[]{String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{message},this, changeQuickRedirect,false,4696, new Class[]{String.class},Void.TYPE);
        }else{
            // The toast is posted to the main looper of context, so this can be called from a
            // background thread.
            Handler handler = new Handler(context.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4678, new Class[0],Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4678, new Class[0],Void.TYPE);
                    }else{
                        AppUtils.showToast(context, message);
                    }
                }
            });
        }
    }

    // 调拍照程序
    private void changeHeadImg(boolean isCamera, int activity) {
        if(PatchProxy.isSupport(new Object[]{new Byte(isCamera ? (byte) 1 : (byte) 0), activity},this, changeQuickRedirect,false,4697, new Class[]{boolean.class, int.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{new Byte(isCamera ? (byte) 1 : (byte) 0), activity},this, changeQuickRedirect,false,4697, new Class[]{boolean.class, int.class},Void.TYPE);
        }else{
            try {
                // The "output" extra (MediaStore.EXTRA_OUTPUT) makes the camera write the full
                // image to tempImage, which is why the CROP_FROM_CAMERA_HEAD result reads that
                // file and not the returned intent.
                if (isCamera) {
                    if (PermissionUtil.hasSelfPermission(getActivity(), new String[]{"android.permission.CAMERA"})) {
                        Log.d("CaptureActivity", "hasSelfPermission");
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra("output", Uri.fromFile(tempImage));
                        startActivityForResult(intent, activity);
                    } else {
                        Log.d("CaptureActivity", "!hasSelfPermission");
                        try {
                            // Without the camera permission, the capture is not started here. It
                            // resumes in onRequestPermissionsResult under CAMERA_PERMISSION once the
                            // user grants it.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{"android.permission.CAMERA"}, CAMERA_PERMISSION);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // The gallery picker returns the chosen image's URI in the result's data,
                    // which the CROP_FROM_SELECT_HEAD branch passes to cropImage.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, activity);
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                if (isCamera) {
                    AppUtils.showToast(getActivity(), "无法开启摄像头");
                } else {
                    AppUtils.showToast(getActivity(), "无法打开相册");
                }
            }
        }
    }

    /**
     * Starts the system crop activity for uri, writing a square JPEG into tempCropImage, and
     * always uses ACTIVITY_IMAGE_CATSUC as the request code for the result.
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode, int uploadType) {
        if(PatchProxy.isSupport(new Object[]{uri, outputX, outputY, requestCode, uploadType},this, changeQuickRedirect,false,4698, new Class[]{Uri.class, int.class, int.class, int.class, int.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{uri, outputX, outputY, requestCode, uploadType},this, changeQuickRedirect,false,4698, new Class[]{Uri.class, int.class, int.class, int.class, int.class},Void.TYPE);
        }else{
            String path;
            // The crop file is deleted and recreated empty, so a leftover image from an earlier
            // crop is not decoded if this crop writes nothing.
            if (tempCropImage.exists()) {
                path = tempCropImage.getAbsolutePath();
                FileUtils.deleteFile(path);
            }
            path = tempCropImage.getAbsolutePath();
            FileUtils.createFile(path);

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("output", Uri.fromFile(tempCropImage));// 输出路径
            intent.putExtra("outputFormat", "JPEG");

            // aspectX and aspectY of 1 force a square crop, and outputX and outputY set its pixel
            // size (180 by 180 from onActivityResult); return-data false asks for the result in
            // the output file, not in the intent.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true); // no face detection
            // uploadType is stored before the crop starts, because the result branch reads it to
            // decide whether to upload.
            this.uploadType = uploadType;
            startActivityForResult(intent, ACTIVITY_IMAGE_CATSUC);
        }
    }

    /**
     * Loads the full bitmap through the ContentResolver and returns null on any exception, so
     * callers must check for null.
     */
    public static Bitmap getBitmapFromUri(Uri uri,Context context) {
        if(PatchProxy.isSupport(new Object[]{uri,context},null, changeQuickRedirect,true,4699, new Class[]{Uri.class,Context.class},Bitmap.class)){
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{uri,context},null, changeQuickRedirect,true,4699, new Class[]{Uri.class,Context.class},Bitmap.class);
        }else{
            Bitmap bitmap = null;
            try {
                bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(PatchProxy.isSupport(new Object[]{requestCode, resultCode, data},this, changeQuickRedirect,false,4700, new Class[]{int.class, int.class, Intent.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data},this, changeQuickRedirect,false,4700, new Class[]{int.class, int.class, Intent.class},Void.TYPE);
        }else{
            // super runs first so the base class still sees every result before this switch
            // handles the codes it knows.
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case CROP_FROM_SELECT_HEAD:

                        // A gallery result without an intent is dropped with no message.
                        if (data != null) {
                            // 得到图片的Uri
                            Uri uri = data.getData();
                            cropImage(uri, 180, 180, ACTIVITY_IMAGE_CATSUC,
                                    UPLOAD_USER_HEAD);
                        }

                        break;

                    case CROP_FROM_CAMERA_HEAD:
                        // The camera result carries no URI of its own; the shot is read from
                        // tempImage, where the capture intent told the camera to write it.
                        Uri uri = Uri.fromFile(tempImage);
                        cropImage(uri, 180, 180, ACTIVITY_IMAGE_CATSUC,
                                UPLOAD_USER_HEAD);
                        break;
                    case ACTIVITY_IMAGE_CATSUC:
                        // If the crop app returned a bitmap in the "data" extra anyway, it is
                        // written over tempCropImage so the decode below finds it in the same
                        // place.
                        if (data != null) {
                            Bitmap dataBitmap = data.getParcelableExtra("data");
                            if (dataBitmap != null)
                                try {
                                    FileOutputStream out = new FileOutputStream(tempCropImage);
                                    dataBitmap.compress(Bitmap.CompressFormat.PNG, 30, out);

                                    out.flush();
                                    out.close();
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                        }

                        // Decoding falls back in order: first the crop file, then the URI in the
                        // result intent; with neither giving a bitmap, the user gets an error
                        // toast and nothing is uploaded.
                        String imgPath = tempCropImage.getAbsolutePath();
                        Bitmap bitmap = null;
                        if (imgPath != null) {
                            bitmap = BitmapFactory.decodeFile(imgPath);
                        }


                        if (bitmap == null) {
                            if (bitmap == null && data != null) {
                                if (data.getData() instanceof Uri) {
                                    bitmap = getBitmapFromUri(data.getData(), context);
                                }
                            }
                            if (bitmap == null) {
                                Log.e(LoginUserInfoFragment.class.getSimpleName(), "setUpdateImg bitmap is NULL");
                                AppUtils.showToast(context, "出错了，请稍后再试");
                                return;
                            }
                        }
                        // Only the avatar type (UPLOAD_USER_HEAD) leads to an upload; any other
                        // uploadType ends here.
                        if (uploadType == UPLOAD_USER_HEAD) {
                            uploadUserIcon(bitmap);
                        }

                        break;
                    case FROM_VERIFICATION:
                        // Repaints from the userInfo field as it stands; the field is not reloaded
                        // from UserInfoManager here.
                        setVerificationPhone(userInfo.mobileVerify);
                        break;

                    default:
                        break;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel, a toast is shown only when an intent came back, using its
                // cancledMessage extra when present and a default failure text otherwise.
                String message = "加载图片失败!";
                if (data != null) {
                    if (data.getStringExtra("cancledMessage") != null) {
                        message = data.getStringExtra("cancledMessage");
                    }
                    AppUtils.showToast(context, message);
                }
            }
        }
    }

    private void uploadUserIcon(Bitmap bitmap) {
        if(PatchProxy.isSupport(new Object[]{bitmap},this, changeQuickRedirect,false,4701, new Class[]{Bitmap.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{bitmap},this, changeQuickRedirect,false,4701, new Class[]{Bitmap.class},Void.TYPE);
        }else{
            // Connectivity is checked before anything else, so with no network neither the bitmap
            // nor the user info is touched.
            boolean isRes = NetworkUtil.isNetworkConnectivity(context);
            if (!isRes) {
                AppUtils.showToast(context, "请检查网络连接");
                return;
            }
            if (bitmap == null) {
                Log.e(LoginUserInfoFragment.class.getSimpleName(), "uploadUserIcon bitmap is NULL");
                AppUtils.showToast(context, "出错了，稍后再试");
                return;
            }
            // The bitmap is encoded to PNG in memory, and those bytes are sent as the request's
            // image.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] buffer = baos.toByteArray();
            CmdUploadUserImage cmd = new CmdUploadUserImage();
            // Falls back to UserInfoManager when the field is null; with no user at all the upload
            // is dropped without a message.
            if (userInfo == null) {
                userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo == null) {
                    return;
                }
            }
            cmd.request.loginAccountId = userInfo.loginAccountId;

            cmd.request.image = buffer;
            // The returned id is closed in both callbacks, so the progress dialog does not outlive
            // the request.
            final String progressDialog = DialogManager.showProgressDialog(
                    context, "正在上传中...", null);
            NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {
                @Override
                public void networkEnd(Object resultObj) {
                    if(PatchProxy.isSupport(new Object[]{resultObj},this, changeQuickRedirect,false,4679, new Class[]{Object.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{resultObj},this, changeQuickRedirect,false,4679, new Class[]{Object.class},Void.TYPE);
                    }else{
                        if (progressDialog != null) {
                            DialogManager.closeDialog(progressDialog);
                        }
                        // The reply's user info goes into UserInfoManager and its headImage is
                        // loaded into the avatar view; the fragment's own userInfo field is not
                        // reassigned here.
                        CmdUploadUserImage cmd = (CmdUploadUserImage) resultObj;
                        UserInfo userInfo = cmd.response.userInfo;
                        UserInfoManager.getInstance().setUserInfo(userInfo);

                        AppUtils.showToastOK(context, "上传头像完成");
                        String imagePath = "";
                        if (userInfo != null) {
                            imagePath = userInfo.headImage;
                        }
                        ImageLoaderUtils.load(LoginUserInfoFragment.this,photo,imagePath);
                        // 通知更新数据
                        if (getActivity() != null)
                            getActivity().sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                    }
                }

                @Override
                public void networkError(Object resultObj, String errorCode,
                                         String errorMessage) {
                    if(PatchProxy.isSupport(new Object[]{resultObj, errorCode, errorMessage},this, changeQuickRedirect,false,4680, new Class[]{Object.class, String.class, String.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{resultObj, errorCode, errorMessage},this, changeQuickRedirect,false,4680, new Class[]{Object.class, String.class, String.class},Void.TYPE);
                    }else{
                        if (progressDialog != null) {
                            DialogManager.closeDialog(progressDialog);
                        }
                        // The server's error message takes priority; the default upload-failed
                        // text is used only when it is null.
                        String message = "上传头像失败,请重试!";
                        if (errorMessage != null) {
                            message = errorMessage;
                        }
                        AppUtils.showToastWarn(context, message);
                    }
                }
            });
        }
    }

    private void changeSex() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4702, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4702, new Class[0],Void.TYPE);
        }else{
            if (userInfo == null) {
                userInfo = UserInfoManager.getInstance().getUserInfo();
                if (userInfo == null) {
                    return;
                }
            }

            // Gender code "1" preselects the male item and "0" the female item; any other code
            // preselects neither.
            ListDialog.ListItem[] listItems = new ListDialog.ListItem[]{
                    new ListDialog.ListItem(R.drawable.user_info_male, null, "男",
                            "1".equals(userInfo.gender)),
                    new ListDialog.ListItem(R.drawable.user_info_famale, null, "女", "0".equals(userInfo.gender)),};
            ListDialog listDialog = new ListDialog((Activity) context, listItems, new ListDialog.OnItemClick() {

                @Override
                public void onItemClick(int index) {
                    if(PatchProxy.isSupport(new Object[]{index},this, changeQuickRedirect,false,4681, new Class[]{int.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{index},this, changeQuickRedirect,false,4681, new Class[]{int.class},Void.TYPE);
                    }else{
                        // Item 0 sends gender "1" and item 1 sends gender "0" through
                        // updateUserInfo type 4.
                        switch (index) {

                            case 0:
                                updateUserInfo(4, "1");
                                break;
                            case 1:
                                updateUserInfo(4, "0");
                                break;
                        }
                    }
                }
            });
            listDialog.setTitle("选择性别").show();
        }
    }

    /**
     * 显示手机号验证状态
     */
    private void setVerificationPhone(int accountType) {
        if(PatchProxy.isSupport(new Object[]{accountType},this, changeQuickRedirect,false,4703, new Class[]{int.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{accountType},this, changeQuickRedirect,false,4703, new Class[]{int.class},Void.TYPE);
        }else{
            // A flag of 1 locks the phone row, shows the verified label and hides phone_vertfy_tv;
            // any other value re-enables the row and shows the unverified label without showing
            // phone_vertfy_tv again.
            switch (accountType) {
                case 1:
                    // 手机号
                    mobelLayout.setEnabled(false);
                    mobileVerifyStatus.setText("已验证");

                    // The check is on UserInfoManager's user, but the number shown comes from the
                    // fragment's userInfo field.
                    if (UserInfoManager.getInstance().getUserInfo() != null) {
                        if (userInfo.mobile != null) {
                            mobile.setText(AppUtils.getFormatPhone(userInfo.mobile));
                        }
                    }

                    phone_vertfy_tv.setVisibility(View.GONE);
                    break;
                default:
                    mobileVerifyStatus.setText("未验证");
                    mobelLayout.setEnabled(true);
                    break;
            }
        }
    }

    /**
     * 修改昵称页面
     */
    private void setNickName() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4704, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4704, new Class[0],Void.TYPE);
        }else{
            // The dialog content is built in code: a vertical layout holding a single-line edit
            // box.
            final LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);

            final EditText nickEdit = new EditText(context);
            layout.addView(nickEdit);
            ((LinearLayout.LayoutParams) nickEdit.getLayoutParams()).topMargin = ViewUtil.dip2px(context, 10);
            ((LinearLayout.LayoutParams) nickEdit.getLayoutParams()).bottomMargin = ViewUtil.dip2px(context, 10);
            ((LinearLayout.LayoutParams) nickEdit.getLayoutParams()).weight = -1;
            nickEdit.setMinimumHeight(ViewUtil.dip2px(context, 35));
            nickEdit.setSingleLine();
            // Input is capped at 10 characters, and the same filter applies to text set from code.
            nickEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

            if (!TextUtils.isEmpty(nick.getText())) {
                nickEdit.setText(nick.getText());
                // The cap also trims the text copied from the current nickname, so moving the
                // cursor to an end past 10 characters would fall outside the text; the cursor
                // moves only when the nickname fits.
                if (nick.length() <= 10) {
                    nickEdit.setSelection(nick.length());
                }

            }

            DialogManager.showDialog(context, "修改昵称", layout, "确定", new DialogManager.IClickListener() {
                @Override
                public boolean click(Dialog dialog, View v) {
                    if(PatchProxy.isSupport(new Object[]{dialog, v},this, changeQuickRedirect,false,4682, new Class[]{Dialog.class, View.class},Boolean.TYPE)){
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v},this, changeQuickRedirect,false,4682, new Class[]{Dialog.class, View.class},Boolean.TYPE);
                    }else{
                        String nickNameStr = nickEdit.getText().toString();
                        // Text that is blank after trimming is refused with a toast; otherwise the
                        // text is sent untrimmed, so "  a " is saved with its spaces.
                        if (nickNameStr == null || nickNameStr.trim().length() == 0) {
                            AppUtils.showToast(context, "还没有输入名字");
                            return false;
                        }
                        AppUtils.hideInputKeyboard(context, nickEdit);
                        updateUserInfo(2, nickNameStr);
                        return true;
                    }
                }
            }, "取消", new DialogManager.IClickListener() {
                @Override
                public boolean click(Dialog dialog, View v) {
                    if(PatchProxy.isSupport(new Object[]{dialog, v},this, changeQuickRedirect,false,4683, new Class[]{Dialog.class, View.class},Boolean.TYPE)){
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v},this, changeQuickRedirect,false,4683, new Class[]{Dialog.class, View.class},Boolean.TYPE);
                    }else{
                        AppUtils.hideInputKeyboard(context, nickEdit);
                        return true;
                    }
                }
            }, null);
        }
    }

    /**
     * Set only when setBirthday builds its dialog; the stepper branches in onClick use them after
     * that.
     */
    private EditText yearEdit, monthEdit, dayEdit;
    /**
     * Each starts at 1 and records the last value a stepper wrote; setDateUpOrDown itself reads
     * the current value from the edit text.
     */
    private int yearTemp = 1;
    private int monthTemp = 1;
    private int dayTemp = 1;

    /**
     * Steps the number in editText up or down by one and writes it back, returning the new value
     * or -1 when nothing changed.
     */
    private int setDateUpOrDown(boolean isUp, EditText editText, int currentValue, int maxValue) {
        if(PatchProxy.isSupport(new Object[]{new Byte(isUp ? (byte) 1 : (byte) 0), editText, currentValue, maxValue},this, changeQuickRedirect,false,4705, new Class[]{boolean.class, EditText.class, int.class, int.class},Integer.TYPE)){
            return (Integer) PatchProxy.accessDispatch(new Object[]{new Byte(isUp ? (byte) 1 : (byte) 0), editText, currentValue, maxValue},this, changeQuickRedirect,false,4705, new Class[]{boolean.class, EditText.class, int.class, int.class},Integer.TYPE);
        }else{
            String editTextStr = editText.getText().toString();
            int newValue = 0;
            if (!TextUtils.isEmpty(editTextStr) && DateUtils.isNumeric(editTextStr)) {
                newValue = Integer.parseInt(editTextStr);
                if (isUp) {
                    // Stepping up stops only once the value is already above maxValue; for example
                    // 5 with a maximum of 12 becomes 6.
                    if (newValue > maxValue) {
                        return -1;
                    } else {
                        newValue += 1;
                        editText.setText(newValue + "");
                    }
                } else {
                    // Stepping down never goes below 1: a value of 1 returns -1, and 2 becomes 1.
                    if (newValue <= 1) {
                        return -1;
                    } else {
                        newValue -= 1;
                        editText.setText(newValue + "");
                    }
                }
            } else {
                // For empty or non-numeric text, stepping up starts the field at 1 and stepping
                // down leaves it alone.
                if (!isUp) {
                    return -1;
                } else {
                    newValue = 1;
                    editText.setText(newValue + "");
                }
            }
            return newValue;
        }
    }

    private void setBirthdayWheel() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4706, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4706, new Class[0],Void.TYPE);
        }else{
            int tempStyle = R.style.BottomSheet_CustomDialog;
            if (SkinManager.getInstance().isNightNodeSkin()) {
                tempStyle = R.style.BottomSheet_CustomDialogDark;
            }
            // The picker shows five rows on a curved wheel; its selection listener is empty
            // because the chosen date is read only when the user confirms.
            View wheelPickerView = View.inflate(context, R.layout.myself_data_wheelpicker, null);
            final WheelDatePicker dataPicker = (WheelDatePicker) wheelPickerView.findViewById(R.id.main_wheel_left);
            dataPicker.setVisibleItemCount(5);
            dataPicker.setAtmospheric(true);
            dataPicker.setCurved(true);
            dataPicker.setSelectedItemTextColor(getResources().getColor(R.color.v6_deep_color));
            dataPicker.setOnDateSelectedListener(new WheelDatePicker.OnDateSelectedListener() {
                @Override
                public void onDateSelected(WheelDatePicker picker, Date date) {
                }
            });

            // 当前系统日期
            String[] times = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");
            String text = birthday.getText().toString();
            if (TextUtils.isEmpty(text)) {
                dataPicker.setSelectedYear(Integer.valueOf(times[0]));
                dataPicker.setSelectedMonth(Integer.valueOf(times[1]));
                dataPicker.setSelectedDay(Integer.valueOf(times[2]));
            } else {
                // A stored birthday with at least three dash-separated parts is preselected in
                // place of today.
                if (text.contains("-")) {
                    String[] dates = text.split("-");
                    if (dates.length > 2) {
                        dataPicker.setSelectedYear(Integer.valueOf(dates[0]));
                        dataPicker.setSelectedMonth(Integer.valueOf(dates[1]));
                        dataPicker.setSelectedDay(Integer.valueOf(dates[2]));
                    }
                }
            }
            // The last year on the wheel is the current year, so later years cannot be picked.
            dataPicker.setYearEnd(Integer.valueOf(times[0]));

            DialogManager.showDialog(context, "选择出生日期", wheelPickerView, "确定",
                    new DialogManager.IClickListener() {
                        @Override
                        public boolean click(Dialog dialog, View v) {
                            if(PatchProxy.isSupport(new Object[]{dialog, v},this, changeQuickRedirect,false,4659, new Class[]{Dialog.class, View.class},Boolean.TYPE)){
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v},this, changeQuickRedirect,false,4659, new Class[]{Dialog.class, View.class},Boolean.TYPE);
                            }else{
                                try {
                                    // 当前系统日期
                                    String[] times = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");
                                    if (dataPicker.getCurrentYear() > Integer.parseInt(times[0])) {
                                        AppUtils.showToastWarn(context, "输入出生日期不正确");
                                        return false;
                                    }
                                    AppUtils.hideInputKeyboard(getActivity(), wheelPickerView);
                                    // Month and day are padded to two digits, so month 3 and day 9
                                    // end in "-03-09".
                                    updateUserInfo(3, dataPicker.getCurrentYear() + "-" + (dataPicker.getCurrentMonth() < 10 ? "0" + dataPicker.getCurrentMonth() : dataPicker.getCurrentMonth()) + "-" + (dataPicker.getCurrentDay() < 10 ? "0" + dataPicker.getCurrentDay() : dataPicker.getCurrentDay()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        }
                    }, "取消", null, null);
        }
    }

    /**
     * 修改出生日期
     */
    private void setBirthday() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4707, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4707, new Class[0],Void.TYPE);
        }else{
            // Builds an older stepper-style birthday dialog, sends its six step buttons to this
            // fragment's onClick and stores the three edit fields those branches need.
            final View pickDate = View.inflate(context, R.layout.myself_memberdata_pickdate, null);
            pickDate.findViewById(R.id.yeah_up).setOnClickListener(this);
            pickDate.findViewById(R.id.yeah_down).setOnClickListener(this);
            pickDate.findViewById(R.id.month_up).setOnClickListener(this);
            pickDate.findViewById(R.id.month_down).setOnClickListener(this);
            pickDate.findViewById(R.id.day_up).setOnClickListener(this);
            pickDate.findViewById(R.id.day_down).setOnClickListener(this);
            yearEdit = (EditText) pickDate.findViewById(R.id.yeah_edit);
            monthEdit = (EditText) pickDate.findViewById(R.id.month_edit);
            dayEdit = (EditText) pickDate.findViewById(R.id.day_edit);
            String text = birthday.getText().toString();
            // A stored birthday with at least three dash-separated parts fills the three fields.
            if (!TextUtils.isEmpty(text) && text.contains("-")) {
                String[] dates = text.split("-");
                if (dates.length > 2) {
                    yearEdit.setText(dates[0]);
                    monthEdit.setText(dates[1]);
                    dayEdit.setText(dates[2]);
                }
            }
            // 当前系统日期
            final String[] times = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");

            yearEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(PatchProxy.isSupport(new Object[]{editable},this, changeQuickRedirect,false,4660, new Class[]{Editable.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{editable},this, changeQuickRedirect,false,4660, new Class[]{Editable.class},Void.TYPE);
                    }else{
                        try {
                            if (editable != null && editable.length() > 0) {
                                String text = editable.toString();
                                if (DateUtils.isNumeric(text)) {
                                    int integer = Integer.parseInt(text);
                                    // Years later than the current year are replaced by the
                                    // current year; setText re-enters this watcher with the new
                                    // text.
                                    if (integer > Integer.parseInt(times[0])) {
                                        yearEdit.setText(times[0]);
                                    }
                                    // When a clamp has just shortened the text, editable.length()
                                    // can exceed the new length and setSelection throws
                                    // IndexOutOfBoundsException, which the catch absorbs.
                                    yearEdit.setSelection(editable.length());
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            monthEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(PatchProxy.isSupport(new Object[]{editable},this, changeQuickRedirect,false,4661, new Class[]{Editable.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{editable},this, changeQuickRedirect,false,4661, new Class[]{Editable.class},Void.TYPE);
                    }else{
                        try {
                            if (editable != null && editable.length() > 0) {
                                String text = editable.toString();
                                if (DateUtils.isNumeric(text)) {
                                    int integer = Integer.parseInt(text);
                                    // Months above 12 become 12; if year and day are also filled,
                                    // the day is then lowered to the month length from
                                    // DateUtils.getYearMonthForDays when it is too large.
                                    if (integer > 12) {
                                        monthEdit.setText("12");
                                    }
                                    monthEdit.setSelection(editable.length());
                                    if (yearEdit.getText() != null && !TextUtils.isEmpty(yearEdit.getText().toString())) {
                                        if (dayEdit.getText() != null && !TextUtils.isEmpty(dayEdit.getText().toString())) {
                                            int numDay = Integer.parseInt(dayEdit.getText().toString());
                                            int showDayMax = DateUtils.getYearMonthForDays(
                                                    Integer.parseInt(yearEdit.getText().toString())
                                                    , integer);
                                            if (numDay > showDayMax) {
                                                dayEdit.setText((showDayMax) + "");
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            dayEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if(PatchProxy.isSupport(new Object[]{editable},this, changeQuickRedirect,false,4662, new Class[]{Editable.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{editable},this, changeQuickRedirect,false,4662, new Class[]{Editable.class},Void.TYPE);
                    }else{
                        try {
                            if (editable != null && editable.length() > 0) {
                                String text = editable.toString();
                                if (DateUtils.isNumeric(text)) {
                                    int integer = Integer.parseInt(text);
                                    String yearStr = yearEdit.getText().toString();
                                    String monthStr = monthEdit.getText().toString();
                                    // With numeric year and month, the day is capped at that
                                    // month's length; without them the cap is 31.
                                    if (DateUtils.isNumeric(yearStr)
                                            && DateUtils.isNumeric(monthStr)) {
                                        int showDayMax = DateUtils.getYearMonthForDays(Integer.parseInt(yearStr), Integer.parseInt(monthStr));
                                        if (integer > showDayMax) {
                                            dayEdit.setText(showDayMax + "");
                                        }
                                        dayEdit.setSelection(editable.length());
                                    } else {

                                        if (integer > 31) {
                                            dayEdit.setText("31");
                                        }
                                        dayEdit.setSelection(editable.length());
                                    }
                                }
                            }
                        } catch (IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            DialogManager.showDialog(context, "选择出生日期", pickDate, "确定",
                    new DialogManager.IClickListener() {
                        @Override
                        public boolean click(Dialog dialog, View v) {
                            if(PatchProxy.isSupport(new Object[]{dialog, v},this, changeQuickRedirect,false,4663, new Class[]{Dialog.class, View.class},Boolean.TYPE)){
                                return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v},this, changeQuickRedirect,false,4663, new Class[]{Dialog.class, View.class},Boolean.TYPE);
                            }else{
                                try {
                                    StringBuilder sb = new StringBuilder();
                                    String year, month, day;

                                    // Year, month and day are checked in that order, and the first
                                    // failure shows its warning and returns false.
                                    year = yearEdit.getText().toString();
                                    if (!TextUtils.isEmpty(year)) {
                                        if (DateUtils.isNumeric(year)) {
                                            // Years before 1900 are refused.
                                            if (Integer.parseInt(year) < 1900) {
                                                AppUtils.showToastWarn(context, "请输入真实的出生日期");
                                                return false;
                                            }
                                        } else {
                                            AppUtils.showToastWarn(context, "请输入出生年");
                                            return false;
                                        }
                                    } else {
                                        AppUtils.showToastWarn(context, "请输入出生年");

                                        return false;
                                    }
                                    month = monthEdit.getText().toString();
                                    if (!TextUtils.isEmpty(month)) {
                                        if (DateUtils.isNumeric(month)) {

                                            int monthInt = Integer.parseInt(month);
                                            // Month and day are padded to two digits, so "3"
                                            // becomes "03"; this keeps the joined date eight
                                            // digits long for the comparison below.
                                            if (monthInt < 10) {
                                                month = "0" + monthInt;
                                            }

                                        } else {
                                            AppUtils.showToastWarn(context, "请输入出生月");
                                            return false;
                                        }
                                    } else {
                                        AppUtils.showToastWarn(context, "请输入出生月");

                                        return false;
                                    }
                                    day = dayEdit.getText().toString();
                                    if (!TextUtils.isEmpty(day)) {
                                        if (DateUtils.isNumeric(day)) {

                                            int dayInt = Integer.parseInt(day);
                                            if (dayInt < 10) {
                                                day = "0" + dayInt;
                                            }

                                        } else {
                                            AppUtils.showToastWarn(context, "请输入出生日");
                                            return false;
                                        }
                                    } else {
                                        AppUtils.showToastWarn(context, "请输入出生日");
                                        return false;
                                    }

                                    // The padded parts join into a yyyyMMdd number, so integer
                                    // order matches calendar order; a birthday after today is
                                    // refused.
                                    String birthInt = year + month + day;
                                    String todayInt = times[0] + times[1]
                                            + times[2];
                                    if (Integer.parseInt(birthInt) > Integer
                                            .parseInt(todayInt)) {
                                        AppUtils.showToastWarn(context, "输入出生日期不正确");
                                        return false;
                                    }
                                    AppUtils.hideInputKeyboard(getActivity(), pickDate);
                                    sb.append(year).append("-").append(month).append("-").append(day);
                                    updateUserInfo(3, sb.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }
                        }
                    }, "取消", null, null);
        }
    }

    /**
     * Sends the whole profile copied from userInfo, with one field replaced by value: type 1 is
     * the mobile, 2 the nickname, 3 the birthday and 4 the gender; other types send the profile
     * unchanged.
     */
    private void updateUserInfo(final int updateType, final String value) {
        if(PatchProxy.isSupport(new Object[]{updateType, value},this, changeQuickRedirect,false,4708, new Class[]{int.class, String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{updateType, value},this, changeQuickRedirect,false,4708, new Class[]{int.class, String.class},Void.TYPE);
        }else{
            boolean isRes = NetworkUtil.isNetworkConnectivity(context);
            if (!isRes) {
                AppUtils.showToast(context, "请检查网络连接");
                return;
            }
            // With a null userInfo nothing is sent and no message is shown.
            if (userInfo != null) {
                CmdUploadUserInfo cmd = new CmdUploadUserInfo();
                cmd.request.age = userInfo.age;
                cmd.request.userType = userInfo.type;
                cmd.request.userId = String.valueOf(userInfo.userId);
                cmd.request.userAccount = userInfo.userAccount;
                cmd.request.birthday = userInfo.birthday;
                cmd.request.gender = userInfo.gender;
                cmd.request.level = userInfo.level;
                cmd.request.loginAccountId = userInfo.loginAccountId;
                cmd.request.mobile = userInfo.mobile;
                cmd.request.nickName = userInfo.nickName;
                // ticket is always "0", and the access token comes from the same preference entry
                // used by openMyPage.
                cmd.request.ticket = "0";
                cmd.request.headImage = userInfo.headImage;
                cmd.request.accessToken = SharedPreferencesUtil.getStringConfig(context, "imusic", "TY_ACCESSTOKEN", "");
                switch (updateType) {

                    case 2:
                        cmd.request.nickName = value;
                        break;
                    case 4:
                        cmd.request.gender = value;
                        break;
                    case 3:
                        cmd.request.birthday = value;
                        break;
                    case 1:
                        cmd.request.mobile = value;
                        break;

                    default:
                        break;
                }
                final String progressDialog = DialogManager.showProgressDialog(context, "请稍后...", null);
                NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {

                    @Override
                    public void networkEnd(Object resultObj) {
                        if(PatchProxy.isSupport(new Object[]{resultObj},this, changeQuickRedirect,false,4664, new Class[]{Object.class},Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{resultObj},this, changeQuickRedirect,false,4664, new Class[]{Object.class},Void.TYPE);
                        }else{
                            if (progressDialog != null) {
                                DialogManager.closeDialog(progressDialog);
                            }
                            // The field and UserInfoManager take whatever user info the reply
                            // holds, which can be null.
                            if (resultObj instanceof CmdUploadUserInfo) { // 修改完成后返回用户信息
                                CmdUploadUserInfo cmd = (CmdUploadUserInfo) resultObj;
                                UserInfo userInfo = cmd.response.userInfo;
                                UserInfoManager.getInstance().setUserInfo(userInfo);
                                LoginUserInfoFragment.this.userInfo = userInfo;
                            }
                            // The changed row is repainted from the value that was sent, not from
                            // the server's reply.
                            switch (updateType) {
                                case 2:
                                    // 昵称
                                    nick.setText(value);
                                    break;
                                case 4:
                                    // 性别
                                    setSexInfo(value);
                                    break;
                                case 3:
                                    // 出生日期
                                    birthday.setText(value);
                                    break;
                                case 1:
                                    // 手机号
                                    mobile.setText(value);
                                    break;
                                default:
                                    break;
                            }
                            // 通知更新数据
                            if (getActivity() != null)
                                getActivity().sendBroadcast(new Intent("com.telmerex.iting.update.userscore"));
                        }
                    }

                    @Override
                    public void networkError(Object resultObj, String errorCode, String errorMessage) {
                        if(PatchProxy.isSupport(new Object[]{resultObj, errorCode, errorMessage},this, changeQuickRedirect,false,4665, new Class[]{Object.class, String.class, String.class},Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{resultObj, errorCode, errorMessage},this, changeQuickRedirect,false,4665, new Class[]{Object.class, String.class, String.class},Void.TYPE);
                        }else{
                            if (progressDialog != null) {
                                DialogManager.closeDialog(progressDialog);
                            }

                            String message = "更新失败";

                            if (errorMessage != null) {
                                message = errorMessage;
                            }
                            AppUtils.showToast(context, message);
                        }
                    }

                });
            }
        }
    }

    private void setSexInfo(String genderCode) {
        if(PatchProxy.isSupport(new Object[]{genderCode},this, changeQuickRedirect,false,4709, new Class[]{String.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{genderCode},this, changeQuickRedirect,false,4709, new Class[]{String.class},Void.TYPE);
        }else{
            // "1" shows male, "0" shows female, and any other code, null included, shows unknown.
            if ("1".equals(genderCode)) {
                gender.setText("男");
            } else if ("0".equals(genderCode)) {
                gender.setText("女");
            } else {
                gender.setText("未知");
            }
        }
    }

    private void logout() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4710, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4710, new Class[0],Void.TYPE);
        }else{
            // Shows a progress dialog, then hands the logout of the current userInfo to
            // LoginUtils.
            final String progressDialog = DialogManager.showProgressDialog(context, "正在退出登录...", null);
            LoginUtils.logout(context, userInfo, new LoginUtils.IUpdateListener() {

                @Override
                public void updateOK(boolean isOk) {
                    if(PatchProxy.isSupport(new Object[]{new Byte(isOk ? (byte) 1 : (byte) 0)},this, changeQuickRedirect,false,4666, new Class[]{boolean.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{new Byte(isOk ? (byte) 1 : (byte) 0)},this, changeQuickRedirect,false,4666, new Class[]{boolean.class},Void.TYPE);
                    }else{
                        if (progressDialog != null) {
                            DialogManager.closeDialog(progressDialog);
                        }
                        // On success it runs the type 2 logouts, leaves the page with backClick,
                        // and only then posts SurfingLogoutEvent; any exception along the way
                        // stops the remaining steps.
                        if (isOk) {
                            try {
                                logOutQQorSina(userInfo);
                                backClick();
                                EventBus.getDefault().post(new SurfingLogoutEvent());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            });
        }
    }

    private void logOutQQorSina(UserInfo userInfo) {
        if(PatchProxy.isSupport(new Object[]{userInfo},this, changeQuickRedirect,false,4711, new Class[]{UserInfo.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{userInfo},this, changeQuickRedirect,false,4711, new Class[]{UserInfo.class},Void.TYPE);
        }else{
            // Only users of type 2 trigger the QQLogin and SinaLogin logouts; other types do
            // nothing here.
            if (userInfo.type == 2) {
                new QQLogin(getActivity()).logout(getActivity());
                new SinaLogin().logout(getActivity());
            }
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Passes the key event to the superclass unless PatchProxy takes the call.
        return PatchProxy.isSupport(new Object[]{keyCode, event},this, changeQuickRedirect,false,4712, new Class[]{int.class, KeyEvent.class},Boolean.TYPE)?(Boolean) PatchProxy.accessDispatch(new Object[]{keyCode, event},this, changeQuickRedirect,false,4712, new Class[]{int.class, KeyEvent.class},Boolean.TYPE): super.onKeyUp(keyCode, event);
    }

    @Override
    public void onDestroyView() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4713, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4713, new Class[0],Void.TYPE);
        }else{
            super.onDestroyView();
        }
    }

    /**
     * City names for the city wheel, shared by showCityPicker and its province scroll listener,
     * which rebuilds it.
     */
    private String[] cityArray = null;

    private void getProvincesAndCities() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4714, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4714, new Class[0],Void.TYPE);
        }else{
            // Shows a progress dialog, fetches the province and city list, and opens the picker
            // when it arrives.
            final String progressDialog = DialogManager.showProgressDialog(context, "请稍后...", null);

            CmdGetProvinceAndCity cmdGetProvinceAndCity = new CmdGetProvinceAndCity();
            NetworkManager manager = NetworkManager.getInstance();
            manager.connector(context, cmdGetProvinceAndCity, new QuietHandler(context) {

                @Override
                public void networkEnd(Object resultObj) {
                    if(PatchProxy.isSupport(new Object[]{resultObj},this, changeQuickRedirect,false,4667, new Class[]{Object.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{resultObj},this, changeQuickRedirect,false,4667, new Class[]{Object.class},Void.TYPE);
                    }else{
                        if (progressDialog != null) {
                            DialogManager.closeDialog(progressDialog);
                        }

                        if (resultObj instanceof CmdGetProvinceAndCity) {
                            CmdGetProvinceAndCity provinceAndCity = (CmdGetProvinceAndCity) resultObj;
                            // A reply without a response body, or with an empty province list,
                            // closes the progress dialog and shows nothing else.
                            if (provinceAndCity.response == null) {
                                return;
                            }
                            List<ProvicnceEntry> provinceEntries = provinceAndCity.response.provinces;
                            if (provinceEntries != null && provinceEntries.size() > 0) {
                                showCityPicker(provinceEntries);
                            }
                        }
                    }
                }

                @Override
                public void networkError(Object resultObj, String errorCode, String errorMessage) {
                    if(PatchProxy.isSupport(new Object[]{resultObj, errorCode, errorMessage},this, changeQuickRedirect,false,4668, new Class[]{Object.class, String.class, String.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{resultObj, errorCode, errorMessage},this, changeQuickRedirect,false,4668, new Class[]{Object.class, String.class, String.class},Void.TYPE);
                    }else{
                        if (progressDialog != null) {
                            DialogManager.closeDialog(progressDialog);
                        }

                        String message = "获取失败";

                        if (errorMessage != null) {
                            message = errorMessage;
                        }
                        AppUtils.showToast(context, message);
                    }
                }
            });
        }
    }

    /**
     * 显示省份和城市选择框
     */
    public void showCityPicker(final List<ProvicnceEntry> provinceEntries) {
        if(PatchProxy.isSupport(new Object[]{provinceEntries},this, changeQuickRedirect,false,4715, new Class[]{List.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{provinceEntries},this, changeQuickRedirect,false,4715, new Class[]{List.class},Void.TYPE);
        }else{
            try {
                // Collects province names and preselects the one matching userInfo.province; with
                // no match the first province is used, and with duplicate names the last match
                // wins.
                String[] provinceArray = new String[provinceEntries.size()];
                int selectedProvinceIndex = 0;
                for (int i = 0; i < provinceEntries.size(); i++) {
                    provinceArray[i] = provinceEntries.get(i).name;
                    if (!TextUtils.isEmpty(userInfo.province) && userInfo.province.equals(provinceEntries.get(i).name)) {
                        selectedProvinceIndex = i;
                    }
                }
                int selectedCityIndex = 0;
                // Fills cityArray from the preselected province and finds the index of
                // userInfo.city in it; a province without cities leaves cityArray null and the
                // index 0.
                if (provinceEntries.get(selectedProvinceIndex).cities != null && provinceEntries.get(selectedProvinceIndex).cities.size() > 0) {
                    cityArray = new String[provinceEntries.get(selectedProvinceIndex).cities.size()];
                    for (int i = 0; i < provinceEntries.get(selectedProvinceIndex).cities.size(); i++) {
                        cityArray[i] = provinceEntries.get(selectedProvinceIndex).cities.get(i).name;
                        if (!TextUtils.isEmpty(userInfo.city) && userInfo.city.equals(provinceEntries.get(selectedProvinceIndex).cities.get(i).name)) {
                            selectedCityIndex = i;
                        }
                    }
                } else {
                    cityArray = null;
                    selectedCityIndex = 0;
                }
                View morePopView = LayoutInflater.from(context).inflate(R.layout.dialog_city_picker, null);
                final WheelView provinceWheel = (WheelView) morePopView.findViewById(R.id.provice);
                final WheelView cityWheel = (WheelView) morePopView.findViewById(R.id.city);
                //省份滑轮滑动
                OnWheelScrollListener provinceScrollListener = new OnWheelScrollListener() {//省份
                    @Override
                    public void onScrollingStarted(WheelView wheel) {
                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        if(PatchProxy.isSupport(new Object[]{wheel},this, changeQuickRedirect,false,4669, new Class[]{WheelView.class},Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{wheel},this, changeQuickRedirect,false,4669, new Class[]{WheelView.class},Void.TYPE);
                        }else{
                            try {
                                int selectedProvinceId = wheel.getCurrentItem();
                                ProvicnceEntry selectedProvince = provinceEntries.get(selectedProvinceId);
                                if (selectedProvince.cities != null && selectedProvince.cities.size() > 0) {
                                    cityArray = new String[selectedProvince.cities.size()];
                                    for (int i = 0; i < selectedProvince.cities.size(); i++) {
                                        cityArray[i] = selectedProvince.cities.get(i).name;
                                    }
                                } else {
                                    cityArray = new String[]{selectedProvince.name};
                                }
                                ProviceCityAreaAdapter currentViewAdapter = new ProviceCityAreaAdapter(context, cityArray, 0);
                                cityWheel.setViewAdapter(currentViewAdapter);
                                cityWheel.setCurrentItem(0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
                provinceWheel.setViewAdapter(new ProviceCityAreaAdapter(context, provinceArray, 0));
                provinceWheel.setCurrentItem(selectedProvinceIndex);
                provinceWheel.addScrollingListener(provinceScrollListener);
                // With no cities, the city wheel shows the preselected province's name as its
                // single item.
                if (cityArray == null || cityArray.length == 0) {
                    cityArray = new String[]{provinceArray[selectedProvinceIndex]};
                }
                cityWheel.setViewAdapter(new ProviceCityAreaAdapter(context, cityArray, 0));
                cityWheel.setCurrentItem(selectedCityIndex);
                DialogManager.showDialog(context, "修改所在地", morePopView, "确定", new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View v) {
                        if(PatchProxy.isSupport(new Object[]{dialog, v},this, changeQuickRedirect,false,4672, new Class[]{Dialog.class, View.class},Boolean.TYPE)){
                            return (Boolean) PatchProxy.accessDispatch(new Object[]{dialog, v},this, changeQuickRedirect,false,4672, new Class[]{Dialog.class, View.class},Boolean.TYPE);
                        }else{
                            try {
                                // The ids come from provinceEntries by wheel position; a province
                                // without cities sends city id 0.
                                int selectedProvinceId = provinceEntries.get(provinceWheel.getCurrentItem()).id;
                                int selectedCityId = 0;
                                List<CityEntry> cityEntries = provinceEntries.get(provinceWheel.getCurrentItem()).cities;
                                if (cityEntries != null && cityEntries.size() > 0) {
                                    selectedCityId = cityEntries.get(cityWheel.getCurrentItem()).id;
                                }
                                updateCityInfo(selectedProvinceId, selectedCityId);
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The dialog click returns true whether or not the update was
                                // started.
                                return true;
                            }

                            return true;
                        }
                    }
                }, "取消", new DialogManager.IClickListener() {
                    @Override
                    public boolean click(Dialog dialog, View v) {
                        return true;
                    }
                }, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the profile copied from userInfo together with the chosen province and city ids as
     * strings, then repaints the location row from the reply.
     */
    private void updateCityInfo(final int provinceId, final int cityId) {
        if(PatchProxy.isSupport(new Object[]{provinceId, cityId},this, changeQuickRedirect,false,4716, new Class[]{int.class, int.class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{provinceId, cityId},this, changeQuickRedirect,false,4716, new Class[]{int.class, int.class},Void.TYPE);
        }else{
            boolean isRes = NetworkUtil.isNetworkConnectivity(context);
            if (!isRes) {
                AppUtils.showToast(context, "请检查网络连接");
                return;
            }
            if (userInfo != null) {
                CmdUploadUserInfo cmd = new CmdUploadUserInfo();
                cmd.request.age = userInfo.age;
                cmd.request.userType = userInfo.type;
                cmd.request.userId = String.valueOf(userInfo.userId);
                cmd.request.userAccount = userInfo.userAccount;
                cmd.request.birthday = userInfo.birthday;
                cmd.request.gender = userInfo.gender;
                cmd.request.level = userInfo.level;
                cmd.request.loginAccountId = userInfo.loginAccountId;
                cmd.request.mobile = userInfo.mobile;
                cmd.request.nickName = userInfo.nickName;
                cmd.request.ticket = "0";
                cmd.request.headImage = userInfo.headImage;
                cmd.request.accessToken = SharedPreferencesUtil.getStringConfig(context, "imusic", "TY_ACCESSTOKEN", "");
                cmd.request.provinceId = provinceId + "";
                cmd.request.cityId = cityId + "";
                final String progressDialog = DialogManager.showProgressDialog(context, "请稍后...", null);
                NetworkManager.getInstance().connector(context, cmd, new QuietHandler(context) {

                    @Override
                    public void networkEnd(Object resultObj) {
                        if(PatchProxy.isSupport(new Object[]{resultObj},this, changeQuickRedirect,false,4673, new Class[]{Object.class},Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{resultObj},this, changeQuickRedirect,false,4673, new Class[]{Object.class},Void.TYPE);
                        }else{
                            if (progressDialog != null) {
                                DialogManager.closeDialog(progressDialog);
                            }
                            if (resultObj instanceof CmdUploadUserInfo) { // 修改完成后返回用户信息
                                CmdUploadUserInfo cmd = (CmdUploadUserInfo) resultObj;
                                UserInfo userInfo = cmd.response.userInfo;
                                UserInfoManager.getInstance().setUserInfo(userInfo);
                                LoginUserInfoFragment.this.userInfo = userInfo;
                            }
                            // 城市
                            if (userInfo != null && (!TextUtils.isEmpty(userInfo.province) || !TextUtils.isEmpty(userInfo.city))) {
                                StringBuilder sb = new StringBuilder();
                                sb.append(userInfo.province == null ? "" : userInfo.province);
                                sb.append(userInfo.city == null ? "" : userInfo.city);
                                // 地址
                                city.setText(sb.toString());
                            }
                        }
                    }

                    @Override
                    public void networkError(Object resultObj, String errorCode, String errorMessage) {
                        if(PatchProxy.isSupport(new Object[]{resultObj, errorCode, errorMessage},this, changeQuickRedirect,false,4674, new Class[]{Object.class, String.class, String.class},Void.TYPE)){
                            PatchProxy.accessDispatch(new Object[]{resultObj, errorCode, errorMessage},this, changeQuickRedirect,false,4674, new Class[]{Object.class, String.class, String.class},Void.TYPE);
                        }else{
                            if (progressDialog != null) {
                                DialogManager.closeDialog(progressDialog);
                            }

                            String message = "更新失败";

                            if (errorMessage != null) {
                                message = errorMessage;
                            }
                            AppUtils.showToast(context, message);
                        }
                    }

                });
            }
        }
    }

    /**
     * 更换头像：从相册选择或拍照
     */
    private void changeImage() {
        if(PatchProxy.isSupport(new Object[0],this, changeQuickRedirect,false,4717, new Class[0],Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect,false,4717, new Class[0],Void.TYPE);
        }else{
            // Item 0 opens the gallery (CROP_FROM_SELECT_HEAD) and item 1 the camera
            // (CROP_FROM_CAMERA_HEAD); both results lead on to cropImage.
            final ListDialog.ListItem[] listItems = new ListDialog.ListItem[]{
                    new ListDialog.ListItem(0, null, "从相册选择", false),
                    new ListDialog.ListItem(0, null, "拍照", false),};
            ListDialog listDialog = new ListDialog((Activity) context, listItems, new ListDialog.OnItemClick() {

                @Override
                public void onItemClick(int index) {
                    if(PatchProxy.isSupport(new Object[]{index},this, changeQuickRedirect,false,4675, new Class[]{int.class},Void.TYPE)){
                        PatchProxy.accessDispatch(new Object[]{index},this, changeQuickRedirect,false,4675, new Class[]{int.class},Void.TYPE);
                    }else{
                        switch (index) {
                            case 0:
                                changeHeadImg(false, CROP_FROM_SELECT_HEAD);
                                break;
                            case 1:
                                changeHeadImg(true, CROP_FROM_CAMERA_HEAD);
                                break;
                        }
                    }
                }
            });
            listDialog.setTitle("更换头像").show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults},this, changeQuickRedirect,false,4718, new Class[]{int.class, String[].class, int[].class},Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults},this, changeQuickRedirect,false,4718, new Class[]{int.class, String[].class, int[].class},Void.TYPE);
        }else{
            try {
                Log.d("CaptureActivity", "onRequestPermissionsResult" + requestCode);
                switch (requestCode) {
                    case CAMERA_PERMISSION:
                        // The permission is checked again, and the capture then starts just as in
                        // changeHeadImg, writing to tempImage with CROP_FROM_CAMERA_HEAD as the
                        // request code.
                        if (PermissionUtil.hasSelfPermission(getActivity(), new String[]{"android.permission.CAMERA"})) {
                            Log.d("CaptureActivity", "hasSelfPermission123");
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intent.putExtra("output", Uri.fromFile(tempImage));
                            startActivityForResult(intent, CROP_FROM_CAMERA_HEAD);
                        } else {
                            Log.d("CaptureActivity", "!hasSelfPermission123");
                        }
                        break;

                    default:
                        // Request codes other than CAMERA_PERMISSION go to the superclass unchanged.
                        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wheel adapter for the province and city names that styles each row's text to the current
     * skin.
     */
    public class ProviceCityAreaAdapter extends ArrayWheelAdapter<String> {
        /**
         * Index of the last item getItem was asked for.
         */
        private int position;

        public ProviceCityAreaAdapter(Context context, String[] items, int position) {
            super(context, items);
            // Initial value from the constructor; setCurrentValue can change it later.
            this.currentValue = position;
        }

        private int currentValue;

        /**
         * 设置当前的值
         *
         * @param value
         */
        public void setCurrentValue(int value) {
            this.currentValue = value;

        }

        /**
         * 设置条目文字的样式
         */
        @Override
        public void configureTextView(TextView view) {
            // After the superclass styling, each row gets a sans-serif typeface and the skin's
            // gray color.
            if(PatchProxy.isSupport(new Object[]{view},this, changeQuickRedirect,false,4684, new Class[]{TextView.class},Void.TYPE)){
                PatchProxy.accessDispatch(new Object[]{view},this, changeQuickRedirect,false,4684, new Class[]{TextView.class},Void.TYPE);
            }else{
                super.configureTextView(view);
                view.setTypeface(Typeface.SANS_SERIF);
                view.setTextColor(SkinManager.getInstance().getColor(R.color.v6_gray_color));
            }
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            if(PatchProxy.isSupport(new Object[]{index, cachedView, parent},this, changeQuickRedirect,false,4685, new Class[]{int.class, View.class, ViewGroup.class},View.class)){
                return (View) PatchProxy.accessDispatch(new Object[]{index, cachedView, parent},this, changeQuickRedirect,false,4685, new Class[]{int.class, View.class, ViewGroup.class},View.class);
            }else{
                position = index;
                return super.getItem(index, cachedView, parent);
            }
        }

    }

}
