/*
 * Hosts the app's bottom-navigation screen: five fragment instances are created once and swapped
 * into one content frame by setCurrentTab, which also updates the four nav labels and hides the
 * matching unread badge. Tab 0 needs no check and tabs 3 and 4 switch directly; tabs 1 and 2
 * require the user to belong to a company, read from a cached permission bean or fetched from the
 * server first. Launch and re-delivered intents choose the starting tab and its sub-state through
 * dealWithIntent. At start it checks the server version and may show an optional or forced update
 * dialog, and on destroy it resets shared statics in ZApplication.
 */
package com.cyvelor.zh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.base.AppManager;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.MessageBean;
import com.cyvelor.zh.bean.Parser;
import com.cyvelor.zh.bean.UserPermissionBean;
import com.cyvelor.zh.bean.VersionBean;
import com.cyvelor.zh.bean.XYHProductSearchBean;
import com.cyvelor.zh.bean.ws_code;
import com.cyvelor.zh.fragment.HomeFragment;
import com.cyvelor.zh.fragment.PersonalFragment;
import com.cyvelor.zh.fragment.PublishFragment;
import com.cyvelor.zh.fragment.QiugouFragment;
import com.cyvelor.zh.fragment.XYHShopFragment;
import com.cyvelor.zh.http.CommonRequest;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.FileUtil;
import com.cyvelor.zh.utils.LoadUtils;
import com.cyvelor.zh.utils.SystemUtil;
import com.cyvelor.zh.utils.ToastUtils;
import com.cyvelor.zh.utils.ZLog;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.viewHelper.JoinCompanyDialogHelper;
import com.cyvelor.zh.viewHelper.PushTipHelper;

import java.io.File;

public class MainActivity extends BaseFragmentActivity {




    /**
     * Each tab's fragment is built once and reused, so values pushed into it (search bean, sub-tab
     * index) stay with it across tab switches.
     */
    private HomeFragment fragementHome = new HomeFragment();
    private QiugouFragment fragementQiugou =new QiugouFragment();
    private PublishFragment fragementPublish = new PublishFragment();
    private XYHShopFragment fragmentXYHShop = new XYHShopFragment();
    private PersonalFragment fragementPersonal = new PersonalFragment();

    private ImageView ivPublish;
    /**
     * Four nav labels; tab numbers 0, 1, 3 and 4 use indices 0, 1, 2 and 3, because tab 2
     * (publish) is the separate ivPublish button and has no label.
     */
    private TextView[] textViews = new TextView[4];

    private ImageView imageViews[] = new ImageView[4];//未读状态的角标
    /**
     * Tab numbering used throughout: 0 home, 1 qiugou, 2 publish, 3 shop (tv_order), 4 personal.
     * It starts at 0, so an intent without TabIndex opens home.
     */
    int currentTab = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {

        textViews[0] = (TextView) findViewById(R.id.tv_home);
        textViews[0].setOnClickListener(this);

        textViews[1] = (TextView) findViewById(R.id.tv_qiugou);
        textViews[1].setOnClickListener(this);

        textViews[2] = (TextView) findViewById(R.id.tv_order);
        textViews[2].setOnClickListener(this);
        textViews[3] = (TextView) findViewById(R.id.tv_personal);
        textViews[3].setOnClickListener(this);

        // 未读状态
        imageViews[0] = (ImageView) findViewById(R.id.iv_home_tip);
        imageViews[1] = (ImageView) findViewById(R.id.iv_qiugou_tip);
        imageViews[2] = (ImageView) findViewById(R.id.iv_order_tip);
        imageViews[3] = (ImageView) findViewById(R.id.iv_personal_tip);

        ivPublish = (ImageView) findViewById(R.id.iv_publish);
        ivPublish.setOnClickListener(this);
        PushTipHelper.getInstance().init(this, getLayoutInflater());

        // Gives the qiugou fragment a non-null, empty arguments Bundle before it is attached.
        Bundle bundle = new Bundle();
        fragementQiugou.setArguments(bundle);
        // The version check runs asynchronously; any update dialog appears only when the response
        // arrives.
        checkVersion();


    }

    @Override
    public void initData(Bundle savedInstanceState) {

        dealWithIntent(getIntent());
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.tv_home:
                // Re-tapping home while it is current does nothing, while the other tabs re-run
                // setCurrentTab and replace the fragment even when already current.
                if(currentTab!=0){
                    setCurrentTab(0);
                }
                break;
            case R.id.tv_qiugou:
                {
                    // Company membership gates tabs 1 and 2: if the cached bean already shows a
                    // company the switch is immediate, otherwise the server is asked first.
                    if (checkLocalPermission()){
                        setCurrentTab(1);
                    }
                    else {
                        requestPermission(1);
                    }
                }
                break;
            case R.id.iv_publish:
                {
                    if (checkLocalPermission()){
                        setCurrentTab(2);
                    }
                    else {
                        requestPermission(2);
                    }
                }
                break;
            case R.id.tv_order:
                {
                    setCurrentTab(3);
                }
                break;
            case R.id.tv_personal:
                setCurrentTab(4);
                break;

        }

    }

    UserPermissionBean userPermissionBean;

    /**
     * True only when permission has been fetched and the company ID is positive. The bean is null
     * until the first successful request, so the first tap on a gated tab always goes to the
     * server.
     */
    private boolean checkLocalPermission() {
        return userPermissionBean != null&&userPermissionBean.getCompanyID()>0;
    }
    /**
     * The loading dialog is tied to the request handle and both callbacks dismiss it first. On
     * success the parsed bean replaces the cache, then the requested tab opens if companyID > 0,
     * or else the create/join company prompt is shown. On failure the cache and current tab stay
     * as they were.
     */
    private void requestPermission(final int tab) {
        RequestHandle requestHandle = CommonRequest.RequestUserPermission(this, new ZResponseHandler() {
            @Override
            public void onSuccess(String data) {
                dismissLoadingDialog();
                userPermissionBean = Parser.parseUserPermissionBean(data);
                if (userPermissionBean.getCompanyID()>0){
                    setCurrentTab(tab);
                }
                else {
                    showDialogCreateCompany(tab);
                }

            }

            @Override
            public void onFailure(ws_code code, String message) {
                dismissLoadingDialog();
                handlerError(MainActivity.this, code, message, true);
            }
        });
        showLoadingDialog(requestHandle);
    }

    /**
     * Records the tab, hides its badge, highlights the matching label and swaps the fragment. An
     * index outside 0..4 only updates currentTab and makes the badge call.
     */
    private void setCurrentTab(int index) {
        this.currentTab = index;
        setPointState(index,false);
        switch (index) {
            case 0:
                setChoiceItem(0);
                replaceFragment(fragementHome, R.id.flayout_content);
                break;

            case 1:
                setChoiceItem(1);
                replaceFragment(fragementQiugou, R.id.flayout_content);
                break;
            case 2:
                // Publish has no label, so all four are cleared and none is shown as selected.
                clearNavStyle();
                replaceFragment(fragementPublish, R.id.flayout_content);
                break;
            case 3:
                setChoiceItem(2);
                replaceFragment(fragmentXYHShop, R.id.flayout_content);
                break;
                case 4:
                setChoiceItem(3);
                replaceFragment(fragementPersonal, R.id.flayout_content);
                break;

        }

    }

    private void clearNavStyle() {
        for (int i = 0; i < 4; i++) {
            initBottomNav(textViews[i]);
        }
    }

    /**
     * index here is a label index (0..3), not a tab number.
     */
    private void setChoiceItem(int index) {
        clearNavStyle();
        textViews[index].setSelected(true);
    }

    private void initBottomNav(TextView view) {
        view.setPressed(false);
        view.setSelected(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one the activity
        // was launched with.
        setIntent(intent);
        dealWithIntent(intent);
    }

    /**
     * Any MessageType extra opens tab 1 whatever its value, since the switch has only a default
     * branch. Otherwise TabIndex, if present, overrides currentTab, extras for that tab are pushed
     * into its fragment before it is shown, and the resulting tab is opened. Example: TabIndex=1
     * and SubTabIndex=2 select sub-tab 2 of qiugou and then show it.
     */
    private void dealWithIntent(Intent intent){
        if (intent.hasExtra("MessageType")){
            int messageTypeInt = intent.getIntExtra("MessageType", 100);
            MessageBean.MessageType messageType = MessageBean.MessageType.parse(messageTypeInt);
            switch (messageType){
                default:
                    setCurrentTab(1);
                    break;
            }

        } else {
            if (intent.hasExtra("TabIndex")){
                currentTab = intent.getIntExtra("TabIndex", currentTab);
            }
            if (currentTab == 1){
                if (intent.hasExtra("SubTabIndex")){
                    int subTabIndex = intent.getIntExtra("SubTabIndex", 0);
                    // If the qiugou fragment is already registered with AppManager its sub-tab is
                    // switched directly; otherwise the index is passed through setCurrentIndex.
                    boolean fragmentExist = AppManager.getAppManager().getFragment(QiugouFragment.class)!=null;
                    if (fragmentExist){
                        fragementQiugou.setCurrentTab(subTabIndex);
                    } else {
                        fragementQiugou.setCurrentIndex(subTabIndex);
                    }
                }
            }else if (currentTab == 3){
                if (intent.hasExtra("BEAN")){
                    XYHProductSearchBean searchBean = (XYHProductSearchBean) intent.getSerializableExtra("BEAN");
                    fragmentXYHShop.setSearchBean(searchBean);
                }
            }

            setCurrentTab(currentTab);
        }
    }

    /**
     * Posts to the UI thread, so it can be called from any thread. Badges map from tab numbers as
     * 0→0, 1→1, 3→2 and 4→3; tab 2 has no badge and any other index does nothing.
     */
    public void setPointState(final int index,final boolean show){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (index){
                    case 0:
                        imageViews[0].setVisibility(show?View.VISIBLE:View.GONE);
                        break;
                    case 1:
                        imageViews[1].setVisibility(show?View.VISIBLE:View.GONE);
                        break;
                    case 3:
                        imageViews[2].setVisibility(show?View.VISIBLE:View.GONE);
                        break;
                    case 4:
                        imageViews[3].setVisibility(show?View.VISIBLE:View.GONE);
                        break;
                }
            }
        });

    }

    long lastBackTime;
    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit the app. A press at 10,000 ms stores the time; a second
        // press at 11,500 ms (1,500 apart) exits, while one at 12,500 ms (2,500 apart) shows the
        // toast again and restarts the window.
        if(System.currentTimeMillis()-lastBackTime<2000){
            AppManager.getAppManager().AppExit(this);
        }
        else {
            lastBackTime = System.currentTimeMillis();
            ToastUtils.Short(this,"再按一次退出");
        }
    }
    /**
     * The prompt's action phrase comes from the tab number; for any tab other than 1, 2 or 3 it is
     * empty.
     */
    private void showDialogCreateCompany(int tab) {
        RemindDialog remindDialog = new RemindDialog(this);
        remindDialog.setTitle("提示");
        String tip ="";
        if (tab==1){
            tip = "查看求购";
        }
        else if (tab==2){
            tip = "发布求购";
        }
        else if (tab==3){
            tip = "查看订单";
        }
        String text = String.format("您还没有“创建/加入”一家公司，无法%s",tip);
        remindDialog.setText(text);
        remindDialog.setSelect("加入公司", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinCompanyDialogHelper hepler = new JoinCompanyDialogHelper(MainActivity.this);
                hepler.setOnJoinCompanySuccessListener(new JoinCompanyDialogHelper.OnJoinCompanySuccessListener() {
                    @Override
                    public void onJoinConpanySuccess() {
                    }
                });
                hepler.showDialog();
            }
        },"创建公司", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putInt("FROM", CreateCompanyActivity.FROM_MAIN);
                // FROM_MAIN tells CreateCompanyActivity it was opened from this screen.
                jump2Activity(CreateCompanyActivity.class, bundle);
            }
        });
        remindDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets application-wide statics so that a later session starts with empty category and
        // price lists and no selected province or city.
        ZApplication.categoryList.clear();
        ZApplication.priceSearchList.clear();
        ZApplication.currentProvinceBean = null;
        ZApplication.currentCityBean = null;
        ZApplication.provinceIndex = 0;
        ZApplication.cityIndex = 0;
    }


    /**
     * 版本检测
     */
    private void checkVersion() {
        CommonRequest.checkVersion(this, new ZResponseHandler() {

            @Override
            public void onSuccess(String data) {
                VersionBean versionBean = Parser.parseVersionBean(data);
                SystemUtil.getVersionName(MainActivity.this);
                int versionCode = SystemUtil.getVersionCode(MainActivity.this);
                // An update is offered only when the server's versionCode is strictly greater than
                // the installed one, e.g. installed 12 against server 13; equal codes show
                // nothing.
                if(versionCode<versionBean.getVersionCode()){
                    if(versionBean.isForceUpdate())
                        showDialogForceUpdate(versionBean);
                    else
                        showDialogUpdate(versionBean);
                    ZLog.i("----","++++");
                }

            }

            @Override
            public void onFailure(ws_code code, String message) {
                handlerError(MainActivity.this,code,message,false);
            }
        });
    }

    private void showDialogUpdate(final VersionBean versionBean){
        final RemindDialog dialog = new RemindDialog(this);
        dialog.setTitle(String.format("发现新版本V%s", versionBean.getVersionName()));
        dialog.setText(versionBean.getContent());
        dialog.setSelect("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, "更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String downloadPath = "/yaohe/apk/";
                String url = versionBean.getUrl();
                try {
                    // Clears the download folder under external storage before starting the new
                    // download, which is named zh_<versionName>.apk.
                    FileUtil.deleteFiles(new File(Environment.getExternalStorageDirectory(),downloadPath));
                    LoadUtils loadUtils = new LoadUtils();
                    long loadId = loadUtils.LoadApk(MainActivity.this, url,downloadPath,String.format("%s_%s.apk","zh",versionBean.getVersionName()));
                    // The toast appears only for a positive download id; any exception while
                    // deleting or starting the download shows the failure toast instead, and the
                    // dialog closes in every case.
                    if (loadId>0) ToastUtils.Short(MainActivity.this,"正在后台下载...");
                } catch (Exception e) {
                    ToastUtils.Short(MainActivity.this,"下载失败");
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Forced update dialog: it cannot be cancelled, so the user can only exit the app or open
     * UpdateActivity with the version bean. The update button does not dismiss it.
     */
    private void showDialogForceUpdate(final VersionBean versionBean){
        final RemindDialog dialog = new RemindDialog(this);
        dialog.setTitle(String.format("发现新版本V%s", versionBean.getVersionName()));
        dialog.setText(versionBean.getContent());
        dialog.setSelect("退出应用", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppManager.getAppManager().AppExit(MainActivity.this);
            }
        }, "更新", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putSerializable("BEAN",versionBean);
                jump2Activity(UpdateActivity.class,bundle);
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }
}
