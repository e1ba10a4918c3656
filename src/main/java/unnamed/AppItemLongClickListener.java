/*
 * On a long press the pressed grid entry becomes the activity's selected app, and if it is
 * non-null an analytics event for opening the local-app panel is logged; nothing else is done
 * here.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.tv.ghost.GhostAct;

/**
 * 应用条目长按响应监听器
 */
public final class AppItemLongClickListener implements AdapterView.OnItemLongClickListener
{
  final GhostAct	activity;

public AppItemLongClickListener(GhostAct activity)
{
	this.activity = activity;
}
	
@Override
public final boolean onItemLongClick(AdapterView<?> parent, View view, 
                                     int position, long id)
{
	try 
    {	  
	    GhostAct.setSelectedApp(activity, (ServerAppInfo) GhostAct.getGridItems(activity).get(position));
	    if (GhostAct.getSelectedApp(activity) != null)
          {
        	
            AnalyticsTracker.getInstance().trackEvent(DialogTitles.getTitle(DialogType.LOCAL_APP),"[本地App操作]面板打开","当前应用："+GhostAct.getSelectedApp(activity).packageName+" 使用方式：长按" );
          }
		 // True consumes the long press even when the entry is null; only an exception returns
		 // false.
		 return true;
	  }
	catch (Exception ex)
      {
        ex.printStackTrace();
      }
    return false;
}

};
