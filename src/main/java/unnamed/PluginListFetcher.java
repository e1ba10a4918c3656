/*
 * Fetches one plugin offer from a remote list service and hands it to the host's handler. run
 * posts the host's channel and package name to the service and expects JSON with a success flag
 * and an encrypted "data" field. It decrypts that field with DesDecryptor and parses the result
 * into a PluginInfo. Only when both success flags are true is a message with what 0, carrying the
 * PluginInfo under "extra_info", sent to host.handler. Every other outcome ends quietly, at most
 * with a printed stack trace.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PluginListFetcher implements Runnable
{
    
    final PluginBase host;
    
    public PluginListFetcher(final PluginBase pluginBase)
    {
        host = pluginBase;
    }
    
    @Override
    public final void run()
    {
        final PluginBase pluginBase = host;
        
        // Example: channel "c1" and package "com.a" give
        // "channel=c1&package_name=com.a&version=2", with the values joined as they are.
        final String params = "channel=" + pluginBase.channel + "&package_name="
                + pluginBase.packageName + "&version=2";
        final String url = "https://service.vendor.example/gg/list";
        final HttpRequesterResponse result = (HttpRequesterResponse) new HttpRequester().request(url, params);
        // A non-200 code or a missing body ends the run with no message, so the handler hears
        // nothing when the request fails.
        if (result.responseCode != 200 || result.body == null)
        {
            return;
        }
        try
        {
            final JSONObject ret = new JSONObject(result.body.toString());
            
            if (ret.getBoolean("success"))
            {
                // If decryption fails, decrypt returns an empty string, the JSONObject constructor
                // below throws, and control lands in the JSONException catch.
                final String decoded = DesDecryptor.decrypt("DES_KEY_PLACEHOLDER", ret.getString("data"));
                Log.d("plugintest", " " + decoded);
                final JSONObject json = new JSONObject(decoded);
                if (json.getBoolean("success") == true)
                {
                    final PluginInfo pluginInfo = new PluginInfo();
                    // Every field is optional, and an absent key leaves that PluginInfo field at
                    // its default.
                    if (json.has("name"))
                    {
                        pluginInfo.name = json.getString("name");
                    }
                    if (json.has("package_name"))
                    {
                        pluginInfo.packageName = json.getString("package_name");
                    }
                    if (json.has("url"))
                    {
                        pluginInfo.downloadUrl = json.getString("url");
                    }
                    if (json.has("icon"))
                    {
                        pluginInfo.iconUrl = json.getString("icon");
                    }
                    if (json.has("title"))
                    {
                        pluginInfo.title = json.getString("title");
                    }
                    if (json.has("content"))
                    {
                        pluginInfo.summary = json.getString("content");
                    }
                    if (json.has("down_btn"))
                    {
                        pluginInfo.confirmText = json.getString("down_btn");
                    }
                    if (json.has("cancel_btn"))
                    {
                        pluginInfo.cancelText = json.getString("cancel_btn");
                    }
                    if (json.has("sn"))
                    {
                        pluginInfo.serial = json.getInt("sn");
                    }
                    if (json.has("md5"))
                    {
                        pluginInfo.md5 = json.getString("md5");
                    }
                    if (json.has("fallback_urls")) {
                    	try{
	                    	JSONArray ja = json.getJSONArray("fallback_urls");
	                    	// An empty array leaves urls unset. A bad element is caught here, so
	                    	// the rest of the offer is still delivered.
	                    	if(ja.length() > 0) {
	                    		String[] fs = new String[ja.length()];
	                    		for(int j = 0;j < ja.length();j++) {
	                    			fs[j] = ja.getString(j);
	                    			Log.d("jdoe","ret " + fs[j]);
	                    		}
	                    		pluginInfo.urls = fs;
	                    	}
                    	}catch (Exception ex) {
                    		ex.printStackTrace();
                    	}
                    }
                    
                    // Message.obtain takes a pooled message, and the handler tells this result
                    // apart by what 0.
                    final Message msg = Message.obtain();
                    msg.what = 0;
                    final Bundle bundle = new Bundle();
                    bundle.putParcelable("extra_info", pluginInfo);
                    msg.setData(bundle);
                    pluginBase.handler.sendMessage(msg);
                }
            }
        }
        catch (JSONException e1)
        {
            e1.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
    }
}
