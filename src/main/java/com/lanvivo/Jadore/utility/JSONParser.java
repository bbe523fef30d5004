package com.lanvivo.Jadore.utility;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class JSONParser {

    /** GETs the url and returns its body as a JSONObject, or null when that fails. */
    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
            // The body must be a JSON object: an array or non-JSON text throws, and null is
            // returned. The status code is not checked.
            return new JSONObject(EntityUtils.toString(response.getEntity()));
        } catch (Exception e) {
            Log.e("JSONParser", "Error reading " + url, e);
            return null;
        }
    }
}
