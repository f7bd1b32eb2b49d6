/*
 * Process-wide holder of Phaxio clients whose credentials come from stored colon-separated pairs,
 * decrypted on construction. requestFaxNumber first releases any old number, then buys a new one
 * through the default client. On failure it retries twice more locally and then passes retries to
 * the billing manager carried by the callback. releaseNumber sends a raw DELETE through the
 * Requests helper. reinitClients rebuilds the two Phaxio clients from current preferences but
 * leaves requests as it was.
 */
package app.ui2;

import android.content.Context;
import android.text.TextUtils;

import app.billing.BillingManager;
import app.billing.ErrorCodeTask;
import app.billing.PurchaseFaxCallback;
import app.util.AppHelpers;

import com.phaxio.Phaxio;
import com.phaxio.repositories.PhoneNumberRepository;
import com.phaxio.restclient.RestClient;
import com.phaxio.restclient.entities.RestRequest;
import com.phaxio.services.Requests;

import java.util.HashMap;
import java.util.Map;

import tornerix.util.TorneRixUtils;

/**
 * Builds a user client and a default client, plus a raw request helper, from stored credential
 * pairs. Each pair is decrypted with an AES key taken from TorneRixUtils.getSignatureHash.
 */
public class PhaxioClient {
    public static PhaxioClient instance = null;

    public Phaxio defaultClient;
    public Requests requests;
    public Phaxio userClient;
    /**
     * Counts failures on this instance, and nothing shown resets it, so after three failures in
     * total every later failure goes straight to the billing-manager path.
     */
    public int retryCount = 0;

    public Preferences preferences;

    public PhaxioClient(Context context) {
        preferences = Preferences.getInstance(context);
        String encryptedDefaultKey = preferences.prefs.getString("normalkey", "VWJzEdWKNYtF4FZOu4PQZ+3uYSjTf8U589IrU2eQBv7PRQrfw/9tUnvP9VKu0oBL:eJPDBNUIYJsG8hyIJl8Izzjv/GgrXTLdtkxusNUvL/+r5vAKuWoqt3qdRpSwHKHh");
        String encryptedSpecialKey = preferences.getSpecialKey();
        String aesKey = TorneRixUtils.getSignatureHash(context, context.getPackageName(), "SHA1");
        // Each stored value must contain a colon; the parts before and after it are decrypted
        // separately, and a value without a colon throws ArrayIndexOutOfBoundsException.
        userClient = new Phaxio(TorneRixUtils.decryptAes(encryptedSpecialKey.split(":")[0], aesKey), TorneRixUtils.decryptAes(encryptedSpecialKey.split(":")[1], aesKey));
        defaultClient = new Phaxio(TorneRixUtils.decryptAes(encryptedDefaultKey.split(":")[0], aesKey), TorneRixUtils.decryptAes(encryptedDefaultKey.split(":")[1], aesKey));
        // The Requests helper uses the default pair and port 443, which fills the %s placeholder
        // in the base URL format.
        requests = new Requests(TorneRixUtils.decryptAes(encryptedDefaultKey.split(":")[0], aesKey), TorneRixUtils.decryptAes(encryptedDefaultKey.split(":")[1], aesKey), "https://api.phaxio.com:%s/v2.1/", 443, null);
    }

    /**
     * Created lazily on the first call from the application context, so the singleton holds no
     * activity.
     */
    public static PhaxioClient getInstance(Context context) {
        if (instance == null)
            instance = new PhaxioClient(context.getApplicationContext());

        return instance;
    }

    public void requestFaxNumber(String oldNumber, String areaCode, String cityCode, PhaxioCallback callback) {
        PhoneNumberRepository phoneNumberRepository = defaultClient.phoneNumber;

        // Release errors are only printed, so a failed release never stops the purchase.
        if (!TextUtils.isEmpty(oldNumber)) {
            try {
                releaseNumber(oldNumber, new HashMap<String, Object>());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            // The new number overwrites oldNumber only on success; after a failure it still holds
            // the old number, so each retry tries to release it again.
            oldNumber = phoneNumberRepository.create(areaCode, cityCode, "https://www.faxservice.example/receive").number;
            if (callback != null)
                ((PurchaseFaxCallback) callback).onFaxNumberReceived(oldNumber);
        } catch (Exception ex) {
            ex.printStackTrace();
            retryCount++;
            // retryCount starts at 0. The first two failures raise it to 1 and 2 and retry, and
            // the third failure raises it to 3 and falls to the billing-manager path, giving three
            // local attempts in all.
            if (retryCount <= 2) {
                requestFaxNumber(oldNumber, areaCode, cityCode, callback);
            } else {
                if (callback != null) {
                    PurchaseFaxCallback purchaseCallback = (PurchaseFaxCallback) callback;
                    BillingManager billingManager = purchaseCallback.manager;
                    int attempts = billingManager.counter;
                    // Once the local retries are used up, the billing manager restarts the whole
                    // request three more times (counter 0, 1, 2). After that it sets the
                    // error flag and reports on the UI thread if a listener is set.
                    if (attempts <= 2) {
                        billingManager.counter = attempts + 1;
                        BillingManager.fetchFaxNumber(billingManager, purchaseCallback.purchase);
                    } else {
                        AppHelpers.putBooleanPref(billingManager.prefs.prefs, "getfaxnumbererror", true);
                        BillingManager manager = purchaseCallback.manager;
                        if (manager.listener != null) {
                            manager.activity.runOnUiThread(new ErrorCodeTask(purchaseCallback));
                        }
                    }
                }
            }
        }
    }

    /**
     * Rebuilds both Phaxio clients the same way as the constructor; requests keeps the credentials
     * read at construction.
     */
    public void reinitClients(Context context) {
        preferences = Preferences.getInstance(context.getApplicationContext());
        String encryptedDefaultKey = preferences.prefs.getString("normalkey", "VWJzEdWKNYtF4FZOu4PQZ+3uYSjTf8U589IrU2eQBv7PRQrfw/9tUnvP9VKu0oBL:eJPDBNUIYJsG8hyIJl8Izzjv/GgrXTLdtkxusNUvL/+r5vAKuWoqt3qdRpSwHKHh");
        String encryptedSpecialKey = preferences.getSpecialKey();
        String aesKey = TorneRixUtils.getSignatureHash(context, context.getPackageName(), "SHA1");
        userClient = new Phaxio(TorneRixUtils.decryptAes(encryptedSpecialKey.split(":")[0], aesKey), TorneRixUtils.decryptAes(encryptedSpecialKey.split(":")[1], aesKey));
        defaultClient = new Phaxio(TorneRixUtils.decryptAes(encryptedDefaultKey.split(":")[0], aesKey), TorneRixUtils.decryptAes(encryptedDefaultKey.split(":")[1], aesKey));
    }

    /**
     * Deletes "phone_numbers/" plus the escaped number, with each parameter added to the request,
     * through the Requests helper built from the default pair.
     */
    public void releaseNumber(String number, Map<String, Object> parameters) {
        RestRequest request = new RestRequest();
        request.resource = AppHelpers.newBuilderFrom("phone_numbers/").append(RestClient.escape(number)).toString();
        for (Map.Entry<String, Object> entry : parameters.entrySet()) {
            request.addParameter(entry.getKey(), entry.getValue());
        }
        requests.delete(request);
    }

    /**
     * Receives the purchased number; requestFaxNumber casts any non-null callback to
     * PurchaseFaxCallback.
     */
    public interface PhaxioCallback {
        void onFaxNumberReceived(String faxNumber);
    }
}
