/*
 * Receives the app-list response as a JSON string. The list array replaces the activity's app
 * list, the upgrade_map array goes to PackageIdentifierMap, and then LoadAppsTask starts. A null
 * response, a parse error or onError all end in the network-error view.
 */
package unnamed;

import com.tv.ghost.GhostAct;

import java.util.ArrayList;

import org.json.JSONObject;

public final class AppListCallback implements ResponseCallback
{
  final GhostAct	activity;

public AppListCallback(GhostAct activity)
{
	this.activity = activity;
}

@Override
public final void onListLoaded(Object data)
{
	String result = (String) data;
    try
      {
        Logger.info("test", "get requestGhostList is onGet!");

        if(result  !=  null){
          JSONObject json = new JSONObject(result);
          if (json.has("list")) {
            ArrayList<ServerAppInfo> applist = ServerAppInfo.parseList(json.getJSONArray("list"));
            // A null parse result leaves the previous list in place.
            if (applist != null)
              {
            	GhostAct.getAppList(activity).clear();
            	GhostAct.getAppList(activity).addAll(applist);
              }
          }

          if(json.has("upgrade_map"))
          {
            PackageIdentifierMap.loadIdentifiers(json.getJSONArray("upgrade_map"));
          }
          
          // Started whether or not either key was present, and only after the list has been
          // replaced.
          new LoadAppsTask(activity).execute();
        }else{
        	GhostAct.showNetError(activity);
        }
        
      }
    catch (Exception e)
      {
        e.printStackTrace();
        GhostAct.showNetError(activity);
      }
	
}

@Override
public final void onError(BaseException errorInfo)
{
    Logger.info("test", "get local detail app_id is onError : "
        + errorInfo.toString());
    GhostAct.showNetError(activity);
	
}

};
