package unnamed;

import android.os.AsyncTask;

public final class ApkUpdateTask extends AsyncTask<InstallItem, InstallItem, Boolean> {
        
        private UpdateListener installer;

        @Override
        protected final Boolean doInBackground(InstallItem... items) {
        	
        	boolean result = true;
        	InstallItem[] itemArray = items;
        	if (itemArray != null) {
        		int arrayOfUpdateInfoLength = itemArray.length;
        		for (int i=0; i<arrayOfUpdateInfoLength; i++) {
        			InstallItem info = itemArray[i];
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
        	
        	result.booleanValue();

	    }
		@Override
		protected final void onProgressUpdate (InstallItem... values) {
			int tag = values[0].tag;
        }
}
