/*
 * Queues analytics records, identify calls and named events, as JSON posts to a fixed server. init
 * must run first: it sets the account name, an optional module, a per-account storage key,
 * preferences, a single-thread executor and an HttpClient with 3-second timeouts. identify sets
 * and persists the current user identifier, and track refuses to run until one is set. Both build
 * a JSON body that send URL-encodes and hands to an EventSender on the executor.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

public final class TyrantDbClient {
    private static String baseUrl = "http://tyrantdb.xd.com/";
    private String storageName = "__tyrantdb_sdstorage__";
    
    /* package */LocalStore storage;
    
    /* package */String account;
    
    private String module;
    
    /* package */String identify;
    /* package */String accountKey;
    
    /* package */SharedPreferences preferences;
    
    /* package */DefaultHttpClient httpClient;
    
    private ThreadPoolExecutor executor;
    
    private boolean debug;
    
    /**
     * Returns early, leaving the client unusable, if the account is null or empty, the category is
     * empty, or the context is null; a null category throws at length(). In debug mode records go
     * under the account with "-debug" appended, while the storage key keeps the plain name.
     */
    public final void init(Context context, String accountName, String moduleName, String category, boolean debug) {
    	if (accountName == null || accountName.length() == 0) {
    		log("Account is empty, need a nonempty string.");
    		
    		return;
    	}
    	
    	if (category.length() == 0) {
    		log("Catogery is empty, need a nonempty string.");
    		
    		return;
    	}
    	
    	if (context == null) {
            log("Context is null, Tyrantdb will not work.");
            return;
        }
    	
    	this.debug = debug;
    	if (this.debug) {
    		account = accountName + "-debug";
    	} else {
    		account = accountName;
    	}
    	
    	if (moduleName != null && moduleName.length() != 0) {
    		this.module = moduleName;
    	}
    	
    	storage = new LocalStore(storageName, context);
    	// Example: account "app", category "game" and debug true give
    	// "__tyrantdb__app__game__1__".
    	accountKey = accountName == null || accountName.length() == 0 || category.length() == 0 ? null
                : "__tyrantdb" + "__" + accountName + "__" + category + "__"
                        + (debug ? "1" : "0") + "__";
    	
    	preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        
        // One thread with an unbounded queue sends the posts in order, one at a time, and send
        // limits the backlog itself.
        executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        
        HttpParams params = new BasicHttpParams();
        
        // set the timeout in milliseconds until a connection is established
        int timeoutConnection = 3000;
        HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
        
        // set the default socket timeout (SO_TIMEOUT) in milliseconds which is
        // the timeout for waiting for data
        int timeoutSocket = 3000;
        HttpConnectionParams.setSoTimeout(params, timeoutSocket);
        // All posts share this one client, which is why EventSender releases each response's
        // connection.
        httpClient = new DefaultHttpClient(params);
        if (null == preferences) {
            log("sharedPreferences is not avaliable, some infomation will be lost.");
        }
    }
    
    /**
     * A new non-empty identify replaces and persists the stored one, then sends. The same identify
     * with no properties sends nothing. An empty identify with properties sends them under the
     * stored identify, which must already be set.
     */
    public final void identify(String identify, JSONObject props)
    {
        if (account == null)
        {
            log("Haven't set account yet, please call setAccount first.");
            return;
        }
        if ((null == identify || identify.length() == 0) && (null == props || props.length() == 0))
        {
            log("Identify and properties are both empty, will do nothing.");
            return;
        }
        
        if ((identify == null || identify.length() == 0) && this.identify == null)
        {
            log("Haven't set identify yet, please specify an identify first.");
            return;
        }
        
        if (null != identify && identify.length() != 0)
        {
            if (identify.equals(this.identify))
            {
                if (props == null || props.length() == 0)
                {
                    return;
                }
            }
            else
            {
                this.identify = identify;
                if (null != preferences)
                {
                    // commit writes the preferences synchronously, and storage keeps a second copy
                    // under the same key.
                    preferences.edit().putString(accountKey, this.identify).commit();
                }
                storage.save(accountKey, this.identify);
                
            }
        }
        
        JSONObject json = new JSONObject();
        try
        {
            json.put("identify", this.identify);
            json.put("index", account);
            if (null != props && props.length() != 0)
            {
                json.put("properties", props);
            }
            if (module != null)
            {
            	json.put("module", module);
            }
            
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        
        send(json, "identify");
    }
    
    /**
     * Requires init and an earlier identify; a null name throws at length().
     */
    final void track(String name, JSONObject props) {
        if (account == null) {
            log("Haven't set account yet, please call setAccount first.");
            return;
        }
        
        if (this.identify == null) {
            log("Haven't set identify yet, please call autoIdentify or identify first.");
            return;
        }
        
        if (name.length() == 0) {
            log("Name is empty, will do nothing.");
            return;
        }
        
        JSONObject json = new JSONObject();
        try {
            json.put("identify", this.identify);
            json.put("index", account);
            json.put("name", name);
            if (props != null && props.length() != 0) {
                json.put("properties", props);
            }
            if (module != null) {
            	json.put("module", module);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        send(json, "event");
    }
    
    static void log(String message) {
        Log.d("Tyrantdb", message);
    }
    
    private void send(JSONObject props, String dbName) {
        try {
            // Example: {"a":"b c"} encodes to %7B%22a%22%3A%22b+c%22%7D, and that + then becomes
            // %20. A literal plus in the data was already encoded as %2B, so it is left alone.
            String json = URLEncoder.encode(props.toString(), "UTF-8");
            json = json.replaceAll("\\+", "%20");
            StringEntity postBody = null;
            String uristring = baseUrl + dbName;
            HttpPost httpPost = new HttpPost(uristring);
            postBody = new StringEntity(json);
            httpPost.setEntity(postBody);
            // When 500 or more posts are waiting, shutdownNow discards all of them, a fresh
            // executor replaces the old one and a queueFullError event is tracked; the current
            // post is not sent.
            if (executor.getQueue().size() >= 500) {
                executor.shutdownNow();
                executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                track("queueFullError", null);
            } else {
                executor.execute(new EventSender(this, httpPost));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
