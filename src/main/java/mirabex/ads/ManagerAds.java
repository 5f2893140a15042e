package mirabex.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.banner.Banner;

import java.util.Random;

public class ManagerAds {
	public enum AdsType{Bannber, Interstitial};
	public enum AdsNet{Admob, StartApp}
	private static ManagerAds instance;
	// 0.0 - 0.9
	private static float _percentDislayAds = 1;

	public static String ADMOB_BANNER_ID;
	public static String ADMOB_INTERSTITIAL_ID;
	public static String STARTAPP_DEV_ID = "YOUR_STARTAPP_DEV_ID";
	public static String STARTAPP_APP_ID = "YOUR_STARTAPP_APP_ID";

	private StartAppAd _interstitialStartApp;
	private InterstitialAd _interstitialAdmob;

	private String _appIdAdmobBanner="";
	private String _appIdAdmobInterstitial="";
	private int _countInterstitialAdmob = 0;

	private String _devIdStartApp;
	private String _appIdStartApp;
	private Random rand;

	private ManagerAds(){
		rand = new Random();
	}

	public static ManagerAds getInstance() {
		if (instance == null) {
			instance = new ManagerAds();
		}
		return instance;
	}

	public void setPercentDisplayAds(float percent)
	{
		if(percent<0 || percent >= 1)
			throw new NullPointerException("percent have to between 0.0 - 0.9");
		_percentDislayAds = percent;
	}
	/**
	 * use STARTAPP_DEV_ID and STARTAPP_APP_ID in ManagerAds will initalize
	 * @param activity
	 */
	public void initStartApp(Activity activity){
		if(STARTAPP_DEV_ID.isEmpty() || STARTAPP_APP_ID.isEmpty())
			throw new NullPointerException("Please setup STARTAPP_DEV_ID and STARTAPP_APP_ID in file ManagerAds.java first");
		initStartApp(activity, STARTAPP_DEV_ID, STARTAPP_APP_ID);
	}
	public void initStartApp(Activity activity, String devId, String appId){
		if(devId.isEmpty() || appId.isEmpty())
			throw new NullPointerException("Please setup devId and appId of startapp first");
		_devIdStartApp = devId;
		_appIdStartApp = appId;

		STARTAPP_APP_ID = _appIdStartApp;
		STARTAPP_DEV_ID = _devIdStartApp;

		StartAppAd.init(activity, devId, appId);
		_interstitialStartApp = new StartAppAd(activity);
		_interstitialStartApp.loadAd();
	}

	public void initAdmob(Activity activity, String adUnitBanner, String adUnitInterstitial){
		if(adUnitBanner.isEmpty() || adUnitInterstitial.isEmpty())
			throw new NullPointerException("Please setup id ads banner and id ads interstitial of admob first");
		ADMOB_BANNER_ID = adUnitBanner;
		ADMOB_INTERSTITIAL_ID = adUnitInterstitial;

		_appIdAdmobBanner = adUnitBanner;
		_appIdAdmobInterstitial = adUnitInterstitial;

		_interstitialAdmob = new InterstitialAd(activity);
		_interstitialAdmob.setAdUnitId(_appIdAdmobInterstitial);

		AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
		_interstitialAdmob.loadAd(adRequestBuilder.build());
	}

	/**
	 * Time to auto call this method:
	 * - in button next screen
	 * - in button previous screen
	 * - in button back of screen
	 * 
	 * @param activity
	 * @param adsNet network to show ads from
	 * @param idBannerAd id of the banner view in the layout, shown when greater than 0
	 * @param isShowInterstitial
	 * false: it will initialize the network again instead of showing the interstitial
	 */
	public void showAds(Activity activity, AdsNet adsNet, int idBannerAd, boolean isShowInterstitial)
	{
		switch (adsNet) {
		case Admob:
			// the interstitial is shown only on every third call
			if(isShowInterstitial && _interstitialAdmob != null && _interstitialAdmob.isLoaded()){
				_countInterstitialAdmob++;
				if(_countInterstitialAdmob == 3 ){
					_interstitialAdmob.show();
					_countInterstitialAdmob = 0;
				}
			}else
				initAdmob(activity, ADMOB_BANNER_ID, ADMOB_INTERSTITIAL_ID);
			if (idBannerAd > 0
					&& _appIdAdmobBanner != null && !_appIdAdmobBanner.isEmpty()) {
				try{
					AdView mAdView = (AdView) activity.findViewById(idBannerAd);
					mAdView.setVisibility(View.VISIBLE);
					mAdView.setAdUnitId(_appIdAdmobBanner);
					AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
					mAdView.loadAd(adRequestBuilder.build());
				}catch(NullPointerException ex){
					// no banner view with this id in the layout
				}
			}
			else if (_interstitialAdmob == null) {
				// initialized once: a new interstitial would drop the one already loading or loaded
				initAdmob(activity, ADMOB_BANNER_ID, ADMOB_INTERSTITIAL_ID);
			}
			break;
		case StartApp:
			if(isShowInterstitial && _interstitialStartApp != null )
			{
				if(canShowAds()){
					_interstitialStartApp.showAd();
					_interstitialStartApp.loadAd();
				}
			}else
				initStartApp(activity, STARTAPP_DEV_ID, STARTAPP_APP_ID);
			if (idBannerAd > 0) {
				try{
					Banner mBanner = (Banner) activity.findViewById(idBannerAd);
					mBanner.setVisibility(View.VISIBLE);
					mBanner.showBanner();
				}catch(NullPointerException ex){
					// no banner view with this id in the layout
				}
			}
			break;
		}
	}


	public void showSlide(Activity activity)
	{
		StartAppAd.showSlider(activity);
	}

	/**
	 * Função que exibe o anuncio de splash screen.
	 */
	public void showSplashScreen(Activity activity, Bundle savedInstanceState) {
		if(_devIdStartApp.isEmpty() || _appIdStartApp.isEmpty()){
			throw new NullPointerException("Please setup dev id & app id first");
		}else{
			StartAppAd.showSplash(activity, savedInstanceState);
		}
	}

	private boolean canShowAds (){
		return  rand.nextFloat() < _percentDislayAds;
	}
	public void onResume()
	{
		if(_interstitialStartApp!=null)
			_interstitialStartApp.onResume();
	}

	public void onPause()
	{
		if(_interstitialStartApp!=null)
			_interstitialStartApp.onPause();
	}

	public void onDestroy()
	{

	}

}
