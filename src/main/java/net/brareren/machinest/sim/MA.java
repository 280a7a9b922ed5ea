/*
 * Home-screen activity that shows a count read from shared preferences, hosts the App's single
 * banner and an interstitial ad, forwards lifecycle calls to Chartboost, and opens one activity
 * per selection button. onCreate loads the layout, starts Chartboost, attaches the banner, creates
 * the interstitial and wires every click to onClick. onWindowFocusChanged then sizes and places
 * each view as a fraction of the measured content layout. onResume re-attaches the banner, rereads
 * the count and asks for another interstitial.
 */
package net.brareren.machinest.sim;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import net.brareren.machinest.R;

public class MA extends Activity implements OnClickListener{
	
	private TextView firedText;
	/**
	 * Static and shared with any caller of showInterstitial; it is null until onCreate assigns it,
	 * so both helpers below need onCreate to have run first.
	 */
	public static InterstitialAd interstitialAd;
	private RelativeLayout rl;

	private SharedPreferences prefs;
	/**
	 * Only read here, from key "lus" of the "bf" preferences, in onCreate and again in onResume.
	 */
	private static int firedCount=0;
	
	private ImageButton shareButton;
	private ImageButton moreButton;
	private RelativeLayout adContainer;
	private RelativeLayout contentLayout;
	
	private Button rvpkButton;
	private Button mkButton;
	private Button haFnButton;
	private Button hkGeButton;
	private Button falSaButton;
	private Button hotVButton;
	private Button akNasButton;
	private Button m240Button;
	private Button m268Button;
	
	private ImageView headerImage;

	/**
	 * Starts at 1 and is incremented once per onPause.
	 */
	private int pauseCount = 1;
	/**
	 * The Application cast to App; it owns the one banner view that attachBanner moves into
	 * adContainer.
	 */
	private App app;
	
	/**
	 * Does nothing when interstitialAd.a() is false; b() is called only when that check passes.
	 */
	public static void showInterstitial(){
		if (interstitialAd.a()){
			interstitialAd.b();
		}
	}

	
	/**
	 * A new request is built only while interstitialAd.a() is false, so the calls from onCreate,
	 * onResume and the listener make no request while that check stays true.
	 */
	private static void loadInterstitial(){
		if (!interstitialAd.a()){
			AdRequest adRequest = new AdRequest.Builder().b("3B781C6EAFAF67730F3AF62F01DF7DC6").a();
			interstitialAd.loadAd(adRequest);
		}
	}
	
	/**
	 * The activity's own back handling runs only when Chartboost.onBackPressed() returns false.
	 */
	public void onBackPressed() {
		if(!Chartboost.onBackPressed()){
        super.onBackPressed();
		}
    }
	 /**
	  * Dispatches on the clicked view's id: two cases share or browse, nine start one activity
	  * each with FLAG_ACTIVITY_NEW_TASK; any other id falls through with no action.
	  */
	 @Override
	 public void onClick(View view){

	    	switch (view.getId()){
	    	
	    	case R.id.share_id:
	    		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain"); 
				// The body is two string resources followed by the package name, all filled in by
				// onCreate before any click can arrive.
				String shareBody = shareTextPart1 + shareTextPart2 + packageName;
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(sharingIntent, "Share")); 
	    		break;
	    	case R.id.more_id_ib:
				// Opens the store developer page in whichever app handles the VIEW intent for that
				// URI.
				Intent moreIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/developer?id=ExampleStudio"));
				startActivity(moreIntent);
				break;
	    	case R.id.pkr_idd:
	    		Intent rvpkIntent = new Intent(MA.this, Rvpk.class);
	    		rvpkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(rvpkIntent);
	    		break;
	    		
	    	case R.id.mk_id:
	    		Intent mkIntent = new Intent(MA.this, MK.class);
	    		mkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(mkIntent);
	    		break;
	    		
	    	case R.id.fn_id:
	    		Intent haFnIntent = new Intent(MA.this, Ha_FN.class);
	    		haFnIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(haFnIntent);
	    		break;
	    		
	    	case R.id.hk_id:
	    		Intent hkGeIntent = new Intent(MA.this, HK_GE.class);
	    		hkGeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(hkGeIntent);
	    		break;
	    		
	    	case R.id.fal_id: 
	    		Intent falSaIntent = new Intent(MA.this, FAL_sa.class);
	    		falSaIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(falSaIntent);
	    		break;
	    		
	    	case R.id.ak_id:
	    		Intent akNasIntent = new Intent(MA.this, AK_nas.class);
	    		akNasIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(akNasIntent);
	    		break;
	    	case R.id.hot_id:
	    		Intent hotVIntent = new Intent(MA.this, Hot_V.class);
	    		hotVIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(hotVIntent);
	    		break;
	    	case R.id.m240_id:
	    		Intent m240Intent = new Intent(MA.this, M240_BEASTT.class);
	    		m240Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(m240Intent);
	    		break;
	    	case R.id.m268_id:
	    		Intent m268Intent = new Intent(MA.this, M268_TIGER.class);
	    		m268Intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(m268Intent);
	    		break;
	    		
	    	}

	 }
	    
	  
	    /**
	     * Filled in onCreate and read only by the share case of onClick.
	     */
	    private String packageName,shareSubject,shareTextPart1,shareTextPart2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set first, since every findViewById below searches it.
		setContentView(R.layout.mainx);

		adContainer = (RelativeLayout)findViewById(R.id.ad_rel);
		
		// The app id and signature come from string resources; Chartboost is started with them
		// before Chartboost.onCreate is called.
		Chartboost.startWithAppId(MA.this, getResources().getString(R.string.appId), getResources().getString(R.string.appSignature));
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		
		Chartboost.onCreate(this);
		
		app = ((App) getApplication());
		// App.attachBanner posts with a 100 ms delay, detaches the banner from any earlier parent,
		// then adds it to adContainer.
		app.attachBanner(adContainer);

		// Lets the hardware volume keys change the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		 
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		
		// After each c() callback the listener calls loadInterstitial, so a new request follows.
		interstitialAd.setAdListener(new AdListener() {
	          public void c() {
	            loadInterstitial();
	            }
	        });
		loadInterstitial();

		firedText = (TextView) findViewById(R.id.textView1);
		
		prefs = getSharedPreferences("bf", MODE_PRIVATE);
		
		// Defaults to 0 when "lus" has never been stored; the bare number set here is replaced by
		// the labelled text in onResume.
		firedCount = prefs.getInt("lus", 0);
		firedText.setText(new StringBuilder(String.valueOf(firedCount)));
		rl = (RelativeLayout) findViewById(R.id.sdf);
		
		packageName = getApplicationContext().getPackageName();
		
		shareSubject=getApplicationContext().getString(R.string.s1);
		shareTextPart1=getApplicationContext().getString(R.string.s2);
		shareTextPart2=getApplicationContext().getString(R.string.sat);
		shareButton=(ImageButton)findViewById(R.id.share_id);
		moreButton=(ImageButton)findViewById(R.id.more_id_ib);
		
		// Its measured size is the base for every size and margin computed in
		// onWindowFocusChanged.
		contentLayout=(RelativeLayout)findViewById(R.id.RelativeLayout1);
		
		findViewById(R.id.flipper);
		
		headerImage = (ImageView)findViewById(R.id.zez);
		
		shareButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		
		// The typeface is loaded from the app assets; only firedText uses it.
		Typeface font = Typeface.createFromAsset(getAssets(), "fonts/amuro.ttf");  
        firedText.setTypeface(font); 
		
	    rvpkButton=(Button)findViewById(R.id.pkr_idd);
	    mkButton=(Button)findViewById(R.id.mk_id);
	    haFnButton=(Button)findViewById(R.id.fn_id);
	    hkGeButton=(Button)findViewById(R.id.hk_id);
	    falSaButton=(Button)findViewById(R.id.fal_id);
	    hotVButton=(Button)findViewById(R.id.hot_id);
	    akNasButton=(Button)findViewById(R.id.ak_id);
	    m240Button=(Button)findViewById(R.id.m240_id);
	    m268Button=(Button)findViewById(R.id.m268_id);
	    
	    rvpkButton.setOnClickListener(MA.this);
	    mkButton.setOnClickListener(MA.this);
	    haFnButton.setOnClickListener(MA.this);
	    hkGeButton.setOnClickListener(MA.this);
	    falSaButton.setOnClickListener(MA.this);
	    hotVButton.setOnClickListener(MA.this);
	    akNasButton.setOnClickListener(MA.this);
	    m240Button.setOnClickListener(MA.this);
	    m268Button.setOnClickListener(MA.this);
	    
	}

	@Override
	protected void onDestroy() { 
		super.onDestroy(); 
	    Chartboost.onDestroy(this);
	}   
	
	@Override
	protected void onPause() {
		pauseCount++;
		super.onPause();
		
		Chartboost.onPause(this);
	}

	@Override
	protected void onResume() { 
		// App keeps one banner view; attaching it again moves it back here from wherever it was
		// last added.
		app.attachBanner(adContainer);
		super.onResume();
	    Chartboost.onResume(this);
		
		// Read again on each resume, so a value written to "lus" while this activity was paused is
		// shown.
		firedCount = prefs.getInt("lus", 0);
		firedText.setText(new StringBuilder("Total fired bullets: ").append(String.valueOf(firedCount)));
		//restart the ad loading after app resume
		loadInterstitial();
	}

	@Override
	protected void onStart() {
	    super.onStart();
	    Chartboost.onStart(this);
	}

	@Override
	protected void onStop() {
	    super.onStop();
	    
	    Chartboost.onStop(this);
	}

	/**
	 * Runs on both gaining and losing focus and rebuilds every layout parameter each time from
	 * contentLayout's measured size; before measurement width and height are 0, which gives zero
	 * sizes.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// heightPixels minus the content height, halved, is the gap above the content when it is
		// centred; every button's top margin starts from it.
		int heightPixels = getResources().getDisplayMetrics().heightPixels;
		float width = contentLayout.getMeasuredWidth();
		float height = contentLayout.getMeasuredHeight();

		RelativeLayout.LayoutParams adLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		adLayoutParams.addRule(RelativeLayout.BELOW,R.id.image);
		rl.setLayoutParams(adLayoutParams);
		
		// The header height is about 1.5% of the width: for width 1080 it is (int)16.3 = 16 px.
		RelativeLayout.LayoutParams imagelayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
		(int)(0.01509965f*width));
		headerImage.setLayoutParams(imagelayoutParams);
		
		// banner height depends on the screen height
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		int bannerHeight = 0;
		// Three tiers by screen height: above 720 px gives 90, 401 to 720 gives 50, 400 or less
		// gives 32; a 1920 px screen gets 90.
		if(screenHeight > 720)
			bannerHeight = 90;
		if(screenHeight > 400 && screenHeight <= 720)
			bannerHeight = 50;
		if(screenHeight <= 400)
			bannerHeight = 32;
		
		// The container holds the banner tier plus the same strip as the header: width 1080 on a
		// 1920 px screen gives 90 + 16 = 106 px.
		RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				bannerHeight + (int)(0.01509965f*width));
		adContainer.setLayoutParams(adContainerParams);
		
		// The more and share buttons get the same size and mirrored side margins: width 1080 gives
		// 203 px wide with a 17 px margin.
		RelativeLayout.LayoutParams moreParams = new  RelativeLayout.LayoutParams(
				(int)(0.18836364f*width), (int)(0.1091695f*height));
		moreParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		moreParams.leftMargin = (int)(0.0164292f*width);
		moreParams.addRule(RelativeLayout.BELOW,R.id.image);
		moreButton.setLayoutParams(moreParams);
		
		RelativeLayout.LayoutParams shareParams = new  RelativeLayout.LayoutParams(
				(int)(0.18836364f*width), (int)(0.1091695f*height));
		shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		shareParams.rightMargin = (int)(0.0164292f*width);
		shareParams.addRule(RelativeLayout.BELOW,R.id.image);
		shareButton.setLayoutParams(shareParams);
		
		// Only the text height is fixed, at about 8.9% of the content height; the width wraps the
		// text.
		RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				(int)(0.0891695f*height));
		infoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		firedText.setLayoutParams(infoLayoutParams);
		
		int cm = contentLayout.getMeasuredWidth();
		// Text size tiers by width in sp: above 1300 it is width/90, otherwise width/40; 1080
		// gives 27 and 1440 gives 16.
		if (cm>1300)
			firedText.setTextSize(1.0f*width/90);
			else
				firedText.setTextSize(1.0f*width/40);
				
		// This runs after the branch above, so at 680 or less width/25 overrides width/40: width
		// 600 gives 24.
		if(cm<=680)
			firedText.setTextSize(1.0f*width/25);
		
		// Each selection button gets fixed width, height and margins as fractions of the content
		// size, not rules relative to siblings; for height 1600 on a 1920 px display the top
		// margin is 160 + 592 - 1 = 751.
		RelativeLayout.LayoutParams rvpkParams = new  RelativeLayout.LayoutParams(
				(int)(0.4703f*width),
				(int)(0.16235465f*height));
		
		rvpkParams.leftMargin = (int)(0.46f*width);
		rvpkParams.topMargin=(int) (((heightPixels-height)/2)+0.37f*height-1);
		rvpkButton.setLayoutParams(rvpkParams);
		
		RelativeLayout.LayoutParams m268Params = new  RelativeLayout.LayoutParams(
				(int)(0.4503f*width),
				(int)(0.17535464f*height));
		m268Params.leftMargin = (int)(0.5f*width);
		m268Params.topMargin=(int) (((heightPixels-height)/2)+0.54f*height-1);
		m268Button.setLayoutParams(m268Params);
		
		RelativeLayout.LayoutParams haFnParams = new  RelativeLayout.LayoutParams(
				(int)(0.4503f*width),
				(int)(0.17535464f*height));
		// Unlike the others, this button is pinned to the right edge rather than given a left
		// margin.
		haFnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		haFnParams.topMargin=(int) (((heightPixels-height)/2)+0.72f*height-1);
		haFnButton.setLayoutParams(haFnParams);
		
		
		RelativeLayout.LayoutParams hkGeParams = new  RelativeLayout.LayoutParams(
				(int)(0.4603f*width),
				(int)(0.17535464f*height));
		hkGeParams.leftMargin =  (int)(0.0336f*width);
		hkGeParams.topMargin=(int) (((heightPixels-height)/2)+0.55f*height-1);
		hkGeButton.setLayoutParams(hkGeParams);
		
		
		RelativeLayout.LayoutParams falSaParams = new  RelativeLayout.LayoutParams(
				(int)(0.4603f*width),
				(int)(0.17535464f*height));
		falSaParams.leftMargin =  (int)(0.0636f*width);
		falSaParams.topMargin=(int) (((heightPixels-height)/2)+0.72f*height-1);
		falSaButton.setLayoutParams(falSaParams);
		
		
		
		RelativeLayout.LayoutParams hotVParams = new  RelativeLayout.LayoutParams(
				(int)(0.3653f*width),
				(int)(0.17535464f*height));
		hotVParams.leftMargin =  (int)(0.65f*width);
		hotVParams.topMargin=(int) (((heightPixels-height)/2)+0.125f*height-1);
		hotVButton.setLayoutParams(hotVParams);
		
		RelativeLayout.LayoutParams akNasParams = new  RelativeLayout.LayoutParams(
				(int)(0.3803f*width),
				(int)(0.17535464f*height));
		akNasParams.leftMargin =  (int)(0.02f*width);
		akNasParams.topMargin=(int) (((heightPixels-height)/2)+0.3482201f*height-1);
		akNasButton.setLayoutParams(akNasParams);
		
		RelativeLayout.LayoutParams falSaFinalParams = new  RelativeLayout.LayoutParams(
				(int)(0.4003f*width),
				(int)(0.17535464f*height));
		falSaFinalParams.leftMargin =  (int)(0.02f*width);
		falSaFinalParams.topMargin=(int) (((heightPixels-height)/2)+0.7f*height-1);
		falSaButton.setLayoutParams(falSaFinalParams);
		
		RelativeLayout.LayoutParams m240Params = new  RelativeLayout.LayoutParams(
				(int)(0.3803f*width),
				(int)(0.17535464f*height));
		m240Params.leftMargin =  (int)(0.02f*width);
		m240Params.topMargin=(int) (((heightPixels-height)/2)+0.11f*height-1);
		m240Button.setLayoutParams(m240Params);
		
		
		RelativeLayout.LayoutParams mkParams = new  RelativeLayout.LayoutParams(
				(int)(0.3653f*width),
				(int)(0.17535464f*height));
		mkParams.leftMargin = (int)(0.33f*width);
		mkParams.topMargin=(int) (((heightPixels-height)/2)+0.19f*height-1);
		mkButton.setLayoutParams(mkParams);
	}
	 
}
