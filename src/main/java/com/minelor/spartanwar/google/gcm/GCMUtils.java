/*
 * Registers the device with GCM and reports the registration ID to a push server over HTTP.
 * registerGCMService asks GCM for an ID only when none is stored. register posts the ID with
 * language, country and project to the server, retrying with doubling backoff, and marks the
 * device as registered on the server on success. unregister makes a single post to the unregister
 * path and clears that mark. The server base URL comes from shared preferences, with a built-in
 * default. purge releases GCM's resources for the context saved by registerGCMService.
 */
package com.minelor.spartanwar.google.gcm;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;
import com.minelor.spartanwar.utils.data.DataUtils;
import com.minelor.spartanwar.utils.system.DebugUtil;
import com.minelor.spartanwar.utils.system.DeviceInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class GCMUtils {

    private static final String TAG = "GCMUtils";
    private static final boolean DEBUG = true;
    private static final boolean DEBUG_CHECK_MANIFEST = false;
    
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String PROJECT_ID = "spartanwar_tango";

    // the push server's address: the setting KEY_SERVER_URL, SERVER_URL by default
    public static final String KEY_SERVER_URL = "KEY_GCM_SERVER_URL";
    private static final String SERVER_URL = "https://push.gateway.game.example";
    private static final String REGISTER_SUB = "/gcm/register.json";
    private static final String UNREGISTER_SUB = "/gcm/unregister.json";

    private static final int MAX_ATTEMPTS = 10;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();

    private static AsyncTask<Void, Void, Void> mRegisterTask = null;
    /**
     * Set by registerGCMService and read, then cleared, by purge.
     */
    private static Context mContext = null;

    public static void registerGCMService(Context context)
    {
    	if (DEBUG) {
    		DebugUtil.LogInfo(TAG, "start to registerGCMService");
    	}
    	
        mContext = context;
        // Any exception from the GCM checks or from register is logged and swallowed, so callers
        // get no failure signal.
        try {
            // Make sure the device has the proper dependencies.
            GCMRegistrar.checkDevice(context);
            
            // Get GCM registration id
            final String regId = GCMRegistrar.getRegistrationId(context);
            // An empty string means no ID is stored. GCMRegistrar.register returns nothing, so
            // this method never posts an ID to the server itself.
            if (regId.equals("")) {
            	// Registration is not present, register now with GCM
            	if (DEBUG) {
            		DebugUtil.LogDebug(TAG, "GCM Service not registered, start to register");
            	}
            	
            	GCMRegistrar.register(context, SENDER_ID);
            } else {
            	if (DEBUG) {
            		DebugUtil.LogDebug(TAG, "GCM Service already registered, regId: " + regId);
            	}
            }
        } catch (Exception e) {
        	DebugUtil.LogException(TAG, e);
        }
    }

    /**
     * Register this account/device pair within the server.
     *
     */
    public static boolean register(Context context, String regId) {
    	// Blocks on network I/O and on Thread.sleep, so it must be called off the UI thread.
    	DebugUtil.LogInfo(TAG, "registering device (regId = " + regId + ")");
        String serverUrl = getServerUrl(context) + REGISTER_SUB;

        // Once GCM returns a registration id, we need to register on our server
        // As the server might be down, we will retry it a couple
        // times.
        Map<String, String> params = new HashMap<String, String>();
        params.put("register_id", regId);
        params.put("language", DeviceInfo.getLanguage());
        params.put("locale", DeviceInfo.getCountry());
        params.put("project", PROJECT_ID);
        
        // The starting delay is 2000 to 2999 ms and doubles after each failed attempt. At most
        // nine sleeps happen, totalling 511 times the start: about 17 minutes at 2000 ms, or about
        // 25.5 minutes at 2999 ms.
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
        	if (DEBUG) {
        		DebugUtil.LogDebug(TAG, "Attempt #" + i + " to register");
        	}
        	
            // Stays 0 when the request throws IOException, so that attempt falls into the retry
            // branch. A malformed URL throws IllegalArgumentException instead, which is not caught
            // and ends the method.
            int status = 0;
            try {
            	status = request(serverUrl, params);
            } catch (IOException e) {
            	DebugUtil.LogErr(TAG, "Failed to register on attempt " + i);
            	DebugUtil.LogException(TAG, e);
            }
            
            // Only 200 counts as success; any other status, including other 2xx codes, is retried.
            if( status == HttpURLConnection.HTTP_OK ){
        		if (DEBUG) {
        			DebugUtil.LogDebug(TAG, "Register on server successfully");
            	}
        		
    		    GCMRegistrar.setRegisteredOnServer(context, true);
                return true;
            }
            else{
                // Retry on any error
            	DebugUtil.LogErr(TAG, String.format("Failed to register on attemp %d, statusCode: %d", i, status));

                // No sleep follows the last attempt; the loop ends and the method returns false.
                if (i == MAX_ATTEMPTS) {
                    break;
                }
                
                try {
                	if (DEBUG) {
                		DebugUtil.LogDebug(TAG, "Sleeping for " + backoff + " ms before retry");
                	}
                	
                    Thread.sleep(backoff);
                } catch (InterruptedException e1) {
                    // Interrupted - give up.
                	DebugUtil.LogDebug(TAG, "Thread interrupted: abort remaining retries!");
                    // Restores the interrupt flag so code further up the stack can still see the
                    // interruption.
                    Thread.currentThread().interrupt();
                    return false;
                }
                // increase backoff exponentially
                backoff *= 2;
            }
        }
        
        return false;
    }

    /**
     * Unregister this account/device pair within the server.
     */
    public static void unregister(Context context, String regId) {
    	DebugUtil.LogInfo(TAG, "unregistering device (regId = " + regId + ")");
        String serverUrl = getServerUrl(context) + UNREGISTER_SUB;
        Map<String, String> params = new HashMap<String, String>();
        params.put("register_id", regId);
        params.put("project", PROJECT_ID);
        
        try {
        	// A single attempt with no retry. The registered-on-server mark is cleared whenever
        	// any status comes back, even a non-200 one. An IOException leaves the mark unchanged.
        	int status = request(serverUrl, params);
            if(status == HttpURLConnection.HTTP_OK){
            	if (DEBUG) {
            		DebugUtil.LogDebug(TAG, "unregister on our server successfully");
            	}
            }
            
            GCMRegistrar.setRegisteredOnServer(context, false);
        } catch (IOException e) {
            DebugUtil.LogException(TAG, e);
        }
    }
    
    private static String getServerUrl(Context context) {
        // A stored preference overrides the default; the caller appends the register or unregister
        // path.
        return context.getSharedPreferences(DataUtils.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_URL, SERVER_URL);
    }

    /**
     * Issue a POST request to the server, or a DELETE request when there are no params.
     *
     * @param strURL request address.
     * @param params request parameters.
     *
     * @throws IOException propagated from the request.
     */
    private static int request(String strURL, Map<String, String> params)
            throws IOException {
    	
    	URL url;
        try {
            url = new URL(strURL);
        } catch (MalformedURLException e) {
            // Turns the checked MalformedURLException into an unchecked one, so it is not covered
            // by the IOException handlers in the callers.
            throw new IllegalArgumentException("invalid url: " + strURL);
        }
    	
        HttpURLConnection conn = null;
        try {
        	conn = (HttpURLConnection)url.openConnection();
        	// Every request carries the device's udid as a header, whether it is a POST or a
        	// DELETE.
        	conn.addRequestProperty("udid", DeviceInfo.getUdid());
        	conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded;charset=UTF-8");
        	// Both register and unregister pass a non-null map, so they always send a POST.
        	if( params != null )
        	{
	        	byte[] bytes = makeBody(params);
	    		conn.setDoOutput(true);
	            conn.setUseCaches(false);
	            // The declared length is the byte count of the body, which matches exactly what is
	            // written below.
	            conn.setFixedLengthStreamingMode(bytes.length);
	            conn.setRequestMethod("POST");
	            OutputStream out = conn.getOutputStream();
	            out.write(bytes);
	            out.close();
        	}else{
    	        conn.setRequestMethod("DELETE");
        	}
            
            
		    // getResponseCode sends the request if needed and waits for the reply; the code is
		    // returned to the caller without checking whether it is 200.
		    int status = conn.getResponseCode();
		    DebugUtil.LogDebug(TAG, String.format("connect to url: %s, return statusCode: %d", strURL, status));

		    return status;
        } finally {
            if (conn != null) {
            	// Disconnects in every case, including when writing or reading throws.
            	conn.disconnect();
            }
        }
    }
    
    /**
     * Create body in the form "key1=val1&amp;key2=val2".
     *
     * @param params request parameters.
     */
    private static byte[] makeBody(Map<String, String> params) {
        // Values are joined without URL-encoding, and the pairs come in HashMap iteration order.
        // For example, {register_id=abc, project=p} may yield "register_id=abc&project=p" in
        // either order.
        StringBuilder bodyBuilder = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

        // constructs the POST body using the parameters
        while (iterator.hasNext()) {
            Map.Entry<String, String> param = iterator.next();
            bodyBuilder.append(param.getKey()).append('=')
                    .append(param.getValue());
            // The separator is added only when another entry follows, so there is no trailing '&'.
            if (iterator.hasNext()) {
                bodyBuilder.append('&');
            }
        }
        
        String body = bodyBuilder.toString();
        DebugUtil.LogVerbose(TAG, "Posting: " + body);
        
        // Encoded with the platform default charset, which is UTF-8 on Android and matches the
        // header.
        return body.getBytes();
    }
    
    public static void purge() {
        if (mRegisterTask != null) {
        	// The true argument allows a running task to be interrupted.
        	mRegisterTask.cancel(true);
        	mRegisterTask = null;
        }

        GCMRegistrar.onDestroy(mContext);
        
        mContext = null;
    }
}
