/*
 * Signs a farm account in, either from the typed farm number and password or, when auto-login was
 * saved, straight from stored credentials at startup. Both paths first ask Firebase for an
 * instance token. The token's success callback sends the login request with the hashed password.
 * onResult then stores the session and credentials, checks the app version against the server's
 * latest, and opens the farm list for managers or the main menu for everyone else. The farmNo and
 * password fields carry the inputs across these asynchronous steps, and autoLoginEnabled decides
 * whether the login info dialog is shown first.
 */
package kr.co.selrivex.localfood.activity;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import app.farm.api.AccountApi;
import app.farm.api.ApiRequest;
import app.json.JsonCallback;
import app.log.HashUtils;
import app.log.Logger;
import app.log.PermissionUtils;
import app.log.VersionUtils;
import app.model.PushMessage;
import app.model.StringBundle;
import app.storage.ConfigStore;
import app.ui.DialogHelper;
import app.ui.LoginInfoDialog;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;

import kr.co.selrivex.localfood.model.LocalFood;
import kr.co.selrivex.localfood.widget.NowSaleWidgetProvider;
import kr.co.selrivex.localfood.yongmun.R;



/**
 * Acts as its own callback for the API request through JsonCallback and for both outcomes of the
 * Firebase token task; the progress and cancel hooks are left empty.
 */
public class LoginActivity extends Activity implements JsonCallback, OnSuccessListener<InstanceIdResult>, OnFailureListener {
    @Override
    public void onProgress(Object object) {
    }

    @Override
    public void onCancel() {
    }

    /**
     * Its visibility is the auto-login checkbox state: VISIBLE means checked, and onCreate starts
     * it checked.
     */
    private ImageView autoLoginCheck;
    private EditText farmNoInput;
    private EditText passwordInput;

    /**
     * Copied from the inputs or from ConfigStore before a token is requested, and read again when
     * the token and login responses arrive, so they must not change in between.
     */
    private String farmNo;
    private String password;

    /**
     * True only when onCreate started the login from stored credentials; a successful login then
     * skips the login info dialog and navigates at once.
     */
    private boolean autoLoginEnabled = false;

    private TextView versionText;


    /**
     * getInstanceId() is called twice, so the success and failure listeners sit on separate calls;
     * onSuccess carries the login forward and onFailure reports the problem.
     */
    private void requestFcmToken() {
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        instanceId.getInstanceId().addOnSuccessListener(this);
        instanceId.getInstanceId().addOnFailureListener(this);
    }

    /**
     * Returns Base64 of the UTF-8 bytes of HashUtils.sha256Hex(password). Base64.DEFAULT wraps
     * long output and ends with a newline, so every newline is stripped before the value is sent.
     * If either checked exception is thrown, the unhashed password is returned instead.
     */
    private String hashPassword(String password) {
        String hashed;

        try {
            password = HashUtils.sha256Hex(password);
            hashed = Base64.encodeToString(password.getBytes(Charset.forName("UTF-8")), Base64.DEFAULT);

        } catch (NoSuchAlgorithmException e) {
            Logger.logError("LoginActivity NoSuchAlgorithmException : " + e);
            e.printStackTrace();

            hashed = password;

        } catch (UnsupportedEncodingException e) {
            Logger.logError("LoginActivity UnsupportedEncodingException : " + e);
            e.printStackTrace();

            hashed = password;

        }
        return hashed.replace("\n", "");
    }

    /**
     * Sends the APP_WIDGET_LIST_UPDATE broadcast to NowSaleWidgetProvider once per placed widget.
     * The widget id is both an extra and the PendingIntent request code, so each widget gets its
     * own PendingIntent rather than sharing one whose extras FLAG_UPDATE_CURRENT would overwrite.
     * With no widgets placed, nothing is sent.
     */
    private void updateWidget(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, NowSaleWidgetProvider.class));

        for (int appWidgetId : appWidgetIds) {
            try {
                Intent intent = new Intent(getApplicationContext(), NowSaleWidgetProvider.class);
                intent.setAction("APP_WIDGET_LIST_UPDATE");
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

                PendingIntent updatePendingIntent = PendingIntent
                        .getBroadcast(context, appWidgetId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                updatePendingIntent.send();

            } catch (PendingIntent.CanceledException e) {
                Logger.logDebug(getClass().getName() + " updateWidget | CanceledException, e:" + e);
            }
        }
    }

    @Override
    public void onResult(final ApiRequest result) {
        // Only HTTP 200 with result code 0 counts as success; another result code shows the
        // server's message, and a non-200 status shows the network notice.
        if (result.getHttpStatus() == HttpURLConnection.HTTP_OK) {
            if (result.getResultCode() == 0) {
                AccountApi loginResult = (AccountApi) result;
                final LocalFood app = (LocalFood) getApplicationContext();

                final StringBundle loginInfo = (StringBundle) loginResult.getResult().get("login");
                // A success without a login bundle is treated like a network problem, and nothing
                // is stored.
                if (loginInfo == null) {
                    DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm,
                            0, null);
                    return;
                }
                // The plain password is stored, not the hash, because onCreate feeds the stored
                // value back through hashPassword on the next auto-login.
                app.saveCredentials(farmNo, password);
                app.setSession(loginInfo);
                ConfigStore.putValue(this, "getPushMessage", loginInfo.getPushYn());
                ConfigStore.putValue(this, "farmNo", farmNo);
                ConfigStore.putValue(this, "farmPassword", password);

                // The checkbox state at the moment of success decides whether the next launch logs
                // in automatically.
                if (autoLoginCheck.getVisibility() == View.VISIBLE) {
                    ConfigStore.putValue(this, "autoLogin", "Y");
                } else {
                    ConfigStore.putValue(this, "autoLogin", "N");
                }

                // Versions are compared part by part as integers. 1.2.3 against 1.3.0 stops at the
                // second part with 2 < 3 and needs an update, while 1.10 against 1.9 stops at 10 >
                // 9 and does not. Any difference in part count, such as 1.2 against 1.2.0, counts
                // as needing an update, and a non-numeric part makes Integer.parseInt throw.
                String[] appVersion = VersionUtils.getVersionName(this).split("\\.");
                String[] latestVersion = loginInfo.getLatestVersion().split("\\.");

                boolean needUpdate = false;

                if (appVersion.length != latestVersion.length) {
                    needUpdate = true;
                } else {
                    for (int i = 0; i < latestVersion.length; i++) {
                        if (Integer.parseInt(appVersion[i]) < Integer.parseInt(latestVersion[i])) {
                            needUpdate = true;
                            break;
                        } else if (Integer.parseInt(appVersion[i]) > Integer.parseInt(latestVersion[i])) {
                            break;
                        }
                    }
                }


                // A newer version blocks the login only when the server also marks it forced; the
                // dialog's button opens the market details page for this package, and the activity
                // stays on the login screen.
                if (needUpdate && loginInfo.getForceUpdateYn().equals("Y")) {
                    DialogHelper.showNoticeRes(this, R.string.massge_update, R.string.label_confirm, 0,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    Uri marketUri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                    startActivity(marketIntent);
                                }
                            });
                } else {
                    // Both branches route by the session's manager flag: Y opens FarmListActivity
                    // and anything else opens MainMenuActivity. CLEAR_TOP with SINGLE_TOP reuses
                    // an existing instance in the task, and finish removes the login screen from
                    // the back stack.
                    if (autoLoginEnabled) {
                        if (app.getSession().getManagerYn().equals("Y")) {
                            Intent intent = new Intent(getBaseContext(), FarmListActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getBaseContext(), MainMenuActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        // A manual login first shows the returned login info and navigates only
                        // after the dialog's button is pressed.
                        LoginInfoDialog.showLoginInfo(this, loginInfo, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (app.getSession().getManagerYn().equals("Y")) {
                                    Intent intent = new Intent(getBaseContext(), FarmListActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Intent intent = new Intent(getBaseContext(), MainMenuActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        });
                    }
                }
            } else {
                DialogHelper.showNoticeWithCode(this, result.getResultMessage(), getString(R.string.label_confirm),
                        0, null);

                Logger.logDebug(getClass().getName() + " onParsingTaskFinished :" + result.getResultMessage());
            }
        } else {
            DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm,
                    0, null);
            Logger.logDebug(getClass().getName() + " onParsingTaskFinished result.getStatus() :" + result.getHttpStatus());
        }

    }

    @Override
    public void onFailure(Exception e) {
        if (!isFinishing()) {
            DialogHelper.showNoticeRes(this, R.string.message_network_is_not_seamless, R.string.label_confirm, 0,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
            Logger.logDebug(getClass().getName() + "GET FCM TOKEN ON FAILURE :" + e);
        }
    }

    @Override
    public void onSuccess(InstanceIdResult fcmToken) {
        String token = fcmToken.getToken();
        Logger.logDebug("token : " + token);
        AccountApi.login(this, this, getString(R.string.label_loading), farmNo, hashPassword(password), token);
    }

    /**
     * Toggles only between VISIBLE and INVISIBLE; the state is read in onResult.
     */
    public void onClickAutoLogin(View v) {
        if (autoLoginCheck.getVisibility() == View.INVISIBLE) {
            autoLoginCheck.setVisibility(View.VISIBLE);
        } else {
            autoLoginCheck.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Blank or whitespace-only input stops with a prompt; the untrimmed text is what gets stored
     * and sent.
     */
    public void onClickLogin(View v) {
        farmNo = farmNoInput.getText().toString();
        password = passwordInput.getText().toString();

        if (farmNo.trim().length() == 0) {
            DialogHelper.showNoticeRes(this, R.string.input_farm_no, R.string.label_confirm, 0, null);
        } else if (password.trim().length() == 0) {
            DialogHelper.showNoticeRes(this, R.string.input_password, R.string.label_confirm, 0, null);
        } else {
            requestFcmToken();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        LocalFood app = (LocalFood) getApplicationContext();
        app.reset();

        requestPermissions(this);

        // Push details from the launch intent are written to the application object after
        // app.reset, for MainMenuActivity.processPushAction to act on once login completes.
        PushMessage msg = getIntent().getParcelableExtra("PushMessage");
        if (msg != null) {
            app.setPushId(msg.getPushId());
            app.setPushView(msg.getView());
            app.setPushViewSeq(msg.getViewSeq());
        }

        versionText = (TextView) findViewById(R.id.text_view_version);
        versionText.setText("Ver. " + VersionUtils.getVersionName(this));

        farmNoInput = (EditText) findViewById(R.id.edit_text_farm_no);
        passwordInput = (EditText) findViewById(R.id.edit_text_password);
        autoLoginCheck = (ImageView) findViewById(R.id.image_view_check_auto_login);
        autoLoginCheck.setVisibility(View.VISIBLE);
        autoLoginEnabled = false;

        // With auto-login saved, the stored credentials fill the form and the token request starts
        // at once, without a tap on the login button.
        if (ConfigStore.getValue(this, "autoLogin") != null && ConfigStore.getValue(this, "autoLogin").equals("Y")) {
            farmNo = ConfigStore.getValue(this, "farmNo");
            // Normalises the stored farm number through an int, so 007 becomes 7; a non-numeric
            // value is logged and kept unchanged.
            try {
                farmNo = String.valueOf(Integer.parseInt(farmNo));
            } catch (Exception e) {
                Logger.logDebug("LoginActivity : parseint error");
            }
            password = ConfigStore.getValue(this, "farmPassword");
            autoLoginEnabled = true;

            farmNoInput.setText(farmNo);
            passwordInput.setText(password);

            requestFcmToken();
        }
    }

    /**
     * Refreshes the widgets when this screen is destroyed unless auto-login is on; a missing
     * setting counts as off.
     */
    @Override
    protected void onDestroy() {
        String autoLogin = ConfigStore.getValue(getApplicationContext(), "autoLogin");
        if (autoLogin == null || autoLogin.equals("N")) {
            updateWidget(getApplicationContext());
        }
        super.onDestroy();
    }

    /**
     * Asks through PermissionUtils for the camera, storage and phone call permissions with one
     * request code; the login flow goes on whatever the user answers.
     */
    private void requestPermissions(Activity activity) {
        PermissionUtils.requestMissingPermissions(
                activity, 9999,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE
        );
    }
}
