/*
 * Handles a click on a grid tile. The clicked entry becomes the activity's selected app, then one
 * of three paths runs. Installed entries with no pending update and no auto-install open a shared
 * operation dialog. Other entries without an update or auto-install start a plain InstallTask. The
 * rest start an InstallTask and log an update event whose label comes from updateType. Each path
 * reads the entry back through GhostAct.getSelectedApp, so the selection must be stored first.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tv.ghost.GhostAct;

/** 应用 Item 点击监听器 */
public final class AppItemClickListener implements AdapterView.OnItemClickListener
{
  final GhostAct	activity;

public AppItemClickListener(GhostAct activity)
{
	this.activity = activity;
}

@Override
public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
{
	try 
    {
		// The entry is stored on the activity before any test, so the dialog and its callback
		// later act on this same entry; an item that is not a ServerAppInfo fails the cast and
		// ends in the catch.
		GhostAct.setSelectedApp(activity, (ServerAppInfo) GhostAct.getGridItems(activity).get(position));
	    if (GhostAct.getSelectedApp(activity) != null)
          {
	    	 // An installed app with no pending update and no auto-install opens the detail dialog
	    	 // instead of starting an install.
	    	 if (GhostAct.getSelectedApp(activity).installed && !GhostAct.getSelectedApp(activity).hasUpdate
	             && ! GhostAct.getSelectedApp(activity).autoInstall)
	          {
	            // 安装信息或打开信息对话框
	    		 if (GhostAct.getOperaDialog(activity) == null) {
                     
	    			 // The dialog is built once and kept on the activity, and its callback is
	    			 // attached only at creation, so later clicks reuse both.
	    			 GhostAct.setOperaDialog(activity, new OperaDialog(activity)); 
	    			 GhostAct.getOperaDialog(activity).callback = GhostAct.getCallback(activity);
                 }
	    		 
	            OperaDialog dialog = GhostAct.getOperaDialog(activity);
	            Object data = GhostAct.getSelectedApp(activity);
	            // callbackData carries the selected entry for the dialog's callback.
	            dialog.callbackData = data;

	         // 屏蔽重新安装按钮
	            // The dialog is reused, so the button is shown again for apps that are not ignored.
	            if (data instanceof ServerAppInfo && ((ServerAppInfo) data).ignored)
                {
	                dialog.reinstallButton.setVisibility(View.GONE);                   
	            } else {
	                dialog.reinstallButton.setVisibility(View.VISIBLE);
	            }
	            if (!GhostAct.getOperaDialog(activity).isShowing())
                {
	            	GhostAct.getOperaDialog(activity).show();
	            }
	        }
	    	 else if(!GhostAct.getSelectedApp(activity).hasUpdate && !GhostAct.getSelectedApp(activity).autoInstall)
             {
	        	 // Reached by entries that are not installed but have neither a pending update nor
	        	 // auto-install.
	        	 new InstallTask(activity, GhostAct.getSelectedApp(activity)).execute();
	        	 AnalyticsTracker.getInstance().trackEvent("电视必备","[下载安装]点击","开始下载apk："+GhostAct.getSelectedApp(activity).packageName+" 应用名称："+ GhostAct.getSelectedApp(activity).title);
           } else {
            // 直接安装
        		 new InstallTask(activity, GhostAct.getSelectedApp(activity)).execute();
        		 AnalyticsTracker analytics=AnalyticsTracker.getInstance();
        		 String action="";
            // updateType picks the analytics label: for example 4 gives 洗白白-版本号不同, and any value
            // outside 2 to 7 falls back to the same label as 2.
            switch(GhostAct.getSelectedApp(activity).updateType){
               case 2:
                   action="正常更新";
                 break;
               case 3:
                	action="洗白白-渠道名不同";
                 break;
               case 4:
            	   action="洗白白-版本号不同";
                 break;
               case 5:
            	   action="洗白白-版本名不同";
                 break;
               case 6:
            	   action="洗白白-签名不同";
                 break;
               case 7:
            	   action="洗白白-包名不同";
                 break;
               default:
            	   action="正常更新";
            	 break;
            }
        		 analytics.trackEvent("升级操作",action,"开始更新app："+GhostAct.getSelectedApp(activity).packageName+" 应用名称："+ GhostAct.getSelectedApp(activity).title);
          }
	      }
	  }
	catch (Exception ex)
      {
        // Any failure, such as a position past the end of the list, is printed and the click has
        // no further effect.
        ex.printStackTrace();
      }
}

};
