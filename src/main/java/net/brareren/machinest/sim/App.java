package net.brareren.machinest.sim;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Class to encapsulate the loading and showing of ads
 */
public class App extends Application {

	//banner ad view
    AdView banner;
    
    //ad request
    private AdRequest adRequest;

    @Override
    public void onCreate() {
            super.onCreate();
            //initialize and set the properties for the ad view
            banner = new AdView(this);
            banner.setAdSize(AdSize.g);
            banner.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
            
            adRequest = new AdRequest.Builder().b("3B781C6EAFAF67730F3AF62F01DF7DC6").a();
            banner.loadAd(adRequest);
    }
    
    /**
     * method to show ad on-demand
     */
    public final void showAd(){
    	if(banner != null)
    		banner.b();
    }
    
    /**
     * method to attach the banner view to a container.
     * 
     * @param view The view to attach the banner
     */
    public final void attachBanner(final RelativeLayout view){
    	// This runs 100 ms later on the container's queue, so the banner is not attached yet when
    	// this returns. MA calls it on create and on every resume. A view can have only one
    	// parent, hence the removal below.
    	view.postDelayed(new Runnable() {
			public void run() {
				//remove the ad view from its parent if present before attaching it to a parent
				if(banner.getParent() != null)
					((ViewGroup) banner.getParent()).removeView(banner);
				view.addView(banner);
			}
		}, 100);
    }
    
    /**
     * method to resume the ad
     */
    public final void resumeAd(){
    	if(banner != null)
    		banner.a();
    }
    
    /**
     * method to pause the ad
     */
    public final void pauseAd(){
    	if(banner != null)
    		banner.b();
    }
    
    /**
     * method to destroy the ad view
     */
    public final void destroyAd(){
    	if(banner != null)
    		banner.c();
    }
}
