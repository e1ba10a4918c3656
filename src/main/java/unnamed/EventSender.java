/*
 * Sends one prepared HTTP POST through the owning client's shared HttpClient, as a task run on
 * that client's executor. run makes up to three attempts and stops at the first response of any
 * status code. Failures are only logged, so a request that fails all three attempts is dropped.
 */
package unnamed;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;

final class EventSender implements Runnable {
    
    private final HttpPost httpPost;
    final TyrantDbClient owner;
    
    EventSender(TyrantDbClient tyrantDbClient, HttpPost request) {
        owner = tyrantDbClient;
        httpPost = request;
    }
    
    @Override
    public final void run()
    {
        // up to 3 attempts
        for (int i = 0; i < 3; ++i)
        {
            try
            {
                // get response
                HttpResponse response = owner.httpClient.execute(httpPost);
                
                // consumeContent and close connection
                HttpEntity entity = response.getEntity();
                // The shared client needs its connection back before the next execute on it, so
                // the body is read out even though it is never used.
                if (entity != null) {
                    entity.consumeContent();
                }
                return;
            }
            catch (ClientProtocolException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                TyrantDbClient.log("Send tyrantdb http request error. Message: " + e.getMessage());
            }
            catch (Exception e)
            {
                TyrantDbClient.log("Unknown error. Message: " + e.getMessage());
            }
        }
    }
}
