/*
 * Lets the user unlock the app either by typing or scanning an activation code that an
 * authentication web service checks, or by buying an in-app product. onCreate wires the views and
 * starts billing setup: if setup succeeds the product details are queried to fill in the price,
 * otherwise the buy area is hidden. Every code goes through tryToAuthenticate, which needs a
 * network connection, shows a progress dialog and maps the server's answer to a success,
 * already-used or invalid-code handler; a code entered while offline is saved and offered again on
 * the next onStart. The SpiceManager runs between onStart and onStop, the billing helper is
 * disposed in onDestroy, and activity results are posted to the message queue before being routed
 * to scan or purchase handling.
 */
package pl.dalvirix.caloricontrol.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.octo.android.robospice.JacksonGoogleHttpClientSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.exception.NetworkException;
import com.octo.android.robospice.exception.NoNetworkException;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestCancellationListener;
import com.octo.android.robospice.request.listener.RequestListener;
import com.octo.android.robospice.request.listener.RequestProgress;
import com.octo.android.robospice.request.listener.RequestProgressListener;
import com.octo.android.robospice.request.listener.RequestStatus;

import java.security.NoSuchAlgorithmException;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.dialog.DalvirixAlertDialog;
import pl.dalvirix.caloricontrol.manager.DalvirixSpiceManager;
import pl.dalvirix.caloricontrol.util.NetworkUtils;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;
import pl.dalvirix.caloricontrol.util.iab.IabHelper;
import pl.dalvirix.caloricontrol.util.iab.IabResult;
import pl.dalvirix.caloricontrol.util.iab.Purchase;
import pl.dalvirix.caloricontrol.util.iab.SkuDetails;
import pl.dalvirix.caloricontrol.view.SimpleTextView;
import pl.dalvirix.caloricontrol.webservice.AuthenticationWebService;
import pl.dalvirix.caloricontrol.webservice.auth.response.AuthResponse;

import roboguice.util.Ln;

public class ActivationActivity extends NavigationActivity {
    private static final String PAID_ACTIVATION_CODE = "paid_activation";
    /**
     * Request codes that tell the scanner result apart from the purchase result in
     * onActivityResultDelayed; the purchase code is also handed to IabHelper so it can recognise
     * its own result.
     */
    private static final int BARCODE_SCANNER_REQUEST = 0;
    private static final int BUY_ACTIVATION_REQUEST = 1;

    private AuthenticationWebService authWebService;
    private EditText codeEditText;
    private ImageButton buyButton;
    private ImageButton scanBarCodeButton;
    private ProgressDialog progressDialog;
    private UserPreferenceManager preferenceManager;

    private SimpleTextView activationPriceTextView;
    /**
     * Built at field initialisation so onCreate can pass it to AuthenticationWebService; requests
     * run through it while it is started in onStart and stopped in onStop.
     */
    private SpiceManager spiceManager = new DalvirixSpiceManager(JacksonGoogleHttpClientSpiceService.class);

    /**
     * Assigned in onCreate and set to null in onDestroy; the null checks in
     * onActivityResultDelayed and the purchase listener depend on that reset.
     */
    private IabHelper iabHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.authWebService = new AuthenticationWebService(this.spiceManager);
        this.setContentView(R.layout.activity_activation);

        // Views are bound before billing setup starts, so the asynchronous setup callbacks find
        // buyButton and activationPriceTextView already assigned.
        initViews();

        // Must exist before onStart, which reads the premium flag and any pending code from it.
        preferenceManager = new UserPreferenceManager(this);

        this.iabHelper = new IabHelper(this);
        // Setup is asynchronous; its result decides whether the purchase section stays visible.
        this.iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Ln.d("IAB setup finished.");
                if (result.isSuccess()) {
                    // On success the details of the single activation product are queried;
                    // onPremiumSkuDetailsFinishedListener then either shows the price or hides the
                    // buy area.
                    ActivationActivity.this.iabHelper
                            .querySkuDetailsAsync("inapp", "pl.smartzilla.caloricontrol.aktywacja",
                                    onPremiumSkuDetailsFinishedListener);
                } else {
                    ActivationActivity.this.onPremiumUnavailable();
                }
            }
        });
    }

    /**
     * Hides the whole buy area, leaving typed or scanned codes as the way to activate.
     */
    private void onPremiumUnavailable() {
        this.findViewById(R.id.rl_buy).setVisibility(View.GONE);
    }

    /**
     * Enables the buy button and fills the localized price template with the price string from the
     * store, e.g. a template with one placeholder and a price of "4,99 zł" yields the template
     * text with that price inserted.
     */
    private void updatePurchaseView(SkuDetails premiumDetails) {
        this.buyButton.setEnabled(true);
        String activation_price = String.format(this.getString(R.string.tv_activation_price),
                premiumDetails.getPrice());
        this.activationPriceTextView.setText(activation_price);
    }

    @Override
    protected void initViews() {
        super.initViews();

        // Clicks are ignored while isAuthRequestInProgress is set by the progress listener, so
        // repeated taps do not send duplicate requests; empty text reaches tryToAuthenticate and
        // produces the invalid-code dialog.
        this.findViewById(R.id.btn_activate_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAuthRequestInProgress) {
                    String code = codeEditText.getText().toString();
                    tryToAuthenticate(code);
                }
            }
        });

        this.buyButton = (ImageButton) this.findViewById(R.id.btn_buy);
        this.buyButton.setOnClickListener(this.onBuyButtonClickListener);

        this.scanBarCodeButton = (ImageButton) this.findViewById(R.id.btn_scan_barcode);
        this.scanBarCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchQRScanner();
            }
        });

        // One dialog is created here and reused by every authentication attempt.
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage(getResources().getString(R.string.please_wait_activation_in_progress));

        this.codeEditText = (EditText) findViewById(R.id.ed_code);
        this.codeEditText.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(this.getAssets()));
        this.codeEditText.clearFocus();
        // The Done key submits the code; unlike the button, empty input is silently ignored here,
        // and the action is still reported as handled.
        this.codeEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String code = ActivationActivity.this.codeEditText.getText().toString();

                    if ((code != null) && !code.equals("")) {
                        tryToAuthenticate(code);
                    }
                    handled = true;
                }
                return handled;
            }
        });

        ((SimpleTextView) this.findViewById(R.id.tv_activation_hint)).setTypeface(SimpleTextView.Typeface.SEGOEPR);
        ((SimpleTextView) this.findViewById(R.id.hint_buy_activation)).setTypeface(SimpleTextView.Typeface.SEGOEPR);
        this.activationPriceTextView = (SimpleTextView) this.findViewById(R.id.hint_activation_price);
        this.activationPriceTextView.setTypeface(SimpleTextView.Typeface.SEGOEPR);

        // implements custom typeface
        TextView hintTextView = (TextView) this.findViewById(R.id.tv_provide_activation_code);
        hintTextView.setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(this.getAssets()));
    }

    @Override
    protected int getNavIconDrawable() {
        return R.drawable.btn_home_barcode_1;
    }

    @Override
    protected String getNavTitle() {
        return this.getString(R.string.activation);
    }

    @Override
    protected int getNavTitleColor() {
        return this.getResources().getColor(R.color.green_10);
    }

    @Override
    protected boolean isNavIconClickable() {
        return false;
    }

    /**
     * For null or empty input, shows the invalid-code dialog; when offline, stores the code as
     * pending and shows a dialog whose OK closes the activity; when online, generates a hash,
     * shows the progress dialog and sends the code with the hash.
     */
    private void tryToAuthenticate(final String code) {
        if ((code != null) && !code.equals("")) {
            if (isConnected()) {
                // The hash is captured before the request so that the same value is stored with
                // the code in onSuccessfulAppActivation.
                final String hash = this.generateActivationHash();
                progressDialog.show();

                this.authWebService.authViaQRCode(code, hash, new RequestListener<AuthResponse>() {
                    @Override
                    public void onRequestFailure(SpiceException spiceException) {
                        progressDialog.dismiss();

                        // Only AuthException status -2 produces a message (invalid code); other
                        // statuses and other non-network exceptions just dismiss the progress
                        // dialog.
                        if (spiceException instanceof AuthenticationWebService.AuthException) {
                            switch (((AuthenticationWebService.AuthException) spiceException).getStatus()) {
                                case -2:
                                    onCodeNotExist();
                                    break;
                            }
                        } else if (spiceException instanceof NoNetworkException
                                || spiceException instanceof NetworkException) {
                            onNetworkExceptionDuringActivation(spiceException);
                        }
                    }

                    @Override
                    public void onRequestSuccess(AuthResponse result) {
                        progressDialog.dismiss();

                        // Result 100 stores the activation, 101 reports an already used code, and
                        // 102 or any other value is treated as an invalid code; e.g. 101 clears
                        // the pending code and shows the already-activated dialog.
                        switch (result.getResult()) {
                            case 100:
                                onSuccessfulAppActivation(code, hash);
                                break;

                            case 101:
                                onCodeAlreadyActivated();
                                break;

                            case 102:
                                onCodeNotExist();
                                break;

                            default:
                                onCodeNotExist();
                                break;
                        }
                    }
                }, new RequestProgressListener() {
                    @Override
                    public void onRequestProgressUpdate(RequestProgress progress) {
                        // The flag is set while the request is pending or loading and cleared on
                        // COMPLETE or cancellation; other statuses leave it unchanged.
                        if (progress.getStatus() == RequestStatus.COMPLETE) {
                            isAuthRequestInProgress = false;
                        } else if (progress.getStatus() == RequestStatus.LOADING_FROM_NETWORK
                                || progress.getStatus() == RequestStatus.PENDING) {
                            isAuthRequestInProgress = true;
                        }
                    }
                }, new RequestCancellationListener() {
                    @Override
                    public void onRequestCancelled() {
                        progressDialog.dismiss();
                        isAuthRequestInProgress = false;
                    }
                });
            } else {
                // Stored so that checkPendingActivations can offer this code again on the next
                // onStart.
                this.preferenceManager.savePendingBarcodeActivationCode(code);

                Dialog dialog = DialogFactory.buildNoNetworkDuringActivationDialog(this, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pending code stays saved when the activity closes here.
                        ActivationActivity.this.finish();
                    }
                });
                dialog.show();
            }
        } else {
            onCodeNotExist();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The manager is started before checkPendingActivations so a retried code can be sent at
        // once.
        this.spiceManager.start(this);

        // An already premium user is sent straight to HomeActivity and this activity finishes
        // without checking pending codes.
        if (this.preferenceManager.isApplicationPremiumVersion()) {
            this.startActivity(new Intent(this, HomeActivity.class));
            this.finish();
        } else {
            checkPendingActivations();
        }
    }

    /**
     * Offers a code saved during an offline attempt: OK retries it through tryToAuthenticate
     * (which stores it again if still offline), the other button discards it. The success,
     * already-activated and invalid handlers also clear it.
     */
    private void checkPendingActivations() {
        final String code = this.preferenceManager.getPendingActivationBarcode();
        if (code != null) {
            DialogFactory.buildPendingBarcodeActivation(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivationActivity.this.tryToAuthenticate(code);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ActivationActivity.this.preferenceManager.clearPendingBarcodeActivationCode();
                }
            }).show();
        }
    }

    @Override
    protected void onStop() {
        // Stopping is skipped when the manager is not running.
        if (this.spiceManager.isStarted()) {
            this.spiceManager.shouldStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposed and nulled so late billing callbacks and results see that the helper is gone.
        if (this.iabHelper != null) {
            this.iabHelper.dispose();
            this.iabHelper = null;
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Handling is posted to this thread's message queue and runs after this callback has
        // returned rather than inside it.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                onActivityResultDelayed(requestCode, resultCode, data);
            }
        });
    }

    private void onActivityResultDelayed(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case BARCODE_SCANNER_REQUEST:
                // The scanner returns the code in the "SCAN_RESULT" extra; a cancelled or failed
                // scan shows a toast instead.
                if (resultCode == RESULT_OK) {
                    String code = data.getStringExtra("SCAN_RESULT");
                    tryToAuthenticate(code);
                } else {
                    onUnsuccessfulBarcodeScanning();
                }
                break;

            case BUY_ACTIVATION_REQUEST:
                // A purchase result arriving after the helper was disposed is dropped.
                if (this.iabHelper == null) {
                    break;
                }
                // IabHelper returns false for results it does not own, which are then passed on to
                // the superclass.
                if (!this.iabHelper.handleActivityResult(requestCode, resultCode, data)) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
    }

    private void launchPurchaseFlow() {
        // The payload is a fixed value; the finish listener does not read it.
        String payload = "1";

        try {
            // The purchase result returns through onActivityResultDelayed to
            // activationPurchaseFinishedListener; an IllegalStateException from the helper is only
            // printed, and the user sees nothing.
            this.iabHelper.launchPurchaseFlow(this, "pl.smartzilla.caloricontrol.aktywacja", BUY_ACTIVATION_REQUEST,
                    this.activationPurchaseFinishedListener, payload);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first three builders return dialogs the caller must show; showAlertDialog adds a
     * DalvirixAlertDialog fragment itself.
     */
    private static class DialogFactory {

        public static Dialog buildNoNetworkDuringActivationDialog(Context context, DialogInterface.OnClickListener okListener) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.no_network_connection))
                    .setMessage(context.getResources().getString(R.string.no_network_during_barcode_activation))
                    .setPositiveButton(context.getString(R.string.btn_ok), okListener).create();
            return dialog;
        }

        public static Dialog buildNoNetworkDuringPurchaseDialog(Context context, DialogInterface.OnClickListener okListener) {
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(context.getResources().getString(R.string.no_network_connection))
                    .setMessage(context.getResources().getString(R.string.no_network_during_activation_purchase))
                    .setPositiveButton(context.getString(R.string.btn_ok), okListener).create();
            return dialog;
        }

        public static AlertDialog buildPendingBarcodeActivation(Context context, DialogInterface.OnClickListener positiveListener,
                                                                DialogInterface.OnClickListener neutralListener) {
            AlertDialog dialog = new AlertDialog.Builder(context).setMessage(
                    context.getResources().getString(R.string.activate_via_pending_barcode))
                    .setPositiveButton(context.getString(R.string.btn_ok), positiveListener)
                    .setNegativeButton(context.getString(R.string.btn_choose_activation_code_again), neutralListener)
                    .create();
            return dialog;
        }

        /**
         * commitAllowingStateLoss lets the dialog be added even after the activity state has been
         * saved, for instance when a network callback arrives late, at the cost of the dialog not
         * being restored.
         */
        public static void showAlertDialog(FragmentManager fm, int type, String title, String message,
                                           DialogInterface.OnDismissListener onDismissListener) {
            DalvirixAlertDialog confirmDialog = DalvirixAlertDialog.newInstance(title, message, 300, type);
            confirmDialog.setOnDismissListener(onDismissListener);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(confirmDialog, DalvirixAlertDialog.TAG);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Returns the MD5 of the current time in milliseconds, so each attempt gets a new value unless
     * two happen in the same millisecond; "0" is returned if the MD5 algorithm is unavailable.
     */
    private String generateActivationHash() {
        String hash = "0";
        try {
            hash = Utils.md5(Long.toString(System.currentTimeMillis()));
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }
        return hash;
    }

    public void launchQRScanner() {
        // Request code 0 matches BARCODE_SCANNER_REQUEST, so the result goes to the scan branch of
        // onActivityResultDelayed; without a camera only a toast appears.
        if (Utils.isCameraAvailable(this)) {
            final Intent intent = new Intent(this, ZBarScannerActivity.class);
            intent.putExtra("SCAN_MODES", new int[]{64});
            startActivityForResult(intent, 0);
        } else {
            Toast.makeText(this, getResources().getString(R.string.cannot_use_barcode_scanner_no_camera),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a generic network error dialog with no title and no dismiss action.
     */
    private void onNetworkExceptionDuringActivation(SpiceException spiceException) {
        // @formatter:off
        DialogFactory.showAlertDialog(this.getSupportFragmentManager(), 0, null,
                this.getResources().getString(R.string.dialog_msg_network_exception), null);
        // @formatter:on
    }

    /**
     * Clears the pending code so that a rejected code is not offered again on the next onStart.
     */
    private void onCodeNotExist() {
        this.preferenceManager.clearPendingBarcodeActivationCode();
        // @formatter:off
        DialogFactory.showAlertDialog(this.getSupportFragmentManager(), 0, null,
                this.getResources().getString(R.string.dialog_msg_invalid_activation_code), null);
        // @formatter:on
    }

    /**
     * Same flow as onCodeNotExist but with a different dialog type and message.
     */
    private void onCodeAlreadyActivated() {
        this.preferenceManager.clearPendingBarcodeActivationCode();
        // @formatter:off
        DialogFactory.showAlertDialog(this.getSupportFragmentManager(), 1, null,
                this.getResources().getString(R.string.dialog_msg_code_already_activated), null);
        // @formatter:on
    }

    /**
     * Stores the purchase flag, then opens HomeActivity when the dialog is dismissed, without
     * finishing this activity.
     */
    private void onSuccessfulPurchase() {
        preferenceManager.saveActivationPurchased(true);

        // @formatter:off
        DialogFactory.showAlertDialog(this.getSupportFragmentManager(), 101,
                this.getResources().getString(R.string.dialog_title_app_unclocked),
                this.getResources().getString(R.string.dialog_msg_app_unclocked), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ActivationActivity.this.startActivity(new Intent(ActivationActivity.this, HomeActivity.class));
                    }
                });
        // @formatter:on
    }

    /**
     * Clears the pending code, stores the code with the hash sent in the request, and opens
     * HomeActivity when the dialog is dismissed.
     */
    private void onSuccessfulAppActivation(String code, String hash) {
        this.preferenceManager.clearPendingBarcodeActivationCode();
        preferenceManager.saveActivationCode(code, hash);
        // @formatter:off
        DialogFactory.showAlertDialog(this.getSupportFragmentManager(), 101,
                this.getResources().getString(R.string.dialog_title_app_unclocked),
                this.getResources().getString(R.string.dialog_msg_app_unclocked), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ActivationActivity.this.startActivity(new Intent(ActivationActivity.this, HomeActivity.class));
                    }
                });
        // @formatter:on
    }

    private void onUnsuccessfulBarcodeScanning() {
        Toast.makeText(this, getResources().getString(R.string.toast_barcode_read_error), Toast.LENGTH_LONG).show();
    }

    /**
     * Only the WIFI and MOBILE statuses count as connected; any other status from NetworkUtils is
     * treated as offline.
     */
    private boolean isConnected() {
        int networkStatus = NetworkUtils.getNetworkStatus(this);
        return (networkStatus == NetworkUtils.WIFI || networkStatus == NetworkUtils.MOBILE);
    }

    /**
     * When offline, the dialog gets a null listener, so OK just closes it and the activity stays
     * open.
     */
    private View.OnClickListener onBuyButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isConnected()) {
                launchPurchaseFlow();
            } else {
                Dialog dialog = DialogFactory.buildNoNetworkDuringPurchaseDialog(ActivationActivity.this, null);
                dialog.show();
            }
        }
    };

    /**
     * Written by the progress and cancellation listeners in tryToAuthenticate and read by the
     * activate button.
     */
    private boolean isAuthRequestInProgress = false;
    /**
     * Success shows the price and enables buying; failure hides the buy area, the same as a failed
     * setup.
     */
    private IabHelper.QuerySkuDetailsFinishedListener onPremiumSkuDetailsFinishedListener = new IabHelper.QuerySkuDetailsFinishedListener() {

        @Override
        public void onQuerySkuDetailsFinished(SkuDetails premiumDetails) {
            updatePurchaseView(premiumDetails);
        }

        @Override
        public void onFailure() {
            onPremiumUnavailable();
        }
    };

    /**
     * Results are ignored once the helper is disposed or when the purchase failed; only the
     * activation product's SKU triggers onSuccessfulPurchase.
     */
    IabHelper.OnIabPurchaseFinishedListener activationPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if ((ActivationActivity.this.iabHelper == null) || result.isFailure()) {
                return;
            }

            if (purchase.getSku().equals("pl.smartzilla.caloricontrol.aktywacja")) {
                ActivationActivity.this.onSuccessfulPurchase();
            }
        }
    };
}
