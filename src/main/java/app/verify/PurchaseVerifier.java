/*
 * Sends subscription details to a backend as a form-encoded HTTP POST and turns the JSON reply
 * into a status code, and separately posts a report's fields to a second endpoint whose reply is
 * ignored. The base address comes from the system property tornerix.backend.url, with a fixed
 * default. verifyPurchase reads its request values from a FilePaths, returns 0, 1 or 5, and may
 * write a formatted expiry time back into that same object. Both methods log network failures and
 * carry on instead of throwing. The class keeps no state, so the constructors do nothing.
 */
package app.verify;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONException;

import app.fax.FileMeta;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import app.media.FilePaths;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public  class PurchaseVerifier {

  public PurchaseVerifier() {
  }

  public PurchaseVerifier(Context context) {
  }

  /**
   * Returns 1 when the reply holds an expirytime, 5 when the server answered with a status of 500
   * or more, and 0 otherwise. bi.exportPath must not be null, because equals is called on it.
   */
  public  int verifyPurchase(FilePaths bi){

    int result = 0;
    String platform ="gcm";
    // Only the exact value "samsung" selects that platform. Any other value sends gcm.
    if(bi.exportPath.equals("samsung")) {
      platform="samsung";
    }

    StringBuilder sb = new StringBuilder();

    sb.append("packageName=com.example.app&subscriptionId=").append(bi.thumbPath);
    sb.append("&purchasetoken=").append(bi.cachePath);

    sb.append("&purchasetype=").append("subs");

    sb.append("&platform=").append(platform);// platform gcm or samsung

    String jsonstr = sb.toString();


    boolean isFetched = false;
    int fetchedType = 0;
    Log.v("mtest", "Message jsonstr responce  start ");
    String responce = null;
    {
      InputStream is = null;

      BufferedReader br = null;

      HttpURLConnection conn = null;

      try {


        // The endpoint name is appended directly, so an overriding base URL must end with a slash.
        URL url = new URL(System.getProperty("tornerix.backend.url", "https://www.backend.example/") + "getpurchase");
        conn = (HttpURLConnection) url.openConnection();


        // The connect timeout is 30 seconds and the read timeout is 5 minutes, in milliseconds.
        conn.setConnectTimeout(30 * 1000);

        conn.setReadTimeout(5 * 60 * 1000);

        conn.setRequestMethod("POST");

        conn.setRequestProperty("accept", "*/*");

        conn.setRequestProperty("connection", "Keep-Alive");


        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


        conn.setDoOutput(true);


        conn.setDoInput(true);


        DataOutputStream params = new DataOutputStream(conn.getOutputStream());


        // getBytes() with no argument encodes with the platform default charset.
        params.write(jsonstr.getBytes());


        params.flush();
        params.close();

        // A non-200 status throws into the catch below, so isFetched stays false. fetchedType is
        // set before the throw, so a 5 survives into the final result.
        if (conn.getResponseCode() != 200) {
          conn.getResponseCode();
          int responceCode = conn.getResponseCode();
          fetchedType = 0;
          // Server errors are reported to the caller as 5.
          if (responceCode  >= 500) {
            fetchedType = 5;
          }

          throw new RuntimeException(" responseCode is not 200 ... ");
        }
        is = conn.getInputStream();

        br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        StringBuffer sbuf = new StringBuffer();

        String line = null;

        // Lines are joined without separators, which does not change the meaning of a JSON body.
        while ((line = br.readLine()) != null) {
          sbuf.append(line);
        }


        responce = sbuf.toString();


        isFetched = true;

      } catch (MalformedURLException e) {
        e.toString();
        e.printStackTrace();
      } catch (Exception e) {
        e.toString();
        Log.v("mtest","jsonstr responce  error"+e.toString());
        e.printStackTrace();
      } finally {

        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        if (br != null) {
          try {
            br.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        conn.disconnect();

      }

    }

    if(isFetched) {
      // An object reply parses straight to a JSONObject. Any other value goes through JSON.toJSON,
      // and a failed cast is rethrown as a JSONException that this method does not catch.
      Object json_ = JSON.parse(responce); //responce is a string with json format

      JSONObject j;

      if (json_ instanceof JSONObject) {

        j = (JSONObject) json_;

      } else {

        try {
          j = (JSONObject) JSON.toJSON(json_);
        } // parse fail
        catch (RuntimeException e) {
          throw new JSONException("can not cast to JSONObject.", e);
        }

      }

      // expirytime must be a string if present. Its presence alone makes the result 1.
      String expire =  (String) j.get("expirytime");

      Log.v("mtest", "purchase json" + j);

      if (expire != null) {
        result = 1;


        // "gold" and "cancel" count as valid without an expiry date, so bi.originalPath is left
        // unchanged.
        if (expire.equals("gold") || expire.equals("cancel")) {
          boolean noNeedCheck = expire.equals("gold");
        } else {
          // On this path autoRenewing must be present as a Boolean, and expirytime must be a
          // decimal count of milliseconds since the epoch.
          boolean autoRenewing = (Boolean) j.get("autoRenewing");
          SimpleDateFormat purchasedateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
          purchasedateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
          // The format is fixed to UTC. For example, an expiry of "0" is stored as
          // "19700101000000000".
          bi.originalPath = purchasedateFormat.format(Long.parseLong(expire));
          String autoResumetime = (String) j.get("autoResumeTimeMillis");
          if(j.containsKey("paymentState")) {
            Integer paymentState = TypeUtils.castToInt(j.get("paymentState"));
            if (paymentState != null) {
              int payment = paymentState.intValue();
            }

          }

        }

      } else {
        result = 0;
      }

    } else { //fetch fail
      // Only a server-error status gives 5. Connection failures, other statuses and a malformed
      // URL all leave the result at 0.
      if(fetchedType == 5) {
        result = 5;
      }
    }

    return result;

  }

  /**
   * Posts six FileMeta fields under fixed form keys. Success or failure is not reported to the
   * caller, and errors are only printed.
   */
  public  void saveFaxInfo(FileMeta faxReport){

    {
      InputStream is = null;

      BufferedReader br = null;

      HttpURLConnection conn = null;

      try {

        URL url = new URL(System.getProperty("tornerix.backend.url", "https://www.backend.example/") + "savefaxinfo");
        conn = (HttpURLConnection) url.openConnection();

        conn.setConnectTimeout(30 * 1000);

        conn.setReadTimeout(5 * 60 * 1000);

        conn.setRequestMethod("POST");

        conn.setRequestProperty("accept", "*/*");

        conn.setRequestProperty("connection", "Keep-Alive");


        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");


        conn.setDoOutput(true);


        conn.setDoInput(true);


        DataOutputStream params = new DataOutputStream(conn.getOutputStream());

        StringBuilder sb = new StringBuilder();

        sb.append("faxid=").append(faxReport.name);
        sb.append("&devicetoken=").append(faxReport.path);
        sb.append("&userid=").append(faxReport.date);
        sb.append("&deviceid=").append(faxReport.size);
        sb.append("&localPrice=").append(faxReport.contentUri);
        sb.append("&localNumPage=").append(faxReport.mimeType);

        String jsonstr = sb.toString();

        // This body is encoded as UTF-8 explicitly, unlike the request in verifyPurchase.
        params.write(jsonstr.getBytes("UTF-8"));


        params.flush();
        params.close();

        // A non-200 status jumps to the catch, so the reply body is never read.
        if (conn.getResponseCode() != 200) {
          conn.getResponseCode();
          conn.getResponseCode();
          throw new RuntimeException(" responseCode is not 200 ... ");
        }

        is = conn.getInputStream();

        br = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        // The response body is read but not used.
        while (br.readLine() != null) {
        }



      } catch (MalformedURLException e) {
        e.toString();
        e.printStackTrace();
      } catch (Exception e) {
        e.toString();
        e.printStackTrace();
      } finally {

        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        if (br != null) {
          try {
            br.close();
          } catch (IOException e) {
            e.printStackTrace();
          }
        }

        conn.disconnect();

      }

    }


  }
}
