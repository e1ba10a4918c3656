/*
 * AsyncTask that walks the given install items on a background thread, sets each non-null item's
 * tag to 999, publishes it as progress twice and logs its package and path. It returns true only
 * if every non-null item's tag equals 1 when checked after the second publish.
 */
package unnamed;

import android.os.AsyncTask;

public final class ApkUpdateTask extends AsyncTask<InstallItem, InstallItem, Boolean> {
        
        private UpdateListener installer;

        @Override
        protected final Boolean doInBackground(InstallItem... items) {
        	
        	// Stays true for a null or empty array, or for one holding only nulls.
        	boolean result = true;
        	if (items != null) {
        		for (int i=0; i<items.length; i++) {
        			InstallItem info = items[i];
        			if(info!=null)
        			{
        				info.tag=999;
        				publishProgress(new InstallItem[]{info});
        				Logger.log("update",">>>> info.package = "+info.packageName );
        				Logger.log("update",">>>> info.path = "+info.path );
        	
        				publishProgress(new InstallItem[]{info});

        	
        				if (info.tag != 1) {
        					result = false;
        				}
        			}
        		}
        	}
        	
        	
        	return result;
        }
        @Override
        protected final void onPostExecute(Boolean result) {
        	if(installer==null)return;

	    }
		@Override
		protected final void onProgressUpdate (InstallItem... values) {
        }
}
