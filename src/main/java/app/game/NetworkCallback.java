/*
 * Sends requests through a Fetcher and handles each result by its request tag. A failed "rateIt"
 * post is saved in the "errorLogs" preferences with a mobileTime appended. After a later
 * successful "appConfig" response, resendPendingRating posts it again as "rateItOnError", and
 * success on that request clears the store. Successful "installedV1_6" and "appConfig" responses
 * save a nonempty body as the app config. The context field is assigned only in send, so a send
 * must come before onResponse or resendPendingRating.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import app.dialog.AppUtils;
import app.download.DownloadResult;
import app.download.Fetcher;
import app.download.ProgressOptions;
import app.download.ResultTarget;

import java.net.URLEncoder;

public class NetworkCallback implements ResultTarget {

	public Fetcher client;
	public Context context;
	
	/**
	 * The constructor's context goes only to the Fetcher; the field stays null until send.
	 */
	public NetworkCallback(Context context){ 
		
		client=new Fetcher(context,this);

    }
	
	/**
	 * Returns 0 whatever happens; the context is kept for the later callback.
	 */
	public int send(Context context,DownloadResult appInfo,ProgressOptions op){
		
		this.context=context;
		
		
		
		client.startDownload(context,appInfo, op);
		
		return 0;

	}

	@Override
	public int onResponse(DownloadResult result) {
		
		
		// On failure, "installedV1_6" requests the config instead, "rateIt" is stored for a later
		// resend, and other tags are dropped.
		if(result.statusCode<0){
			
			if(result.requestTag.equals("installedV1_6")){
				
				AppUtils.requestAppConfig(context);
			
			}else if(result.requestTag.equals("rateIt")){
			   try {
		            
				   // The saved value is the original post body plus a URL-encoded UTC timestamp,
				   // under the key "rateIt"; a newer failure replaces any earlier pending entry.
				   String data=new String(result.postData, "UTF-8")+
				    
						   "&mobileTime="+ URLEncoder.encode(AppUtils.utcTimestamp(),"UTF-8");
		            
		            
				   SharedPreferences.Editor editor=context.getSharedPreferences("errorLogs", Context.MODE_PRIVATE).edit();
		            
				   editor.putString(result.requestTag, data);
		            
				   editor.commit();

		        } catch (Exception e) {
		            
		        	e.printStackTrace();
		        }
			
			}else if(result.requestTag.equals("submitScore")){
				
				
			}
			
			
		}else {
		
			
			
		    try {
		        
				if(result.requestTag.equals("installedV1_6")){
					
					// Only a strictly positive status marks the app installed, but a status of 0
					// still goes on to parse the body.
					if(result.statusCode>0){
					    AppUtils.markInstalled(context);
					}
							
		            try {
		            	
		                String data=new String(result.responseData, "UTF-8");
		            
		                // An empty body leaves the existing config as it is.
		                if(data.length()>0){
		                    
		                	AppUtils.saveAppConfig(context, new String(data));
		                	
		                }
		            
		           } catch (Exception ex) {
		            
		        	  ex.printStackTrace();
		            
		           }
					
				}else if(result.requestTag.equals("appConfig")){
					
				    try {
					
				       String data=new String(result.responseData, "UTF-8");
					
					   if(data.length()>0){
	                    
						   AppUtils.saveAppConfig(context, new String(data));
	                
					   }
	            
				       // The pending rating is resent even when the config body was empty.
				       resendPendingRating();
	            
				    } catch (Exception ex) {
	            
					   ex.printStackTrace();
	            
				    }
				}else if(result.requestTag.equals("rateItOnError")){
					
					try {
			            
						// clear() removes every key in "errorLogs", not just the rating entry.
						SharedPreferences.Editor editor=context.getSharedPreferences("errorLogs", Context.MODE_PRIVATE).edit();
			            
						editor.clear();
			            
						editor.commit();
		            
			        }catch (Exception e) {
		            
		        	   e.printStackTrace();
		        }
					
				}
		        
		        
		    } catch (Exception e) {
		        
		    	e.printStackTrace();
		        
		    }
			
			
		}
		return 0;
	}
	
public void resendPendingRating(){
		
		try {
            
			SharedPreferences errorLogs=context.getSharedPreferences("errorLogs", Context.MODE_PRIVATE);

			// null means no rating is waiting, so no request is built.
			String pendingRating=errorLogs.getString("rateIt", null);
		
			if(pendingRating!=null){
            
				DownloadResult appInfo = AppUtils.buildRequest("rateItOnError");
        	 	
	        	try {
					appInfo.postData=pendingRating.getBytes("UTF-8");
					
					ProgressOptions op = AppUtils.createRequestOptions( "", "",true,false);
					
	        		AppUtils.getRequestSender(context.getApplicationContext()).send(context.getApplicationContext(),appInfo,op);
				
	        	} catch (Exception e) {
					e.printStackTrace();
				}

			}
        
        } catch (Exception e) {
            
        	e.printStackTrace();
        
        }
    }
    
}
