/*
 * On a menu key press, opens the grid's operation panel for the focused tile, makes its adapter
 * entry the selected app and logs an analytics event.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.tv.ghost.GhostAct;

/* 菜单键监听器 */
public final class MenuKeyListener implements View.OnKeyListener
{
  final GhostAct	activity;

public MenuKeyListener(GhostAct activity)
{
	this.activity = activity;
}

@Override
public final boolean onKey(View v, int keyCode, KeyEvent event) {
	// Only the key-down event is handled, so the key release does not open the panel a second
	// time.
	if (event.getAction() == KeyEvent.ACTION_DOWN)
    {
		switch(keyCode)
        {
		case KeyEvent.KEYCODE_MENU:
			GhostAct.getGridView(activity).showOperaPanel(
	        		   	 GhostAct.getGridView(activity).getSelectedView(),
	        		   	   GhostAct.getGridView(activity).getSelectedItemPosition(), 
	        		   	 GhostAct.getGridView(activity).getSelectedItemId());
			
	    	// The selection is taken from the adapter at the focused position, so the logged entry
	    	// matches the tile whose panel opened.
	    	GhostAct.setSelectedApp(activity, (ServerAppInfo) GhostAct.getAdapter(activity).getItem(GhostAct.getGridView(activity).getSelectedItemPosition()));
	    	
	    	AnalyticsTracker.getInstance().trackEvent(DialogTitles.getTitle(DialogType.LOCAL_APP),"[操作面板]打开","当前应用："+GhostAct.getSelectedApp(activity).packageName+" 使用方式：menu键" );
			return true;
        }
    }
	// Other keys and key-up events return false, which leaves them to normal handling.
	return false;
}

};
