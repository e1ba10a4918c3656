package unnamed;

import android.os.AsyncTask;

public final class ApkUpdateTask extends AsyncTask<UpdateInfo2, UpdateInfo2, Boolean> {
        
        private UpdateListener installer;

        @Override
        protected final Boolean doInBackground(UpdateInfo2... items) {
        	
        	boolean result = true;
        	UpdateInfo2[] itemArray = items;
        	if (itemArray != null) {
        		int arrayOfUpdateInfoLength = itemArray.length;
        		for (int i=0; i<arrayOfUpdateInfoLength; i++) {
        			UpdateInfo2 info = itemArray[i];
        			if(info!=null)
        			{
        				info.tag=999;
        				publishProgress(new UpdateInfo2[]{info});
        				Logger2.log("update",">>>> info.package = "+info.packageName );
        				Logger2.log("update",">>>> info.path = "+info.path );
        	
        				publishProgress(new UpdateInfo2[]{info});

        	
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
		protected final void onProgressUpdate (UpdateInfo2... values) {
			int tag = values[0].tag;
        }
}
