package com.minelor.spartanwar;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import bolts.AppLinks;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.minelor.facebook.FacebookAppEventLogger;
import com.minelor.facebook.FacebookInterface;
import com.minelor.facebook.GameAppInfo;
import com.minelor.spartanwar.consts.RConst;
import com.minelor.spartanwar.google.gcm.GCMUtils;
import com.minelor.spartanwar.tango.R;
import com.minelor.spartanwar.thirdparty.tango.TangoUtils;
import com.minelor.spartanwar.utils.audio.AudioEngine;
import com.minelor.spartanwar.utils.chat.ChatUtils;
import com.minelor.spartanwar.utils.common.CommonUtils;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.gl.GL2JNILib;
import com.minelor.spartanwar.utils.gl.GL2JNIView;
import com.minelor.spartanwar.utils.helpshift.HelpShiftUtils;
import com.minelor.spartanwar.utils.input.TextInput;
import com.minelor.spartanwar.utils.network.ExtHttpConnection;
import com.minelor.spartanwar.utils.network.NetUtils;
import com.minelor.spartanwar.utils.notification.NotificationUtils;
import com.minelor.spartanwar.utils.sdk.CommonMarketSDKUtils;
import com.minelor.spartanwar.utils.store.StoreUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;
import com.minelor.spartanwar.utils.video.VideoEngine;
import com.minelor.spartanwar.utils.view.MyRelativeLayout;
import com.minelor.spartanwar.utils.webview.WebViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameActivity extends FragmentActivity {
    static {
        System.loadLibrary(GameActivity.LIB_NAME);
    }
    
    public static final int DIALOG_EXIT_GAME                            = 1;
    public static final int DIALOG_NEED_MOUNT_SD                        = 2;
    public static final int DIALOG_SD_SPACE_NOT_ENOUGH                  = 3;
    public static final int DIALOG_UNZIP_FAILED                         = 4;
    public static final int DIALOG_PAYMENT_PURCHASED                    = 7;
    public static final int DIALOG_GCM_ERROR_ACCOUNT_MISSING            = 8;
    public static final int DIALOG_GCM_ERROR_AUTHENTICATION_FAILED      = 9;
    public static final int DIALOG_LOADING                              = 10;

    public static final int MSG_UNZIP_DATA_SHOW_LOADING_DIALOG          = 1000;
    public static final int MSG_UNZIP_DATA_FAILED                       = 1001;
    public static final int MSG_UNZIP_DATA_SET_PROGRESS                 = 1002;
    public static final int MSG_UNZIP_DATA_SUCCEEDED                    = 1003;
    public static final int MSG_ACQUIRE_WAKE_LOCK                       = 1004;
    public static final int MSG_RELEASE_WAKE_LOCK                       = 1005;
    
    private static final boolean DEBUG_LIFE_CYCLE           = true;
    private static final boolean DEBUG_INIT_DATA            = false;
    private static final boolean GLVIEW_IN_LAYOUT_WIDGET    = false;

    private static final String LIB_NAME = "spartanwar";
    private static final String TAG = "GameActivity";
    private static final String TAG_FACEBOOK = "FBInterface";

    private static final long LOGO_DISPLAY_TIME = 3000;

    private static final String fbFriendsSplit1 = "\u0001";
    private static final String fbFriendsSplit2 = ",";

    private boolean g_isPermissionOK = false;
    private boolean g_GameIsCreateState = true;
    private boolean g_bNeedOnStartCallback = true;
    private boolean g_permissionPause = false;

    private static AccessToken accessToken = null;
    private static AccessTokenTracker accessTokenTracker = null;
    private static StringBuffer friendsInfo = null;

    public static Handler gameHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_UNZIP_DATA_SHOW_LOADING_DIALOG:
                GameActivity.gameActivity.showLoadingDialog();
                break;
            case MSG_UNZIP_DATA_FAILED:
                GameActivity.gameActivity.dismissLoadingDialog();
                GameActivity.gameActivity.showDialog(DIALOG_UNZIP_FAILED);
                break;
            case MSG_UNZIP_DATA_SET_PROGRESS:
                GameActivity.gameActivity.setLoadingDialogProgress(msg.arg1);
                break;
            case MSG_UNZIP_DATA_SUCCEEDED:
                GameActivity.gameActivity.dismissLoadingDialog();
                GameActivity.gameActivity.startGame();
                break;
            case MSG_ACQUIRE_WAKE_LOCK:
                GameActivity.gameActivity.acquireWakeLock();
                break;
            case MSG_RELEASE_WAKE_LOCK:
                GameActivity.gameActivity.releaseWakeLock();
                break;
            default:
                super.handleMessage(msg);
                break;
            }
        }
    };

    public static GameActivity gameActivity = null;

    private SensorManager m_sensorManager;
    private Sensor m_accelerometer;
    private SensorEventListener m_sensorEventListener;
    private boolean m_accelerometerEnabled;
    public GL2JNIView mGLView = null;

    private MyRelativeLayout gameLayout = null;
    private Bitmap unzipBitmap = null;
    private Bitmap backgroundBitmap = null;
    private ProgressDialog loadingDialog = null;
    private PowerManager.WakeLock mWakeLock = null;
    private boolean isScreenLocked = false;
    private ScreenOffReceiver screenOffReceiver = null;

    public boolean isEnterBackground = false;
    private boolean hasTangoMsg = false;
    private String tangoUrl = null;

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog = null;
        switch (id) {
        case DIALOG_EXIT_GAME:
            dialog = new AlertDialog.Builder(this)
                .setCustomTitle(CommonUtils.getCustomTitle(R.string.dialog_msg_exit_game))
                .setPositiveButton(R.string.yes, getFinishGameBtnListener())
                .setNegativeButton(R.string.no, null)
                .create();
            break;
        case DIALOG_NEED_MOUNT_SD:
            dialog = createStartFailedDialog(R.string.dialog_msg_need_mount_sd);
            break;
        case DIALOG_SD_SPACE_NOT_ENOUGH:
            dialog = createStartFailedDialog(R.string.dialog_msg_sd_space_not_enough);
            break;
        case DIALOG_UNZIP_FAILED:
            dialog = createStartFailedDialog(R.string.dialog_msg_unzip_failed);
            break;
        case DIALOG_PAYMENT_PURCHASED:
            dialog = new AlertDialog.Builder(this)
                .setMessage(R.string.dialog_msg_payment_purchased)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .create();
            break;
        case DIALOG_GCM_ERROR_ACCOUNT_MISSING:
            dialog = createGoogleGCMErrorDialog(DIALOG_GCM_ERROR_ACCOUNT_MISSING,
                    R.string.dialog_msg_gcm_error_account_missing);
            break;
        case DIALOG_GCM_ERROR_AUTHENTICATION_FAILED:
            dialog = createGoogleGCMErrorDialog(DIALOG_GCM_ERROR_AUTHENTICATION_FAILED,
                    R.string.dialog_msg_gcm_error_authentication_failed);
            break;
        case DIALOG_LOADING:
            dialog = createLoadingDialog();
            break;
        default:
            dialog = super.onCreateDialog(id, args);
            break;
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
    }
    
    private DialogInterface.OnClickListener getFinishGameBtnListener() {
        return new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onGameFinish();
            }      
        };
    }

    private DialogInterface.OnClickListener getDialogDismissBtnListener() {
        return new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
    }

    private DialogInterface.OnClickListener getGCMPositiveBtnListener(final int tag) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                switch (tag) {
                case DIALOG_GCM_ERROR_ACCOUNT_MISSING:
                    intent = new Intent(Settings.ACTION_ADD_ACCOUNT);
                    break;
                case DIALOG_GCM_ERROR_AUTHENTICATION_FAILED:
                    intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
                    break;
                default:
                    break;
                }
                GameActivity.this.startActivity(intent);
            }
            
        };
    }
    
    private DialogInterface.OnClickListener getGCMNegativeBtnListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GCMIntentService.isAlertMute = true;
            }
        };
    }
    
    @SuppressWarnings("unused")
    private void refreshDialog(AlertDialog dialog, String title, String msg,
            String positiveBtnTxt, DialogInterface.OnClickListener positiveBtnListener,
            String negativeBtnTxt, DialogInterface.OnClickListener negativeBtnListener
            ) {
        if (title != null) {
            dialog.setTitle(title);
        }
        
        if (msg != null) {
            dialog.setMessage(msg);
        }

        if (positiveBtnTxt != null) {
            Button positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positiveBtn != null) {
                positiveBtn.setText(positiveBtnTxt);
            }
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, positiveBtnTxt,
                    (positiveBtnListener == null) ? getDialogDismissBtnListener() : positiveBtnListener);
        }

        if (negativeBtnTxt != null) {
            Button negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            if (negativeBtn != null) {
                negativeBtn.setText(negativeBtnTxt);
            }
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, negativeBtnTxt,
                    (negativeBtnListener == null) ? getDialogDismissBtnListener() : negativeBtnListener);
        }
    }
    
    private AlertDialog createStartFailedDialog(int msg) {
        return new AlertDialog.Builder(this)
            .setTitle(R.string.sorry)
            .setIcon(android.R.drawable.stat_notify_sdcard_usb)
            .setMessage(msg)
            .setPositiveButton(R.string.ok, getFinishGameBtnListener())
            .setCancelable(false)
            .create();
    }
    
    private AlertDialog createGoogleGCMErrorDialog(int tag, int msgId) {
        return new AlertDialog.Builder(this)
            .setTitle(R.string.dialog_title_gcm_error)
            .setMessage(msgId)
            .setPositiveButton(R.string.ok, getGCMPositiveBtnListener(tag))
            .setNegativeButton(R.string.remind_me_later, getGCMNegativeBtnListener())
            .setCancelable(false)
            .create();
    }
    
    private Dialog createLoadingDialog() {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        return dialog;
    }
    
    @Override
    public void onBackPressed() {
        
        if (!CommonMarketSDKUtils.onBackPressed(this) && !CommonUtils.onBackPressed()) {
            showDialog(DIALOG_EXIT_GAME);
        }
        
    }

    public void enableAccelerometer(boolean enabled, float frequency) {
        DebugUtil.LogDebug(TAG,"enableAccelerometer " + enabled + ": " + frequency + " Hz");
        updateAccelerometer(enabled);
        m_accelerometerEnabled = enabled;
    }

    protected void updateAccelerometer(boolean enabled) {
        m_sensorManager.unregisterListener(m_sensorEventListener);
        if (enabled) {
            m_sensorManager.registerListener(m_sensorEventListener,
                    m_accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    class MySensorEventListener implements SensorEventListener{
        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
        @Override
        public void onSensorChanged(SensorEvent event) {
            // convert sensor event into an acceleration in G
            GL2JNILib.accelerometerEvent(event.values[0] * -0.101936795f,
                                        event.values[1] * -0.101936795f,
                                        event.values[2] * -0.101936795f);
        }
    }

    protected void suspendResumeSensors(boolean resume) {
        if (resume) {
            updateAccelerometer(m_accelerometerEnabled);
        }
        else {
            updateAccelerometer(false);
        }
    }
    
    private void checkTangoUrls(Intent intent) {
        if (intent != null) {
            String scheme = intent.getScheme();
            if (scheme != null && scheme.equals("spartanwartango")) {
                hasTangoMsg = true;
                tangoUrl = intent.getDataString();
                setIntent(new Intent());
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (StoreUtils.handleActivityResult(requestCode, resultCode, data)) {
        }

        DebugUtil.LogWarn(TAG_FACEBOOK,"onActivityResult callded");
        FacebookInterface.handleActivityResult(requestCode, resultCode, data);

        WebViewUtils.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        DebugUtil.LogWarn(TAG,"GameActivity onNewIntent");
        if (intent != null) {
            String info = intent.getStringExtra("ClickNotification");
            if (info != null && !info.isEmpty()) {
                if (info.equals("remove_notification")) {
                    // clear notification number
                    NotificationUtils.clearNotificationNumber();
                }
            }
            
            // check tango urls
            checkTangoUrls(intent);

            // notify sdk
            CommonMarketSDKUtils.onNewIntent(this, intent);

            super.onNewIntent(intent);
        }
    }

    private void showMessageOK(String message, boolean bCanRetry) {
        String displayMessage = null;
        if (bCanRetry == false) {
            displayMessage = String.format(getResources().getString(R.string.app_cant_run),message);
        } else {
            displayMessage = String.format(getResources().getString(R.string.app_cant_run_canretry),message);
        }

        if (bCanRetry) {
            new AlertDialog.Builder(GameActivity.gameActivity)
            .setTitle(R.string.permission_is_denied)
            .setMessage(displayMessage)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GameActivity.gameActivity.CheckPermissionForAndroid_M();
                }
            })
            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GameActivity.gameActivity.finish();
                }
            })
            .setCancelable(false)
            .create()
            .show();
        } else {
            new AlertDialog.Builder(GameActivity.gameActivity)
            .setTitle(R.string.permission_is_denied)
            .setMessage(displayMessage)
            .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    GameActivity.gameActivity.finish();
                }
            })
            .setCancelable(false)
            .create()
            .show();
        }
    }

    private String getPermissionDesc(String permission) {
        if (permission==Manifest.permission.READ_PHONE_STATE) {
            return "phone state";
        } else if (permission == Manifest.permission.WRITE_EXTERNAL_STORAGE) {
            return "external storage";
        }

        return "";
    }

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private void CheckPermissionForAndroid_M() {
        DebugUtil.LogDebug(TAG,"CheckPermissionForAndroid_M Start");
        List<String> permissionsList = new ArrayList<String>();
        addPermission(permissionsList,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(permissionsList,Manifest.permission.READ_PHONE_STATE);

        if(permissionsList.size() > 0){
            g_permissionPause = true;
            String[] strList = permissionsList.toArray(new String[permissionsList.size()]);
            for(int i = 0; i < strList.length; i++)
            {
                DebugUtil.LogDebug(TAG,"permission " + strList[i] + " must be request!");
            }
            ActivityCompat.requestPermissions(this, strList,REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        } else {
            DebugUtil.LogDebug(TAG,"No Permission Need to Request!!");
            onPermissionAllOK();
        }
    }

    private void addPermission(List<String>permissionsList,String permission){
        if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            DebugUtil.LogDebug(TAG,"permission:" + permission + " not Granted!");
            permissionsList.add(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        DebugUtil.LogDebug(TAG,"onRequestPermissionsResult called !");
        if(requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS){
            HashMap<String ,Integer>perms = new HashMap<String, Integer>();

            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE,PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.READ_PHONE_STATE,PackageManager.PERMISSION_GRANTED);
            for(int i=0; i < permissions.length; i++){
                perms.put(permissions[i],grantResults[i]);
                DebugUtil.LogDebug(TAG,"permissions:"+permissions[i] + " " +(grantResults[i] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));
            }

            if(perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
                DebugUtil.LogDebug(TAG,"All requesting permission granted !!!");
                onPermissionAllOK();
            } else {
                boolean bCanRetry = false;
                String permissionNeedCheck = "";
                for(Map.Entry<String, Integer>entry : perms.entrySet()){
                    String permissionkey = entry.getKey();
                    Integer val = entry.getValue();
                    if(val != PackageManager.PERMISSION_GRANTED){
                        permissionNeedCheck += String.format(" %s ,",getPermissionDesc(permissionkey));
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,permissionkey)) {
                            bCanRetry = true;
                        }
                    }
                }
                permissionNeedCheck = permissionNeedCheck.substring(0, permissionNeedCheck.lastIndexOf(','));

                showMessageOK(permissionNeedCheck, bCanRetry);
            }
        }
    }

    public void onPermissionAllOK(){
        DebugUtil.LogDebug(TAG,"onPermissionAllOK");
        g_isPermissionOK = true;
        g_permissionPause = false;

        if(g_GameIsCreateState){
            DebugUtil.LogDebug(TAG,"g_GameIsCreateState == true");
            g_GameIsCreateState = false;
            hideSystemUI();
            initView();
            initData();
            CommonMarketSDKUtils.onCreate(this);
            if (canstart()) {
                startGame();
            }

            initThirdpartySDK();
        }
        if (g_bNeedOnStartCallback) {
            DebugUtil.LogDebug(TAG,"g_bNeedOnStartCallback == true");
            onStartCallBack();
        }
     }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugUtil.LogWarn(TAG,"GameActivity onCreate");
        gameActivity = this;

        CheckPermissionForAndroid_M();
    }

    private void initThirdpartySDK() {
        //Initialize GameAppInfo
        GameAppInfo.setMainActivity(this);
        //Initialize Facebook sdk
        FacebookInterface.initFacebookSdk();
        Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
        if (targetUrl != null) {
            DebugUtil.LogWarn(TAG_FACEBOOK,"App Link Target URL: " + targetUrl.toString());
        }
        FacebookAppEventLogger.activateApp();
    }

    private void initView() {
        setContentView(R.layout.game_layout);
    }

    @SuppressLint("NewApi")
    public void hideSystemUI(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Set the IMMERSIVE flag.
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            int viewFlag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                      // Hide the status bar.
                      | View.SYSTEM_UI_FLAG_FULLSCREEN
                      // immersive sticky needs api level 19+, hence the build version check above
                      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            
            getWindow().getDecorView().setSystemUiVisibility(viewFlag);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        DebugUtil.LogWarn(TAG,"onWindowFocusChanged "+hasFocus);
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            hideSystemUI();
        }
    }
    
    private void initData() {
        gameActivity = this;
        
        gameLayout = (MyRelativeLayout) findViewById(R.id.gameLayout);
    
        // background shown while resource data is unzipped
        Display display = gameActivity.getWindowManager().getDefaultDisplay();
        unzipBitmap = BitmapFactory.decodeResource(gameActivity.getResources(), R.drawable.unzip_bg);
        backgroundBitmap = Bitmap.createScaledBitmap(unzipBitmap, display.getWidth(), display.getHeight(), true);
        BitmapDrawable bmpDrawable = new BitmapDrawable(gameActivity.getResources(), backgroundBitmap);
        gameLayout.setBackgroundDrawable(bmpDrawable);
    
        mWakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE,
                "MyWakeTag");
        acquireWakeLock();
        DataUtils.initGameSettings();
        
        setAssetManager(getAssets());
        
        checkTangoUrls(getIntent());
    }
    
    private void acquireWakeLock() {
        if (mWakeLock != null) {
            if (!isScreenLocked) {
                if (!mWakeLock.isHeld()) {
                    mWakeLock.acquire();
                }
                isScreenLocked = true;
            }
        }
    }
    
    private void releaseWakeLock() {
        if (mWakeLock != null) {
            if (isScreenLocked) {
                if (mWakeLock.isHeld()) {
                    mWakeLock.release();
                }
                isScreenLocked = false;
            }
        }
    }

    public native static void setAssetManager(AssetManager manager);
    
    private boolean canstart() {
        boolean result = true;
        if (!DataUtils.isStorageMounted()) {
            showDialog(DIALOG_NEED_MOUNT_SD);
            result = false;
        } else {
            DebugUtil.LogErr(TAG,"resource path = " + DataUtils.RESOURCE_ROOT_DIRECTORY);
            File file = new File(DataUtils.RESOURCE_ROOT_DIRECTORY);
            if(DataUtils.isAppVersionExpired()
                    || !DataUtils.getSharedPreferences().getBoolean("KEY_HAS_UNZIP_DATA", false)
                    || !file.exists()
            ){
                DataUtils.unzipGameData();
                result = false;
            }else {
                result = true;
            }
        }
        return result;
    }
    
    private void onGameFinish() {
        finish();
    }
    
    private void showLoadingDialog() {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setTitle(R.string.dialog_title_unzipping_file);
        setLoadingDialogProgress(0);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
    
    private void setLoadingDialogProgress(int percent) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(String.format(getString(R.string.dialog_msg_unzipping_file), percent));
        }
    }
    
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
    
    private void startGame() {
        DebugUtil.LogDebug(TAG,"startGame");
        initUtils();

        GL2JNILib.createView();
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        enableHardwareAcceleration();
     
        m_sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        m_accelerometer = m_sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        m_sensorEventListener = new MySensorEventListener();
        registScreenOffReceiver();
    
        releaseWakeLock();

        gameLayout.setBackgroundDrawable(null);
        gameLayout.setBackgroundColor(Color.BLACK);
        backgroundBitmap.recycle();
        backgroundBitmap = null;
        unzipBitmap.recycle();
        unzipBitmap = null;
        System.gc();
     
        showLogo();
        
        CommonUtils.onLuaResume();
    }
    
    private void showLogo() {
        startDisplayLogo(R.drawable.tango_splash);
    }
    
    private void startDisplayLogo(int logoResId) {
        mGLView.setBackgroundResource(logoResId);
        new Handler().postDelayed(new Runnable() {

            public void run() {

                mGLView.setBackgroundResource(0);
                System.gc();
            }
        }, LOGO_DISPLAY_TIME);
    }
    
    private void initUtils() {
        RConst.init();
        DeviceInfo.init();
        CommonUtils.init();
        ExtHttpConnection.init();
        NotificationUtils.init();
        NetUtils.init();
        VideoEngine.init();
        AudioEngine.init();
        TextInput.init();
        ChatUtils.init();
        HelpShiftUtils.init();
        StoreUtils.init();
        TangoUtils.init();
    }
    
    private void enableHardwareAcceleration() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }
    
    public MyRelativeLayout getGameLayout() {
        return gameLayout;
    }

    public void onViewResize(int rightPx,int bottomPx) {
        DeviceInfo.onScreenChanged(rightPx,bottomPx);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        DebugUtil.LogWarn(TAG,"GameActivity onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestart() {
        DebugUtil.LogWarn(TAG,"GameActivity onRestart");
        super.onRestart();
    }

    protected void onStartCallBack(){
        DebugUtil.LogDebug(TAG,"onStartCallBack");
        if (!g_isPermissionOK){
            g_bNeedOnStartCallback = true;
            if (!g_GameIsCreateState) {
                CheckPermissionForAndroid_M();
            }
        }
    }

    @Override
    protected void onStart() {
        DebugUtil.LogWarn(TAG,"GameActivity onStart");

        CommonMarketSDKUtils.onStart(this);
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        DebugUtil.LogWarn(TAG,"GameActivity onResume");
        if (isScreenLocked) {
            if (!mWakeLock.isHeld()) {
                mWakeLock.acquire();
            }
        }
        
        if (mGLView != null) {
            VideoEngine.resume();
            AudioEngine.resume();
            doEnterForeground();
        }

        super.onResume();
        if (!g_permissionPause){
            CommonMarketSDKUtils.onResume(this);
            FacebookAppEventLogger.activateApp();
        }
    }
    
    private void doEnterForeground() {
        if (isEnterBackground) {
            isEnterBackground = false;
            NotificationUtils.stopLocalPushService();
            mGLView.onResume();
            CommonUtils.onLuaResume();
            suspendResumeSensors(true);

            if(hasTangoMsg) {
                hasTangoMsg = false;
                TangoUtils.handleOpenUrl(tangoUrl);
            }
        }
    }

    @Override
    protected void onPause() {
        DebugUtil.LogWarn(TAG,"GameActivity onPause");
        if (mGLView != null) {
            VideoEngine.pause();
            AudioEngine.pause();
        }
        if (isScreenLocked) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
        }
        super.onPause();
        if (!g_permissionPause){
            CommonMarketSDKUtils.onPause(this);
            FacebookAppEventLogger.deactivateApp();
        }
    }

    @Override
    protected void onStop() {
        DebugUtil.LogWarn(TAG,"GameActivity onStop");
        if (mGLView != null) {
            doEnterBackGround();
        }
        CommonMarketSDKUtils.onStop(this);
        FacebookAppEventLogger.deactivateApp();
        super.onStop();
    }
    
    private void doEnterBackGround() {
        if (!isEnterBackground) {
            isEnterBackground = true;
            
            CommonUtils.onLuaPause();
            mGLView.onPause();
            suspendResumeSensors(false);
            NotificationUtils.startLocalPushService();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DebugUtil.LogWarn(TAG,"GameActivity onDestroy");
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
        if (mGLView != null) {
            releaseData();
        }
        CommonUtils.killSelf();
    }
    
    private void releaseData() {
        if (mWakeLock != null) {
            if (mWakeLock.isHeld()) {
                mWakeLock.release();
            }
            mWakeLock = null;
        }

        unregistScreenOffReceiver();
        
        m_sensorEventListener = null;
        m_sensorManager = null;
        m_accelerometer = null;

        try {
            GCMUtils.purge();
        } catch (Exception e) {
            DebugUtil.LogWarn(TAG, "GCMUtils.purge catch null exception");
        }
        
        try {
            ExtHttpConnection.purge();
        } catch (NullPointerException e) {
            DebugUtil.LogWarn(TAG, "ExtHttpConnection.purge catch null exception");
        }

        try {
            VideoEngine.purge();
            AudioEngine.purge();
            TextInput.purge();
        } catch (java.lang.NullPointerException e) {
            DebugUtil.LogWarn(TAG, "VideoEngine/AudioEngine/TextInput catch null exception");
        }

        try {
            DeviceInfo.purge();
            DataUtils.purge();
            CommonUtils.purge();
            NetUtils.purge();
            NotificationUtils.purge();
        } catch (NullPointerException e) {
            DebugUtil.LogWarn(TAG, "releaseData catch null exception");
        }
        
        try {
            ChatUtils.purge();
        } catch(Exception e) {
        }
        
        try {
            HelpShiftUtils.purge();
        } catch(Exception e) {
        }
        StoreUtils.purge();
        TangoUtils.purge();
        CommonMarketSDKUtils.purge(this);

        gameActivity = null;
        mGLView = null;
        gameHandler = null;
        gameLayout = null;
        ViewGroup rootView = (ViewGroup) ((ViewGroup) this.getWindow().getDecorView()).getChildAt(0);
        rootView.destroyDrawingCache();
        rootView.removeAllViews();
     
        System.gc();
    }

    private void registScreenOffReceiver() {
        screenOffReceiver = new ScreenOffReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    private void unregistScreenOffReceiver() {
        if (screenOffReceiver != null) {
            unregisterReceiver(screenOffReceiver);
            screenOffReceiver = null;
        }
    }
    
    private class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            doEnterBackGround();
        }
        
    }
    
    public static String getCountryCode(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String countryCode = "";
        if (tm != null) {
            countryCode = tm.getSimCountryIso();
        }

        // fall back to the locale's country when the SIM gives none
        if (countryCode.equals("")) {
            countryCode = context.getResources().getConfiguration().locale.getCountry();
        }

        countryCode = countryCode.trim().toUpperCase();
        
        DebugUtil.LogDebug(TAG, String.format("android get courntry code = %s", countryCode));
        return countryCode;
    }
}
