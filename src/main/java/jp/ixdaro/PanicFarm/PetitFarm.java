/*
 * Hosts the Cocos2d-x game and bridges it to Android and third-party SDKs. Native game code calls
 * the public static methods here for login, purchases, ads, analytics, HTTP and the web view
 * overlay, and results return through the static native callBack methods. Nearly all state is
 * static and is shared with the package's handler classes through `me`, which onCreate sets, so
 * those entry points need onCreate to have run first. A purchase starts in addPaymentProduct,
 * which stores the verification URL and payload that sendBillingData later posts. onResume and
 * onWindowFocusChanged split between them the job of resuming background music after a return from
 * the background.
 */
package jp.ixdaro.PanicFarm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.metaps.Exchanger;
import com.metaps.ExchangerListener;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.appAdForce.android.AdManager;
import jp.appAdForce.android.AnalyticsManager;

import jp.ixdaro.PanicFarm.inappbilling.ConsumeFinishedListener;
import jp.ixdaro.PanicFarm.inappbilling.IabException;
import jp.ixdaro.PanicFarm.inappbilling.IabHelper;
import jp.ixdaro.PanicFarm.inappbilling.Inventory;
import jp.ixdaro.PanicFarm.inappbilling.SkuDetails;

import net.metaps.sdk.Factory;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class PetitFarm extends Cocos2dxActivity {

    private static final String TAG = PetitFarm.class.getSimpleName();

    private static final String DIALOG_OK = "OK";

    /**
     * Set in onCreate and used by static entry points to reach the UI thread and as the activity
     * passed to SDKs; it is null until onCreate runs.
     */
    static Activity me = null;

    private static String uid;
    private static String socialLanguage;
    private static String socialCountry;

    static FrameLayout m_webLayout;
    static WebView webView;
    static FrameLayout background;
    static float webViewScale;

    /**
     * Shared with PetitFarmWebViewClient, which creates this dialog on each page start and
     * dismisses and clears it when loading ends.
     */
    static ProgressDialog waitDialog;

    static {
        // Runs when the class loads, so the native methods below are bound before any of them is
        // called.
        System.loadLibrary("game");
    }

    /**
     * Created in onCreate; postServer, downloadImage and sendBillingData all enqueue on it, so
     * they need onCreate to have run.
     */
    private static RequestQueue mQueue;

    /**
     * These four getters are read by onResume into the METAPS_* fields on every resume.
     */
    public static native String getMetapsUserId();

    public static native String getMetapsAppId();

    public static native String getMetapsAppKey();

    public static native int getMetapsSdkMode();

    public static native void callBackErrorShowFullScreen();

    public static native void callBackShowRewardCompleted();

    public static native void callBackInterstitialReceived();

    public static native void callBackInterstitialFailed();

    public static native void callBackInterstitialDismiss();

    public static native void callBackMetapsAppFinish();

    /**
     * The callBack* methods hand results back to the native game; for example postServer reports
     * either success or failure through one of these two.
     */
    public static native void callBackFeildConnection(String data);

    public static native void callBackSuccessConnection(String data);

    public static native void callBackDownloadImage(boolean result);

    public static native void notifyPowerKeyLongPress();

    public static native String getMyUserId();

    public static native void notifyApplicationDidBecomeActive();

    public static native void callBackFailFbLogin(String error);

    public static native void callBackSuccessFbLogin(String accessToken, String userName, String userFacebookId);

    public static native void callBackCancelFbLogin();

    public static native void callBackSuccessSendRequest();

    public static native void callBackFailSendRequest(String error);

    public static native void callBackCancelSendRequest();

    public static native void callBackSuccessPostWall();

    public static native void callBackFailPostWall(String error);

    public static native void callBackSuccessGplusLogin(String accessToken, String userName, String userFacebookId);

    public static native void callBackFailGplusLogin(String error);

    public static native void callBackCancelGplusLogin();

    public static native void callBackMaintenancePayProduct(int basePrice);

    public static native void callBackSuccessPayProduct(int basePrice);

    public static native void callBackFailPayProduct();

    public static native void callBackSuccessGplusSendRequest();

    public static native void callBackFailGplusSendRequest(String error);

    public static native void callBackCancelGplsSendRequest();

    public static native void resumeBackgroundMusic();

    public static native void callBackSuccessRequestProducts(String data);

    public static native void callBackFailRequestProducts();

    public static native void setAPID(String apid);

    private static GoogleAnalytics mGaInstance;
    private static Tracker mGaTracker;

    /**
     * Created once by initInAppBilling and disposed and nulled in onDestroy, which is why
     * onActivityResult checks it for null.
     */
    static IabHelper mHelper;


    static String facebookId;
    static String facebookUsername;
    static String accessToken;
    private static Date expirationDate;

    /**
     * Set by postWall when publish permissions are missing, and cleared by onSuccessFacebookLogin
     * once they have been granted.
     */
    private static boolean pendingPublishReauthorization = false;
    private static boolean isTappedFbLogin = false;

    static Bundle postWallParams;

    private IntentFilter apidUpdateFilter;

    /**
     * Set in onPause and cleared at the end of onResume, so during onResume it tells whether the
     * app is returning from the background.
     */
    private static boolean isBackGround = false;

    /**
     * Mirrors the last hasFocus value seen by onWindowFocusChanged.
     */
    private static boolean isFocusChanged = false;

    /**
     * Set once the offer wall has launched; the next onResume reports completion to native code
     * and clears it.
     */
    private static boolean showReward = false;

    /**
     * Marks a music resume that onResume deferred; onWindowFocusChanged performs it and clears the
     * mark.
     */
    private static boolean hasResumeBGM = false;


    public static void fbLogin() {
        // Lets onSuccessFacebookLogin accept the login result that this call triggers.
        isTappedFbLogin = true;
        // The result comes back through onActivityResult into callbackManager and then the
        // LoginCallback registered in initFacebook.
        LoginManager.getInstance().logInWithReadPermissions(PetitFarm.me, Arrays.asList
                ("basic_info","user_friends"));
    }

    public static void fbLogout(){
        LoginManager.getInstance().logOut();
    }

    public static void gplusLogin() {
        GooglePlusManager.shared().signIn();
    }

    public static void gplusSignOut() {
        GooglePlusManager.shared().signOut();
    }

    public static void setPlusButtonVisible(boolean isVisible) {
    }

    static String mConsumeFinishUrl;
    static JSONObject mConsumeFinishSendData;


    static String mMsgSuccessBilling;
    static String mMsgCancelBilling;
    static String mMsgFailBilling;
    /**
     * 課金設定
     * @param $success_msg      成功時のメッセージ
     * @param $cancel_msg       キャンセル時のメッセージ
     * @param $fail_msg         失敗時のメッセージ
     */
    public static void setBillingMessage(String $success_msg, String $cancel_msg, String $fail_msg)
    {
        mMsgSuccessBilling = $success_msg;
        mMsgCancelBilling = $cancel_msg;
        mMsgFailBilling = $fail_msg;
    }
    /**
     * 課金成功時のダイアログを表示する
     * @param $product_id   商品ID
     * @param $isMaintenance   メンテナンスモードかどうか(trueならメンテナンスモードを有効に)
     */
    static void successBilling(final int $product_id, final boolean $isMaintenance){
        // Posted to the UI thread so the dialog is built there whichever thread calls this method.
        me.runOnUiThread(new PaySuccessDialogTask($isMaintenance, $product_id));
    }

    final void onSuccessFacebookLogin(final LoginResult loginResult){
        // Logins started neither through fbLogin nor for postWall's publish permissions are ignored here.
        if( isTappedFbLogin || pendingPublishReauthorization ) {
            // Publish permissions are checked only against those granted by this login; if they
            // were not all granted, the plain login branch runs instead and the pending flag stays
            // set.
            if (pendingPublishReauthorization && isSubsetOf(Permissions.publishPermissions, loginResult.getRecentlyGrantedPermissions())) {
                //投稿しようとしたが許可されていなかった時
                pendingPublishReauthorization = false;
                // Publishes the story that postWall stored in postWallParams before it asked for
                // permissions.
                PetitFarm.publishStory();
            } else {
                //今まで普通にLoginしてた処理
                accessToken = loginResult.getAccessToken().getToken();
                expirationDate = loginResult.getAccessToken().getExpires();
                // Requests the "me" node asynchronously, and MeRequestCallback receives the
                // profile.
                GraphRequest req = GraphRequest.newGraphPathRequest(loginResult.getAccessToken(), "me", new MeRequestCallback(this));
                req.executeAsync();
            }
        }
    }

    /**
     * An empty subset gives true; with subset {a, b} and superset {a}, the loop returns false when
     * it reaches b.
     */
    private static boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }

    private void initFacebook() {
        FacebookSdk.sdkInitialize(getApplicationContext());
        // Must exist before onActivityResult forwards to it, and onCreate runs this before
        // anything else can start a login.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new LoginCallback(this));
    }

    static CallbackManager callbackManager;

    /**
     * Runs synchronously on the caller's thread and returns a JSON array with one object per
     * requested SKU, in input order; a SKU passed twice appears twice.
     */
    public static void requestProduct(final String[] $item) {
        //queryInventory()に渡すリスト
        List<String> additionalSkuList = new ArrayList<String>($item.length);

        for(int i = 0; i < $item.length;i++)
        {
            additionalSkuList.add($item[i]);
        }

        try {
            // Passing true asks for product details as well as owned purchases, and the details
            // supply the price text.
            final Inventory inventory = mHelper.queryInventory(true, additionalSkuList);
            StringBuffer json = new StringBuffer();
            json.append("[");
            for(int i = 0; i < $item.length;i++) {
                SkuDetails details = inventory.getSkuDetails( $item[i]);
                JSONObject obj = new JSONObject(details.getJson());
                String price = obj.optString("price");
                // The store's formatted price string is reduced to a number and added as
                // numericPrice; for example "$0.99" becomes 0.99.
                float numPrice = PetitFarm.decodePrice(price);
                obj.putOpt("numericPrice", String.valueOf(numPrice));
                String jsonStr =  obj.toString();
                json.append(jsonStr);
                // Puts a comma between elements but not after the last, so three items give
                // "[a,b,c]".
                if( i < $item.length-1 )
                {
                    json.append(",");
                }
            }
            json.append("]");

            // Native code is called only after every SKU has been converted; any exception below
            // reports failure and the partial array is discarded.
            PetitFarm.callBackSuccessRequestProducts(json.toString());
        }catch(IabException e1)
        {
            e1.printStackTrace();
            PetitFarm.sendException(e1.getMessage(), true);
            PetitFarm.callBackFailRequestProducts();
        } catch (JSONException e2) {
            e2.printStackTrace();
            PetitFarm.sendException(e2.getMessage(), true);
            PetitFarm.callBackFailRequestProducts();
        } catch (Exception e3) {
            e3.printStackTrace();
            PetitFarm.sendException(e3.getMessage(), true);
            PetitFarm.callBackFailRequestProducts();
        }
    }

    /**
     * Takes the first run of digits, commas and dots and parses it with the default locale's
     * NumberFormat. For "¥1,200" the run is "1,200", which gives 1200 where comma groups thousands
     * but 1.2 where comma is the decimal mark. With no digits, the parse throws ParseException,
     * and requestProduct handles it as a failure.
     */
    private static float decodePrice(final String price) throws ParseException
    {
        Pattern p = Pattern.compile("[0-9,.]+"); // 1文字以上の数字を対象とする
        Matcher m = p.matcher(price);
        String decodedPrice = "";
        if (m.find()) {
            decodedPrice = price.substring(m.start(), m.end());
        }
        NumberFormat numFormat = NumberFormat.getInstance();
        return numFormat.parse(decodedPrice).floatValue();
    }

    static final ConsumeFinishedListener mConsumeFinishedListener = new ConsumeFinishedHandler();

    static void cancelBilling()
    {
        // Runs on the UI thread because it shows a dialog.
        me.runOnUiThread( new PayFailDialogTask() );
    }

    static void sendBillingData()
    {
        // POSTs the payload that addPaymentProduct stored to the URL it stored, so
        // addPaymentProduct must have run first or mConsumeFinishSendData is null.
        VolleyStringRequest request = new VolleyStringRequest(Request.Method.POST,
                PetitFarm.mConsumeFinishUrl, PetitFarm.mConsumeFinishSendData.toString(),
                new BillingVerifyListener(),new BillingVerifyErrorListener());
        mQueue.add(request);
        mQueue.start();
    }

    static final RequestCallback mConsumeNetHandler = new BillingVerifyCallback();

    static void failBilling()
    {
        me.runOnUiThread( new BillingFailDialogRunnable() );
    }

    static void sendGAITransaction(String transactionId, String sku, float price)
    {
        // Records one transaction with its revenue equal to price, zero tax and shipping and
        // currency JPY, then one item of quantity 1 under the same transaction id, using the SKU
        // as both name and code.
        mGaTracker.send(MapBuilder.createTransaction(transactionId, "In-App Store", Double.valueOf(price),
                0.0, 0.0, "JPY").build());
        mGaTracker.send(MapBuilder.createItem(transactionId, sku, sku, "Android", Double.valueOf(price),
                1L, "JPY").build());
    }

    /**
     * アイテムを購入しに行く処理
     * @param $uid          ユーザーID
     * @param $product_id   GooglePlayの商品ID
     */
    public static void addPaymentProduct(String $uid, String $product_id, float $basePrice,
                                         String $consumeFinishUrl)
    {
        // Stored before the purchase flow starts so that later verification can send them; a
        // second call overwrites them, so only one purchase's data is held at a time.
        mConsumeFinishUrl = $consumeFinishUrl;
        mConsumeFinishSendData = new JSONObject();
        try {
            mConsumeFinishSendData.putOpt("uid", $uid);
            mConsumeFinishSendData.putOpt("pid", $product_id);
            // The price is sent as text, for example 120.0f becomes "120.0".
            mConsumeFinishSendData.putOpt("price", String.valueOf($basePrice));
        }catch(JSONException e) {
            e.printStackTrace();
            PetitFarm.sendException(e.getMessage(), true);
            // A payload that cannot be built shows the failure dialog and stops before the
            // purchase flow is launched.
            PetitFarm.failBilling();
            return;
        }

        /**
         * @param activity アクティビティ
         * @param sku 商品キー
         * @param requestCode リクエストコードをセットする
         * @param listener 購入完了時のリスナー
         */
        PetitFarm.mHelper.launchPurchaseFlow(PetitFarm.me, $product_id,
                10001, new PurchaseFinishedHandler());
    }

    public static void openChat(String campaignId){

        me.runOnUiThread(new ListAddTask(campaignId));
    }
    public static String getLanguageCode(){
        // A language set by setSocialLanguage overrides the device locale; onCreate resets it to
        // empty, so the device value is used until one is set.
        if (StringUtils.isNullOrEmpty(socialLanguage)) {
            return Locale.getDefault().getLanguage();
        } else {
            return socialLanguage;
        }
    }

    public static String getCountryCode(){
        // Same precedence as getLanguageCode: a country set by setSocialCountry wins over the
        // device locale.
        if (StringUtils.isNullOrEmpty(socialCountry)) {
            return Locale.getDefault().getCountry();
        } else {
            return socialCountry;
        }
    }

    public static String getDeviceInfo(){
        return Build.MODEL;
    }

    public static void postServer(String host, String path, String param) {
        URL url;
        try {
            URL baseUrl = new URL(host);
            // Resolves path against host by URL rules, so host ".../api/" with path "login" gives
            // ".../api/login", while host ".../api" replaces the last segment, and a path starting
            // with "/" replaces the whole path.
            url = new URL(baseUrl, path);

        } catch (MalformedURLException e) {
            String message = e.getLocalizedMessage();
            e.printStackTrace();

            // A malformed URL is reported through the failure callback with the exception's
            // message, and nothing is queued.
            PetitFarm.callBackFeildConnection(message);
            return;
        }
        mQueue.add(new VolleyStringRequest(Request.Method.POST, url.toString(), param,
                new StringResponseListener(), new ConnectionErrorListener()));
    }

    public static void downloadImage(String url, String path) {
        File file = new File(path);
        // Creates missing parent directories so the file can later be written at path.
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        try {
            // Max width and height of 0 mean the bitmap is not scaled down; BitmapSaveListener and
            // ImageErrorListener receive the outcome.
            ImageRequest imageRequest = new ImageRequest(url, new BitmapSaveListener(path, url),
                    0, 0, Bitmap.Config.ARGB_8888, new ImageErrorListener());
            // Caching is turned off so each call fetches the image again.
            imageRequest.setShouldCache(false);
            mQueue.add(imageRequest);
            mQueue.start();
        } catch (Exception e) {
            PetitFarm.sendException(e.getMessage(), true);
            PetitFarm.callBackDownloadImage(false);
        }
    }

    public static void launchUrl(String url){
        me.runOnUiThread(new UrlOpener(url));
    }


    public static void showFinishScreen(){
        me.runOnUiThread( new FinishScreenTask() );
    }

    private void initInAppBilling() {
        // Runs setup only while no helper exists; onDestroy nulls it, so a recreated activity sets
        // billing up again. ResultListener receives the setup result.
        if (mHelper == null) {
            mHelper = new IabHelper(this);
            mHelper.enableDebugLogging(false);

            mHelper.startSetup( new ResultListener(this) );
        }
    }

    public static void hideBanner(){
        AdMobManager.getInstance().hideBanner();
    }

    public static void showBanner(){
        AdMobManager.getInstance().showBanner();
    }

    public static void showInterstitial(){
        AdMobManager.getInstance().loadInterstitial();
    }

    private void initFox() {
        AdManager adManager = new AdManager(this);
        adManager.a("petitfarm://");
    }

    private void initUrbanAirship() {
        apidUpdateFilter = new IntentFilter();
        // onResume registers apidUpdateReceiver with this filter, so this method must run in
        // onCreate before the first onResume.
        apidUpdateFilter.addAction(com.urbanairship.k.b() + IntentReceiver.APID_UPDATED_ACTION);

        com.urbanairship.push.c.e();

        com.urbanairship.push.c.b().h().b(true);
        com.urbanairship.push.c.b().h().c(true);
    }

    final void updateApidField() {
        String deviceToken = com.urbanairship.push.c.b().k();
        // Acts only when that flag is on and a non-empty device token exists; the token goes to
        // native code and the device is tagged, for example "country_JP", "android",
        // "language_ja".
        if (com.urbanairship.push.c.b().h().a() && (deviceToken != null) && !deviceToken.isEmpty()) {
            setAPID(deviceToken);

            Set<String> tags = new HashSet<String>();
            tags.add("country_" + PetitFarm.getCountryCode());
            tags.add("android");
            tags.add("language_" + PetitFarm.getLanguageCode());
            com.urbanairship.push.c.b().a(tags);
        }
    }

    public static void postWall(String name, String message, String picturePath,
                                String caption, String link){
        // Stored statically so publishStory can use it, even after a permission request has gone
        // through a login round trip.
        postWallParams = new Bundle();

        postWallParams.putString("name", name);
        postWallParams.putString("message",message);
        postWallParams.putString("picture", picturePath);
        postWallParams.putString("link", link);
        postWallParams.putString("description", caption);

        // Without a current Facebook token nothing is posted and no login is started.
        if (AccessToken.getCurrentAccessToken() != null) {
            Set<String> permissions = AccessToken.getCurrentAccessToken().getPermissions();
            if (!isSubsetOf(Permissions.publishPermissions, permissions)) {
                pendingPublishReauthorization = true;
                // onSuccessFacebookLogin resumes the post once these permissions have been
                // granted.
                LoginManager.getInstance().logInWithPublishPermissions(me, Permissions.publishPermissions);
            } else {
                publishStory();
            }
        }
    }

    private static void publishStory() {
        // Runs on the UI thread because it shows Facebook UI.
        PetitFarm.me.runOnUiThread(new PostWallRunnable());
    }

    public static void sendFbRequest(String to, String title, String message){
        GameRequestContent content = new GameRequestContent.Builder()
                .setTo(to)
                .setMessage(message)
                .setTitle(title)
                .build();
        // The content is built on the caller's thread and only the dialog is moved to the UI
        // thread.
        me.runOnUiThread(new GameRequestRunnable(content));
    }

    public static void setSocialCountry(String country_code){
        // Null or empty input is ignored and the previous value is kept.
        if(!StringUtils.isNullOrEmpty(country_code)){
            socialCountry = country_code;
        }
    }

    public static void setSocialLanguage(String language_code){
        if(!StringUtils.isNullOrEmpty(language_code)){
            socialLanguage = language_code;
        }
    }

    public static void sendEvent(String cate, String action, String label, Long value)
    {
        MapBuilder builder =
                MapBuilder.createEvent( cate,
                action,
                label,
                value);

        mGaTracker.send( builder.build() );
    }

    public static void sendView(String screenName)
    {
        MapBuilder builder = MapBuilder.createAppView();
        // Setting the screen name on the tracker keeps it for later hits too, not just this app
        // view.
        mGaTracker.set("&cd", screenName);
        mGaTracker.send( builder.build() );
    }
    public static void sendException(String description, Boolean isFatal)
    {
        MapBuilder builder = MapBuilder.createException( description, isFatal );
        mGaTracker.send(builder.build());
    }

    public static void setUserDimension(String userId){
        // Custom dimension index 1 stays set on the tracker, so every later hit carries the user
        // id.
        mGaTracker.set(Fields.customDimension(1), userId);
    }

    private void initWebView(){
        m_webLayout = new FrameLayout(this);

        background = new FrameLayout(this);
        // The gray backdrop starts hidden and sits under the web layout, which is added after it
        // and so is drawn on top; both cover the game view.
        background.setBackgroundColor(getResources().getColor(R.color.gray));

        background.setVisibility(View.INVISIBLE);

        addContentView(PetitFarm.background, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        addContentView(PetitFarm.m_webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    }

    private final BroadcastReceiver apidUpdateReceiver = new ApidUpdateReceiver(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first because everything after it, and every static entry point, may use `me`.
        PetitFarm.me = this;

        socialLanguage = "";
        socialCountry = "";

        // The queue is created before any SDK starts, so network calls made from early callbacks
        // have a queue.
        PetitFarm.mQueue = Volley.newRequestQueue(this.getApplicationContext());

        initFacebook();

        initInAppBilling();

        //UrbanAirship初期化処理
        initUrbanAirship();

        //GoogleAnalytics初期化
        mGaTracker = GoogleAnalytics.getInstance(this.getApplicationContext()).getTracker("UA-00000000-0");

        //GooglePlus初期化
        GooglePlusManager.shared().init(this);


        //FOX初期化処理
        initFox();

        //WebView初期化処理
        initWebView();

        //バナー広告のを初期化
        AdMobManager.getInstance().initBanner(this);

        //Metaps
        Exchanger.start(this, "YOUR_METAPS_APP_KEY", 1, false);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        final Cocos2dxGLSurfaceView g_view = new Cocos2dxGLSurfaceView(this);
        int EGL_DEPTH_SIZE = 16;
        int EGL_STENCIL_SIZE = 8;
        // Asks for RGB565 color, no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        g_view.setEGLConfigChooser(5, 6, 5, 0, EGL_DEPTH_SIZE, EGL_STENCIL_SIZE);
        return g_view;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHelper != null) {
            // Releases the billing connection; nulling the field lets initInAppBilling create a
            // new helper on the next onCreate.
            mHelper.dispose();
            mHelper = null;
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with the matching call in onStop, as are the EasyTracker and Google+ start and
        // stop calls.
        com.urbanairship.k.a().l().a(this);

        EasyTracker.getInstance(this).activityStart(this);

        GooglePlusManager.shared().onStart(this);
    }

    @Override
    protected void onStop() {
        com.urbanairship.k.a().l().b(this);
        EasyTracker.getInstance(this).activityStop(this);

        GooglePlusManager.shared().onStop();
        super.onStop();
    }

    public static void showReward(String appId, String userId) {
        try {
            Factory.launchOfferWall(me, appId, userId);
            // Set only when the launch did not throw, so onResume reports completion only for an
            // offer wall that actually opened.
            showReward = true;
        } catch (Exception e) {
            e.printStackTrace();
            PetitFarm.sendException(e.getMessage(), true);
        }
    }

    @Override
    protected void onPause() {
        // Matches the registerReceiver in onResume, so the receiver is registered only while the
        // activity is resumed.
        this.unregisterReceiver(apidUpdateReceiver);
        isBackGround = true;
        AnalyticsManager.b(this);
        super.onPause();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // フォーカスが戻る前ならBGMの再開はonWindowFocusChangedで行う
        if (isBackGround && !isFocusChanged) {
            PetitFarm.hasResumeBGM = true;
        } else {
            PetitFarm.resumeBackgroundMusic();
        }
        this.registerReceiver(apidUpdateReceiver, apidUpdateFilter);
        AppEventsLogger.activateApp(this.getApplicationContext(), this.getString(R.string.app_id));
        isBackGround = false;
        // メタップ広告
        try {
            // Re-read from native code on every resume; of these values, only the app id is passed
            // to Factory.initialize.
            PetitFarm.METAPS_USER_ID = PetitFarm.getMetapsUserId();
            PetitFarm.METAPS_APP_ID = PetitFarm.getMetapsAppId();
            PetitFarm.METAPS_APP_KEY = PetitFarm.getMetapsAppKey();
            PetitFarm.METAPS_SDK_MODE = PetitFarm.getMetapsSdkMode();
            //メタップスの処理
            Factory.initialize(this, null, PetitFarm.METAPS_APP_ID, 0);
            Factory.runInstallReport();
            // Reports completion once, on the first resume after the offer wall launched.
            if (PetitFarm.showReward) {
                PetitFarm.callBackShowRewardCompleted();
                PetitFarm.showReward = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            PetitFarm.sendException(e.getMessage(), false);
        }
        // fox広告
        try {
            AnalyticsManager.a(this);
        } catch (Exception e) {
            e.printStackTrace();
            PetitFarm.sendException(e.getMessage(), false);
        }

        //ここにバックグランドからの処理
        PetitFarm.notifyApplicationDidBecomeActive();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PetitFarm.isFocusChanged = hasFocus;
        // A deferred resume runs on the next focus change in either direction, and the flag is
        // then cleared.
        if (PetitFarm.hasResumeBGM) {
            PetitFarm.resumeBackgroundMusic();
        }
        PetitFarm.hasResumeBGM = false;
    }

    static final ExchangerListener finishListener = new ExchangerDismissListener();

    static final WebViewClient webClient = new PetitFarmWebViewClient();

    @SuppressLint("SetJavaScriptEnabled")
    public static void addWebView(final String url, final float scaleFactor){
        me.runOnUiThread(new OpenWebViewRunnable(scaleFactor, url));
    }
    static final View.OnClickListener webViewCloseListener = new SeClickListener();

    static FrameLayout.LayoutParams createButtonLayoutParams() {
        final DisplayMetrics dm = new DisplayMetrics();
        me.getWindowManager().getDefaultDisplay().getMetrics(dm);
        final float scale = dm.density;
        // A square button of 45dp, for example 90px on a device with density 2.0.
        final int size = (int) (45.0 * scale);
        return new FrameLayout.LayoutParams(size, size);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int responseCode, final Intent intent){
        GooglePlusManager.shared().onActivityResult( requestCode, responseCode, intent );

        // Google+ always sees the result; if the billing helper consumes it, Facebook and the
        // superclass do not see it.
        if( !(
                mHelper != null &&
                        mHelper.handleActivityResult(requestCode, responseCode, intent)) ){

            //FBログイン処理
            PetitFarm.callbackManager.onActivityResult(requestCode, responseCode, intent);
            super.onActivityResult(requestCode, responseCode, intent);
        }else{
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back with an overlay open is handled here and never reaches the superclass.
        if (PetitFarm.webView != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (PetitFarm.webView.canGoBack()) {
                // webViewのページ遷移履歴があれば履歴を一つ前に戻る
                PetitFarm.webView.goBack();
            } else {
                // 履歴がなければwebView非表示
                m_webLayout.removeAllViews();
                // Nulling the field closes the overlay for later key events, and requesting focus
                // returns input to the game view.
                PetitFarm.webView = null;
                background.setVisibility(View.INVISIBLE);
                mGLSurfaceView.requestFocus();
            }
            // 独自の処理(履歴を戻るなど)を行った場合はfalseを返す
            result = false;
        } else {
            // 上記以外は普通の処理
            if (event.isLongPress() && keyCode == KeyEvent.KEYCODE_POWER) {
                // Native code is told about a long power key press, and default handling still
                // follows.
                PetitFarm.notifyPowerKeyLongPress();
            }
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Set in onResume from the native getters.
     */
    private static String METAPS_USER_ID;
    private static String METAPS_APP_ID;
    private static String METAPS_APP_KEY;
    private static int METAPS_SDK_MODE;
}
