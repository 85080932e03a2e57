/*
 * Sends an error report to the API server off the main thread and passes the outcome to a
 * listener. doInBackground builds a JSON body from three string arguments and a fixed version
 * code, posts it with OkHttp, and returns the response, or null if building or sending fails.
 * onPostExecute then gives the listener either the status code and body text or an error callback.
 */
package com.valrotia.http;

import android.os.AsyncTask;

import com.valrotia.clearandgo.Constants;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;


public class HTTPPostErrorMessage extends AsyncTask<String, String, Response> {

    private final static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient httpClient = new OkHttpClient();
    private OnTaskCompleted listener;


    public HTTPPostErrorMessage(OnTaskCompleted listener) {
        this.listener = listener;
    }


    @Override
    protected Response doInBackground(String... strings) {
        // Callers must pass at least three strings in this order: the elm version, the error
        // message and the last button click.
        try {

            // Generate JSON object
            JSONObject jsonObject = new JSONObject()
                    .put("appVersionCode", 30)
                    .put("elmVersion", strings[0])
                    .put("errorMessage", strings[1])
                    .put("lastButtonClick",strings[2]);
            String jsonConvert = jsonObject.toString(); // Convert above to json

            RequestBody body = RequestBody.create(JSON, jsonConvert);
            Request request = new Request.Builder()
                    .url(Constants.API_SERVER_ADDRESS + "/api/clear/and/go/insert/error/message")
                    .post(body)
                    .build();
            // A blocking call is fine here because doInBackground runs off the main thread.
            return httpClient.newCall(request).execute();
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    protected void onPostExecute(Response response) {
        try {
            // WHEN RESPONSE RECEIVED PASS IT ON
            if (response != null) {
                // The body is read here on the main thread; a read failure is reported as an error
                // below.
                listener.onPostErrorMessageCompleted(response.code(), response.body().string());
            } else {
                listener.onPostErrorMessageError(); // ERROR MESSAGE SENDING
            }

        } catch (IOException e) {
            e.printStackTrace();
            listener.onPostErrorMessageError(); // ANSWER COULD NOT BE READ
        }
    }


}
