/*
 * Drives the call blocker's settings screen: a main ViewFlipper shows a dashboard list and five
 * setting pages (app password, call blocking, SMS blocking, fake launcher icon and fake password).
 * A tap on the dashboard goes through itemSettingClick to selectPage, which records currentPage,
 * runs that page's init and setFunction pair, and flips to the child whose index equals the page
 * constant. All pages edit the one Setting object loaded by initSetting and save it through
 * updateSetting. Blocked SMS content and phone headers are read and written straight through
 * DatabaseHanler, while the history limit and fake icon name are kept in files through
 * FileUtility. setId must bind the views before init and setFunction touch them.
 */
package mirabex.apps.callblocker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import java.util.ArrayList;

import mirabex.ads.ManagerAds;
import mirabex.apps.callblocker.adapter.AdapterPhoneHeader;
import mirabex.apps.callblocker.adapter.AdapterSettingDashboard;
import mirabex.apps.callblocker.adapter.AdapterSmsSettingContent;
import mirabex.apps.callblocker.adapter.AdapterSmsSettingHeader;
import mirabex.apps.callblocker.model.ContentSmsBlock;
import mirabex.apps.callblocker.model.DatabaseHanler;
import mirabex.apps.callblocker.model.HeaderPhone;
import mirabex.apps.callblocker.model.Setting;
import mirabex.apps.utility.ControlPhoneAction;
import mirabex.apps.utility.FileUtility;
import mirabex.apps.utility.MyDialog;
import mirabex.apps.utility.ViewAlertDialogManager;

/**
 * SMS page views are bound only when that page is first opened, in initIDSMS, so those fields stay
 * null until then.
 */
public class ActivitySettings extends Activity {
	
	final String TAG = "Activity Settings";
	
	Context mContext;
	/**
	 * Page constants are also child indices of vflipMain, because selectPage passes them to
	 * setDisplayedChild; reordering the layout's children means renumbering these.
	 */
	final int PAGE_HOME = 0;
	final int PAGE_PASSWORD = 1;
	final int PAGE_CALL = 2;
	final int PAGE_SMS = 3;
	final int PAGE_FAKE_ICON = 4;
	final int PAGE_FAKE_PASSWORD = 5;
	/**
	 * Page now shown; selectPage returns early for this same page, so a page's setup only reruns
	 * after leaving it.
	 */
	int currentPage;
	
	//flipper
	ViewFlipper vflipMain;
	
	//flipper home
	ListView lvSettingHomeManager;
	
	//flipper password
	EditText edtNewPassword;
	EditText edtOldPassword;
	EditText edtConfirmPassword;
	ImageButton ibtnSavePassword;
	
	//flipper call setting
	Button btnDefaultCallSetting;
	Button btnAdvancedCallSetting;
	ViewFlipper vflCallSetting;
	RadioGroup rgrChooseDefault;
	ListView lvHeaderPhone;
	EditText edtSearchHeaderPhone;
	Button btnAddNewNumberCallAdvanced;
	CheckBox rbtMethodCall1;
	CheckBox rbtMethodCall2;
	CheckBox rbtMethodCall4;
	CheckBox rbtMethodCall5;
	/**
	 * Result of the latest call-header search; the item click handler checks it before reading
	 * from the adapter.
	 */
	ArrayList<HeaderPhone> listHeaderPhone;
	
	//flipper sms setting
	Button btSmsContentHeader, btSmsContentBlockDefault, btSmsContentAdvancedblock, btAddSmsContent, 
			btSmsHeaderAdd;
	ViewFlipper vfSmsContent;
	ListView lvsmsContentBlock, lvSmsHeader;
	EditText etSmscontent, etSmsHeaderAdd;
	LayoutInflater inf;
	ImageButton btSmsSettingRadio1, btSmsSettingRadio2, btSmsSettingRadio3, btSmsSettingCheckbox1, btSmsSettingCheckbox2, btSmsSettingCheckbox3;
	ArrayList<ContentSmsBlock> mListsmsContent;
	/**
	 * Starts as an empty list so the SMS header adapter still gets a list when the database query
	 * returns null.
	 */
	ArrayList<HeaderPhone> mListHeaderPhone = new ArrayList<HeaderPhone>();
	AdapterPhoneHeader adapterPhoneHeader;
	AdapterSmsSettingContent adapterSmsSettingContent;
	AdapterSmsSettingHeader adapterSmsSettingHeader;
	/**
	 * The search watchers of the call header, SMS content and SMS header boxes; each page or tab
	 * entry swaps its box's watcher for a new one instead of adding another.
	 */
	TextWatcher watcherSearchHeaderPhone, watcherSmscontent, watcherSmsHeaderAdd;
	/**
	 * Clickable rows around the SMS options: ll1 to ll3 go with the three radios, ll4 to ll6 with
	 * the three checkboxes.
	 */
	RelativeLayout ll1, ll2, ll3, ll4, ll5, ll6 ;
	

	//flipper fake icon
	ViewFlipper vflFakeApp;
	EditText edtFakeName;
	ImageView imgApplyFakeName;
	RadioGroup rgrFakeIcon2, rgrFakeIcon1;
	Button btnFakeAppIcon;
	Button btnFakeAppName;
	ImageView imgSaveFakeIcon;
		
	//flipper fake password
	EditText edtNewFakePassword;
	EditText edtApplicationPassword;
	ImageButton ibtnSaveFakePassword;
	
	/**
	 * Created once in initSetting and reused by updateSetting and the call-header queries; several
	 * SMS methods open their own local DatabaseHanler instead.
	 */
	DatabaseHanler db;
	/**
	 * Single in-memory copy of the settings row; listeners change it and then write the whole
	 * object back through updateSetting.
	 */
	Setting setting;
	ViewAlertDialogManager dialogAlert;
	MyDialog myDialog;
	
	/**
	 * Loaded once in initForFlipMain and shared by the main, call and fake-app flippers.
	 */
	Animation slide_in_left, slide_out_right;
	

	/**
	 * Order matters: setId binds the views that init and setFunction use, and init loads the
	 * setting before any page can read it. Ads are shown only while CheckValidUser reports the
	 * install as not activated.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		mContext = ActivitySettings.this;
		getActionBar().setDisplayHomeAsUpEnabled(true);
		setId();
		init();
		setFunction();
		if (CheckValidUser.checkIsActivated(getApplicationContext())== false) {
			ManagerAds.getInstance().showSlide(this);
			ManagerAds.getInstance().showAds(this, ManagerAds.AdsNet.StartApp, R.id.ads, true);
		}
	}
	
	/**
	 * Binds views for the home, password, fake password, call and fake-app pages; SMS views are
	 * bound separately in initIDSMS.
	 */
	void setId(){
		vflipMain = (ViewFlipper) findViewById(R.id.vflipMain);
		lvSettingHomeManager = (ListView) findViewById(R.id.lvSettingHomeManager);
		edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
		edtOldPassword = (EditText) findViewById(R.id.edtOldPassword);
		edtConfirmPassword = (EditText) findViewById(R.id.edtConfirmPassword);
		ibtnSavePassword = (ImageButton) findViewById(R.id.ibtnSavePassword);
		
		edtNewFakePassword = (EditText) findViewById(R.id.edtNewFakePassword);
		edtApplicationPassword = (EditText) findViewById(R.id.edtApplicationPassword);
		ibtnSaveFakePassword = (ImageButton) findViewById(R.id.ibtnSaveFakePassword);
		
		btnDefaultCallSetting = (Button) findViewById(R.id.btnDefaultCallSetting);
		btnAdvancedCallSetting = (Button) findViewById(R.id.btnAdvancedCallSetting);
		vflCallSetting = (ViewFlipper) findViewById(R.id.vflCallSetting);
		rgrChooseDefault = (RadioGroup) findViewById(R.id.rgrChooseDefault);
		lvHeaderPhone = (ListView) findViewById(R.id.lvHeaderPhone);
		edtSearchHeaderPhone = (EditText) findViewById(R.id.edtSearchHeaderPhone);
		btnAddNewNumberCallAdvanced = (Button) findViewById(R.id.btnAddNewNumberCallAdvanced);
		rbtMethodCall1 = (CheckBox) findViewById(R.id.rbtMethodCall1);
		rbtMethodCall2 = (CheckBox) findViewById(R.id.rbtMethodCall2);
		rbtMethodCall4 = (CheckBox) findViewById(R.id.rbtMethodCall4);
		rbtMethodCall5 = (CheckBox) findViewById(R.id.rbtMethodCall5);
		
		vflFakeApp = (ViewFlipper) findViewById(R.id.vflFakeApp);
		edtFakeName = (EditText) findViewById(R.id.edtFakeName);
		imgApplyFakeName = (ImageView) findViewById(R.id.imgApplyFakeName);
		btnFakeAppIcon = (Button) findViewById(R.id.btnFakeAppIcon);
		btnFakeAppName = (Button) findViewById(R.id.btnFakeAppName);
		imgSaveFakeIcon = (ImageView) findViewById(R.id.imgSaveFakeIcon);
		rgrFakeIcon2 = (RadioGroup) findViewById(R.id.rgrFakeIcon2);
		rgrFakeIcon1 = (RadioGroup) findViewById(R.id.rgrFakeIcon1);
		
	}
	
	void setFunction(){
		// The row position is passed on unchanged, so the cases in itemSettingClick must follow
		// the row order of AdapterSettingDashboard.
		lvSettingHomeManager.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				itemSettingClick(position);
			}
		});
	};
	
	/**
	 * Runs each time the password page is entered; the watcher is attached to both the new and
	 * confirm fields, so an edit in either one re-checks the pair.
	 */
	void setFunctionForPasswordPage(){
		TextWatcher watcher = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// True only when both trimmed entries are exactly four characters and equal; e.g.
				// "1234" and "1234" remove the error icon, while "1234" and "123" show it on both
				// fields.
				Boolean isValid = true;
				isValid = isValid 
						&& edtNewPassword.getText().toString().trim().length()==4
						&& edtConfirmPassword.getText().toString().trim().length()==4
						&& edtConfirmPassword.getText().toString().trim().contentEquals(edtNewPassword.getText().toString().trim());
				if (isValid==false){
					edtNewPassword.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_unlock), null, 
							getResources().getDrawable(R.drawable.ic_text_error), null);
					edtConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_unlock), null, 
							getResources().getDrawable(R.drawable.ic_text_error), null);
				}
				else
				{
					edtNewPassword.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_unlock), null, 
							null, null);
					edtConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_unlock), null, 
							null, null);
				}
			}
		};
		
		edtNewPassword.addTextChangedListener(watcher);
		edtConfirmPassword.addTextChangedListener(watcher);
		ibtnSavePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving repeats the format check and also requires the old-password field to
				// equal the stored pass code; on any failure nothing happens and the page stays
				// open.
				String old_pass = setting.getPassCode();
				Boolean isValid = true;
				isValid = isValid 
						&& edtNewPassword.getText().toString().trim().length()==4
						&& edtConfirmPassword.getText().toString().trim().length()==4
						&& edtConfirmPassword.getText().toString().trim().contentEquals(edtNewPassword.getText().toString().trim())				
						&& edtOldPassword.getText().toString().trim().contentEquals(old_pass);				
				if (isValid){
					// The trimmed new code replaces the stored one, is persisted, and the screen
					// returns to the dashboard.
					setting.setPassCode(edtNewPassword.getText().toString().trim());
					updateSetting();
					selectPage(PAGE_HOME);
				}
				
			}
		});

	}
	
	/**
	 * Two ordered checks, each with its own toast: first the new fake code must be four characters
	 * and the application password field must equal the stored pass code; then the fake code must
	 * differ from that real pass code.
	 */
	void setFunctionForFakePasswordPage(){
		ibtnSaveFakePassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String old_pass = setting.getPassCode();
				Boolean isValid = true;
				isValid = isValid 
						&& edtNewFakePassword.getText().toString().trim().length()==4;				
				isValid = isValid && edtApplicationPassword.getText().toString().trim().contentEquals(old_pass);
				if (isValid == false)
				{
					Toast.makeText(mContext, "application password not correct", Toast.LENGTH_LONG).show();
				}else{
					// Reached only when isValid is already true, so this reduces to whether the
					// fake code differs from the real one; e.g. stored "1234" and fake "1234" is
					// refused.
					isValid = isValid && !edtNewFakePassword.getText().toString().trim().contentEquals(old_pass);
					if (isValid == false)
					{
						Toast.makeText(mContext, "application password is the same fake password", Toast.LENGTH_LONG).show();				
					}else{
						setting.setPassFakeCode(edtNewFakePassword.getText().toString().trim());
						updateSetting();
						selectPage(PAGE_HOME);
					}	
				}
			}
		});

	}
	
	/**
	 * initSetting runs before the dashboard is built, so every page opened from it finds a loaded
	 * setting.
	 */
	void init(){
		dialogAlert = new ViewAlertDialogManager();
		initSetting();
		initForFlipMain();
		initDashboard();
		
	}
	
	/**
	 * Creates the database helper only when none exists, then loads the settings row; if none is
	 * stored, a default row is inserted and read back, so setting holds what the database returns.
	 */
	void initSetting(){
		if (db == null || db.equals(null))
			db = new DatabaseHanler(mContext);
		setting = db.getSetting(null);
		if (setting == null || setting.equals(null)){
			setting = new Setting("","",17,1,1);
			db.insertSetting(setting);
			setting = db.getSetting(null);
		}
	}
	
	void initDashboard(){
		adapterDashboard = new AdapterSettingDashboard(mContext);
		lvSettingHomeManager.setAdapter(adapterDashboard);
	}
	
	AdapterSettingDashboard adapterDashboard;
	/**
	 * Empties all three fields on each entry so earlier input is not carried into a new attempt.
	 */
	void initPagePassword(){
		edtOldPassword.setText("");
		edtNewPassword.setText("");
		edtConfirmPassword.setText("");
	}
	
	/**
	 * Empties both fields on each entry to the fake password page.
	 */
	void initPageFakePassword(){
		edtNewFakePassword.setText("");
		edtApplicationPassword.setText("");
	}
	
	/**
	 * Binds the SMS views, then fills both lists from a new DatabaseHanler; when a query returns
	 * null, the list field keeps its previous value.
	 */
	void initPageSmsSetting(){
		
		initIDSMS();
		inf = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		
		DatabaseHanler db = new DatabaseHanler(mContext);
		
		
		// Clearing the filter boxes before loading means both adapters start with the unfiltered
		// results.
		etSmscontent.setText("");
		if(db.getContentSmsBlocks(null, null, null, null, null)!=null){
			mListsmsContent = (ArrayList<ContentSmsBlock>)db.getContentSmsBlocks(null, null, null, null, null);
		}
		adapterSmsSettingContent = new AdapterSmsSettingContent(mListsmsContent ,mContext);
		lvsmsContentBlock.setAdapter(adapterSmsSettingContent);
		
		etSmsHeaderAdd.setText("");
		if(db.getHeaderPhones("headerPhoneSms", null, null, null, null, null)!=null){
			mListHeaderPhone = (ArrayList<HeaderPhone>)db.getHeaderPhones("headerPhoneSms", null, null, null, null, null);
		}
		adapterSmsSettingHeader = new AdapterSmsSettingHeader(mListHeaderPhone , inf ,mContext);
		lvSmsHeader.setAdapter(adapterSmsSettingHeader);
		
	}
	
	/**
	 * Besides the tab buttons and lists, this binds the radio and checkbox images and the rows
	 * around them, which fSmsContentViewFlipper1 wires to matching handlers.
	 */
	private void initIDSMS(){
		
		btSmsContentBlockDefault = (Button)findViewById(R.id.btsmsContentBlockdefault);
		btSmsContentAdvancedblock = (Button)findViewById(R.id.btsmsContentAdvancedBlock);
		btSmsContentHeader = (Button)findViewById(R.id.btsmsContentBlockheader);
		
		btAddSmsContent = (Button)findViewById(R.id.btAddSmsContent);
		lvsmsContentBlock = (ListView)findViewById(R.id.lvsmsSettingContent);
		etSmscontent = (EditText)findViewById(R.id.etsmsContentsetting);
		vfSmsContent = ((ViewFlipper)findViewById(R.id.vfSmsSettingContent));
		btSmsSettingRadio1 = (ImageButton)findViewById(R.id.btsmssetting_radio1);
		btSmsSettingRadio2 = (ImageButton)findViewById(R.id.btsmssetting_radio2);
		btSmsSettingRadio3 = (ImageButton)findViewById(R.id.btsmssetting_radio3);
		btSmsSettingCheckbox1 = (ImageButton)findViewById(R.id.btsmssetting_checkbox1);
		btSmsSettingCheckbox2 = (ImageButton)findViewById(R.id.btsmssetting_checkbox2);
		btSmsSettingCheckbox3 = (ImageButton)findViewById(R.id.btsmssetting_checkbox3);
		ll1 = (RelativeLayout)findViewById(R.id.layout1);
		ll2 = (RelativeLayout)findViewById(R.id.layout3);
		ll3 = (RelativeLayout)findViewById(R.id.layout5);
		ll4 = (RelativeLayout)findViewById(R.id.layout8);
		ll5 = (RelativeLayout)findViewById(R.id.layout10);
		ll6 = (RelativeLayout)findViewById(R.id.layout12);
		btSmsHeaderAdd = (Button)findViewById(R.id.btAddSmsHeader);
		etSmsHeaderAdd = (EditText)findViewById(R.id.etsmssettingHeader);
		lvSmsHeader = (ListView)findViewById(R.id.lvsmsSettingHeader);
		
	}
	
	/**
	 * The pressBlock flags record which SMS tab is showing; each tab click restyles the tab bar,
	 * moves vfSmsContent one step, attaches that tab's listeners and updates the flags.
	 */
	void setFunctionForPageSmsSetting(){
		
		fSmsContentViewFlipper1();

		// The flipper children are ordered default, advanced, header and wrap around, so default
		// is one step back from advanced and one step forward from header; e.g. from header (2),
		// showNext wraps to 0.
		btSmsContentBlockDefault.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				fSmsContentViewBlockDefault();
				
				if(pressBlockAdvanced==1){
					vfSmsContent.setInAnimation(mContext, R.anim.in_from_right);
					vfSmsContent.showPrevious();
				}else if(pressBlockHeader==1){
					vfSmsContent.setInAnimation(mContext, R.anim.in_from_right);
					vfSmsContent.showNext();
				}
				fSmsContentViewFlipper1();	
				
				pressBlockDefault = 1;
				pressBlockAdvanced = 0;
				pressBlockHeader = 0;
			}
		});
		
		btSmsContentAdvancedblock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				fSmsContentViewBlockAdvanced();
				
				// From default (0), showNext reaches advanced (1); from header (2), showPrevious
				// does.
				if(pressBlockDefault==1){
					vfSmsContent.setInAnimation(mContext, R.anim.in_from_left);
					vfSmsContent.showNext();
				}else if(pressBlockHeader==1){
					vfSmsContent.setInAnimation(mContext, R.anim.in_from_right);
					vfSmsContent.showPrevious();
				}
				fSmsContentViewFlipper2();
				
				pressBlockAdvanced = 1;
				pressBlockDefault = 0;
				pressBlockHeader = 0;
				
			}
		});
		
		btSmsContentHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				fSmsContentViewBlockHeader();

				// From advanced (1), showNext reaches header (2); from default (0), showPrevious
				// wraps round to 2.
				if(pressBlockAdvanced==1){
					vfSmsContent.setInAnimation(mContext, R.anim.in_from_left);
					vfSmsContent.showNext();
				}else if(pressBlockDefault==1){
					vfSmsContent.setInAnimation(mContext, R.anim.in_from_left);
					vfSmsContent.showPrevious();
				}
				fSmsHeaderViewFlipper3();
				
				pressBlockAdvanced = 0;
				pressBlockDefault = 0;
				pressBlockHeader = 1;
			}
		});
	}
	
	/**
	 * Exactly one flag is 1 at a time; they start on the default tab, the child shown first, whose
	 * listeners setFunctionForPageSmsSetting attaches at once.
	 */
	int pressBlockDefault = 1;
	int pressBlockAdvanced = 0;
	int pressBlockHeader = 0;
	
	/**
	 * Marks the default tab as active and disables it, so a click on the tab already shown never
	 * reaches the step logic; the other two tabs get the normal look and are enabled again.
	 */
	private void fSmsContentViewBlockDefault(){
		Drawable dBlockDefault;
		Drawable dBlockAdvanced;
		Drawable dBlockHeader;
		dBlockDefault = getResources().getDrawable(R.drawable.smssetting_press);
		dBlockAdvanced = getResources().getDrawable(R.drawable.smssetting);
		dBlockHeader = getResources().getDrawable(R.drawable.smssetting);
		
		btSmsContentBlockDefault.setBackgroundResource(R.drawable.frame_press);
		btSmsContentBlockDefault.setTextColor(Color.parseColor("#383a46"));
		btSmsContentBlockDefault.setEnabled(false);
		btSmsContentBlockDefault.setCompoundDrawablesWithIntrinsicBounds(null, dBlockDefault, null, null);
		btSmsContentAdvancedblock.setBackgroundResource(R.drawable.frame);
		btSmsContentAdvancedblock.setTextColor(Color.parseColor("#ffffff"));
		btSmsContentAdvancedblock.setEnabled(true);
		btSmsContentAdvancedblock.setCompoundDrawablesWithIntrinsicBounds(null, dBlockAdvanced, null, null);
		btSmsContentHeader.setBackgroundResource(R.drawable.frame);
		btSmsContentHeader.setTextColor(Color.parseColor("#ffffff"));
		btSmsContentHeader.setEnabled(true);
		btSmsContentHeader.setCompoundDrawablesWithIntrinsicBounds(null, dBlockHeader, null, null);
	}
	/**
	 * Same styling as the default variant, with the advanced tab active and disabled.
	 */
	private void fSmsContentViewBlockAdvanced(){
		Drawable dBlockDefault;
		Drawable dBlockAdvanced;
		Drawable dBlockHeader;
		dBlockDefault = getResources().getDrawable(R.drawable.smssetting);
		dBlockAdvanced = getResources().getDrawable(R.drawable.smssetting_press);
		dBlockHeader = getResources().getDrawable(R.drawable.smssetting);
		
		btSmsContentBlockDefault.setBackgroundResource(R.drawable.frame);
		btSmsContentBlockDefault.setTextColor(Color.parseColor("#ffffff"));
		btSmsContentBlockDefault.setEnabled(true);
		btSmsContentBlockDefault.setCompoundDrawablesWithIntrinsicBounds(null, dBlockDefault, null, null);
		btSmsContentAdvancedblock.setBackgroundResource(R.drawable.frame_press);
		btSmsContentAdvancedblock.setTextColor(Color.parseColor("#383a46"));
		btSmsContentAdvancedblock.setEnabled(false);
		btSmsContentAdvancedblock.setCompoundDrawablesWithIntrinsicBounds(null, dBlockAdvanced, null, null);
		btSmsContentHeader.setBackgroundResource(R.drawable.frame);
		btSmsContentHeader.setTextColor(Color.parseColor("#ffffff"));
		btSmsContentHeader.setEnabled(true);
		btSmsContentHeader.setCompoundDrawablesWithIntrinsicBounds(null, dBlockHeader, null, null);
	}
	/**
	 * Same styling again, with the header tab active and disabled.
	 */
	private void fSmsContentViewBlockHeader(){
		Drawable dBlockDefault;
		Drawable dBlockAdvanced;
		Drawable dBlockHeader;
		dBlockDefault = getResources().getDrawable(R.drawable.smssetting);
		dBlockAdvanced = getResources().getDrawable(R.drawable.smssetting);
		dBlockHeader = getResources().getDrawable(R.drawable.smssetting_press);
		
		btSmsContentBlockDefault.setBackgroundResource(R.drawable.frame);
		btSmsContentBlockDefault.setTextColor(Color.parseColor("#ffffff"));
		btSmsContentBlockDefault.setEnabled(true);
		btSmsContentBlockDefault.setCompoundDrawablesWithIntrinsicBounds(null, dBlockDefault, null, null);
		btSmsContentAdvancedblock.setBackgroundResource(R.drawable.frame);
		btSmsContentAdvancedblock.setTextColor(Color.parseColor("#ffffff"));
		btSmsContentAdvancedblock.setEnabled(true);
		btSmsContentAdvancedblock.setCompoundDrawablesWithIntrinsicBounds(null, dBlockAdvanced, null, null);
		btSmsContentHeader.setBackgroundResource(R.drawable.frame_press);
		btSmsContentHeader.setTextColor(Color.parseColor("#383a46"));
		btSmsContentHeader.setEnabled(false);
		btSmsContentHeader.setCompoundDrawablesWithIntrinsicBounds(null, dBlockHeader, null, null);
	}
		
	/**
	 * Reads the low four bits of defaultModel, which hold the default SMS choice 1 to 3, from a
	 * freshly loaded settings row; e.g. 0x32 gives 2 and highlights the second radio. Any other
	 * value leaves all three radios as the layout draws them.
	 */
	private void checkChooseSmsDefault(){

		DatabaseHanler db = new DatabaseHanler(mContext);
		Setting set = db.getSetting(null);
		int check_choose_sms_default = set.getDefaultModel() & 0x000F;
		switch (check_choose_sms_default) {
		case 1:
			btSmsSettingRadio1.setBackgroundResource(R.drawable.smssettingblock_press);
			btSmsSettingRadio2.setBackgroundResource(R.drawable.smssettingblock);
			btSmsSettingRadio3.setBackgroundResource(R.drawable.smssettingblock);
			break;
		case 2:
			btSmsSettingRadio2.setBackgroundResource(R.drawable.smssettingblock_press);
			btSmsSettingRadio1.setBackgroundResource(R.drawable.smssettingblock);
			btSmsSettingRadio3.setBackgroundResource(R.drawable.smssettingblock);
			break;
		case 3:
			btSmsSettingRadio3.setBackgroundResource(R.drawable.smssettingblock_press);
			btSmsSettingRadio2.setBackgroundResource(R.drawable.smssettingblock);
			btSmsSettingRadio1.setBackgroundResource(R.drawable.smssettingblock);
			break;
		default:
			break;
		}	


	}
	/**
	 * Each of the three low bits of blockSmsSetting marks one SMS blocking option; only set bits
	 * switch their checkbox to the check image. For example 5 (bits 1 and 4) checks the first and
	 * third boxes.
	 */
	private void checkChooseSmsMode(){

		DatabaseHanler db = new DatabaseHanler(mContext);
		Setting set = db.getSetting(null);
		
		if((set.getBlockSmsSetting()&0x0001)==1){
			btSmsSettingCheckbox1.setBackgroundResource(R.drawable.check);
		}
		if((set.getBlockSmsSetting()&0x0002)==2){
			btSmsSettingCheckbox2.setBackgroundResource(R.drawable.check);
		}
		if((set.getBlockSmsSetting()&0x0004)==4){
			btSmsSettingCheckbox3.setBackgroundResource(R.drawable.check);
		}

	}
		
	/**
	 * Shows the stored state, then wires the default tab: the first three rows and radio images
	 * act as one radio group over the low nibble of defaultModel, and the last three rows and
	 * checkbox images toggle bits of blockSmsSetting.
	 */
	private void fSmsContentViewFlipper1(){
		

		checkChooseSmsDefault();
		checkChooseSmsMode();
		
		ll1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btSmsSettingRadio1.setBackgroundResource(R.drawable.smssettingblock_press);
				btSmsSettingRadio2.setBackgroundResource(R.drawable.smssettingblock);
				btSmsSettingRadio3.setBackgroundResource(R.drawable.smssettingblock);
				// Precedence gives (model & 0x00F0) | 0x0001, keeping the call-mode nibble and
				// replacing only the SMS choice; e.g. 0x23 becomes 0x21.
				setting.setDefaultModel(setting.getDefaultModel()&0x00F0| 0x0001);
				updateSetting();
			}
		});
		
		ll2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btSmsSettingRadio2.setBackgroundResource(R.drawable.smssettingblock_press);
				btSmsSettingRadio1.setBackgroundResource(R.drawable.smssettingblock);
				btSmsSettingRadio3.setBackgroundResource(R.drawable.smssettingblock);
				setting.setDefaultModel(setting.getDefaultModel()&0x00F0| 0x0002);
				updateSetting();
			}
		});
		
		ll3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btSmsSettingRadio3.setBackgroundResource(R.drawable.smssettingblock_press);
				btSmsSettingRadio2.setBackgroundResource(R.drawable.smssettingblock);
				btSmsSettingRadio1.setBackgroundResource(R.drawable.smssettingblock);
				setting.setDefaultModel(setting.getDefaultModel()&0x00F0| 0x0003);
				updateSetting();
			}
		});
		
		// The radio images repeat their rows' handlers, so tapping either one gives the same
		// result.
		btSmsSettingRadio1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btSmsSettingRadio1.setBackgroundResource(R.drawable.smssettingblock_press);
				btSmsSettingRadio2.setBackgroundResource(R.drawable.smssettingblock);
				btSmsSettingRadio3.setBackgroundResource(R.drawable.smssettingblock);
				setting.setDefaultModel(setting.getDefaultModel()&0x00F0| 0x0001);
				updateSetting();
			}
		});
		
		btSmsSettingRadio2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btSmsSettingRadio2.setBackgroundResource(R.drawable.smssettingblock_press);
				btSmsSettingRadio1.setBackgroundResource(R.drawable.smssettingblock);
				btSmsSettingRadio3.setBackgroundResource(R.drawable.smssettingblock);
				setting.setDefaultModel(setting.getDefaultModel()&0x00F0| 0x0002);
				updateSetting();
				}
		});
		
		btSmsSettingRadio3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btSmsSettingRadio3.setBackgroundResource(R.drawable.smssettingblock_press);
				btSmsSettingRadio2.setBackgroundResource(R.drawable.smssettingblock);
				btSmsSettingRadio1.setBackgroundResource(R.drawable.smssettingblock);
				setting.setDefaultModel(setting.getDefaultModel()&0x00F0| 0x0003);
				updateSetting();
			}
		});
		
		ll4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bit is known to be set here, so XOR clears it (0b101 ^ 0b001 = 0b100);
				// otherwise OR sets it. The image changes after the write.
				if((setting.getBlockSmsSetting()&0x0001)==1){
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()^0x0001);	
					updateSetting();
					btSmsSettingCheckbox1.setBackgroundResource(R.drawable.smssettingblock);
				}else{
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()|0x0001);
					updateSetting();
					btSmsSettingCheckbox1.setBackgroundResource(R.drawable.check);
				}
			}
		});
		
		ll5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle for bit 2 of blockSmsSetting.
				if((setting.getBlockSmsSetting()&0x0002)==2){
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()^0x0002);	
					updateSetting();
					btSmsSettingCheckbox2.setBackgroundResource(R.drawable.smssettingblock);
				}else{
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()|0x0002);
					updateSetting();
					btSmsSettingCheckbox2.setBackgroundResource(R.drawable.check);
				}
			}
		});
		
		ll6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same toggle for bit 4 of blockSmsSetting.
				if((setting.getBlockSmsSetting()&0x0004)==4){
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()^0x0004);	
					updateSetting();
					btSmsSettingCheckbox3.setBackgroundResource(R.drawable.smssettingblock);
				}else{
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()|0x0004);
					updateSetting();
					btSmsSettingCheckbox3.setBackgroundResource(R.drawable.check);
				}
			}
		});
		
		// Same toggle as the matching row, so tapping the image or its row has the same effect.
		btSmsSettingCheckbox1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if((setting.getBlockSmsSetting()&0x0001)==1){
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()^0x0001);	
					updateSetting();
					btSmsSettingCheckbox1.setBackgroundResource(R.drawable.smssettingblock);
				}else{
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()|0x0001);
					updateSetting();
					btSmsSettingCheckbox1.setBackgroundResource(R.drawable.check);
				}
			}
		});
		
		btSmsSettingCheckbox2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if((setting.getBlockSmsSetting()&0x0002)==2){
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()^0x0002);	
					updateSetting();
					btSmsSettingCheckbox2.setBackgroundResource(R.drawable.smssettingblock);
				}else{
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()|0x0002);
					updateSetting();
					btSmsSettingCheckbox2.setBackgroundResource(R.drawable.check);
				}
			}
		});
		
		btSmsSettingCheckbox3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if((setting.getBlockSmsSetting()&0x0004)==4){
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()^0x0004);	
					updateSetting();
					btSmsSettingCheckbox3.setBackgroundResource(R.drawable.smssettingblock);
				}else{
					setting.setBlockSmsSetting(setting.getBlockSmsSetting()|0x0004);
					updateSetting();
					btSmsSettingCheckbox3.setBackgroundResource(R.drawable.check);
				}
			}
		});
	}
	private void fSmsContentViewFlipper2(){
		
		// Declared final so the dialog and watcher callbacks below can use it after this method
		// returns.
		final DatabaseHanler db = new DatabaseHanler(mContext);
		btAddSmsContent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				View.OnClickListener leftClick = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Blank input, or content already stored (exact match after trim), is
						// skipped with no message; otherwise the row is inserted and the list is
						// reloaded.
						if((myDialog.getKeyCodeString().length()==0)){
							return;
						}else if(db.getContentSmsBlocks(null,"content=?" , new String[]{myDialog.getKeyCodeString().trim()}, null, null).size() >0){
							return;
						}else{
							db.insertContentSmsBlock(new ContentSmsBlock(myDialog.getKeyCodeString().trim()));
							// Clearing the box also fires the filter watcher below, which reloads
							// the full content list.
							etSmscontent.setText("");
							mListsmsContent = (ArrayList<ContentSmsBlock>)db.getContentSmsBlocks(null,null , null, null, null);
							adapterSmsSettingContent.update(mListsmsContent);
						}
					}
				};
				
				// The dialog opens with the current filter text, so a search followed by add
				// offers that text as the new entry.
				myDialog = new MyDialog(mContext, "Add new content",
						"Add new content", "Save", "Cancel",
						leftClick, null, etSmscontent.getText().toString().trim());
				myDialog.showDialog();
			
			}
		});
		

		etSmscontent.removeTextChangedListener(watcherSmscontent);
		etSmscontent.addTextChangedListener(watcherSmscontent = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text reloads every stored content row; any other text matches rows that
				// contain it, e.g. "win" builds the pattern %win%.
				String text = etSmscontent.getText().toString();
				if (text.equals("") || text.equals(null))
					mListsmsContent = (ArrayList<ContentSmsBlock>)db.getContentSmsBlocks(null, null, null, null, null);
				else
					mListsmsContent = (ArrayList<ContentSmsBlock>)db.getContentSmsBlocks(null, "content LIKE ? " , new String[]{ "%"+text+"%" }, null, null);
				adapterSmsSettingContent.update(mListsmsContent);
			}
		});
		
	}
	
	
	private void fSmsHeaderViewFlipper3(){
		
		// Wires the header tab the same way as the content tab, but filters against the
		// headerPhoneSms table.
		final DatabaseHanler db = new DatabaseHanler(mContext);
		btSmsHeaderAdd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				View.OnClickListener leftClick = new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if((myDialog.getKeyCodeString().length()==0)){
							return;
						}else if(db.getHeaderPhones("headerPhoneSms", null, "header=?" , new String[]{myDialog.getKeyCodeString().trim()}, null, null).size() >0){
							return;
						}else{
							db.insertHeaderPhoneSms(new HeaderPhone(myDialog.getKeyCodeString().trim()));
							// Clearing the box fires the watcher below, which reloads the SMS
							// header list into its own adapter.
							etSmsHeaderAdd.setText("");
							mListHeaderPhone = (ArrayList<HeaderPhone>)db.getHeaderPhones("headerPhoneSms", null, null, null, null, null);
							adapterSmsSettingHeader.update(mListHeaderPhone);
						}
					}
				};
				
				myDialog = new MyDialog(mContext, "Add new phone header",
						"Add new phone header", "Save", "Cancel",
						leftClick, null, etSmsHeaderAdd.getText().toString().trim());
				myDialog.showDialog();
			
			}
		});
		

		etSmsHeaderAdd.removeTextChangedListener(watcherSmsHeaderAdd);
		etSmsHeaderAdd.addTextChangedListener(watcherSmsHeaderAdd = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String text = etSmsHeaderAdd.getText().toString();
				// Empty text lists every row of headerPhoneSms; other text filters with header
				// LIKE %text%.
				if (text.equals("") || text.equals(null))
					mListHeaderPhone = (ArrayList<HeaderPhone>)db.getHeaderPhones("headerPhoneSms", null, null, null, null, null);
				else
					mListHeaderPhone = (ArrayList<HeaderPhone>)db.getHeaderPhones("headerPhoneSms", null, "header LIKE ? " , new String[]{ "%"+text+"%" }, null, null);
				adapterSmsSettingHeader.update(mListHeaderPhone);
			}
		});
		
	}
	
	/**
	 * Returns the last fake shortcut name saved by createFakeIcon, or the app's own name when
	 * nothing usable is stored; initPageFakeApp puts this into the name box.
	 */
	String getOldFakeIconName(){
		FileUtility tsf = new FileUtility(); 
		String old_name = tsf.LoadContentFile(mContext, "oldfaceicon");
		if (!FileUtility.checkStringNotNull(old_name))
			old_name = getResources().getString(R.string.app_name);
		return old_name;
	}
	
	/**
	 * Parses a stored drawable id and falls back to ic_launcher when the file is empty or does not
	 * hold an integer.
	 */
	int getOldFakeIconId(){
		FileUtility tsf = new FileUtility(); 
		String old_id = tsf.LoadContentFile(mContext, "oldfaceiconid");
		int resid = R.drawable.ic_launcher;
		if (FileUtility.checkStringNotNull(old_id)){
			resid = R.drawable.ic_launcher;
			try{
				resid = Integer.valueOf(old_id);
			}catch (Exception e) {}
		}
		return resid;
	}
	
	/**
	 * Replaces the launcher shortcut: removes the one under the real app name and, if a fake name
	 * was stored, the one under that name, then adds a shortcut with the new name and icon and
	 * remembers the name and icon for the next call.
	 */
	void createFakeIcon(String new_name, int resId){
		FileUtility tsf = new FileUtility(); 
		String old_name = tsf.LoadContentFile(mContext, "oldfaceicon");
		ControlPhoneAction.deleteShortCut(mContext, getResources().getString(R.string.app_name));
		if (old_name.trim().length()>0)
		ControlPhoneAction.deleteShortCut(mContext, old_name);
		ControlPhoneAction.addShortcut(mContext, new_name, resId);
		tsf.SaveContentFile(mContext, "oldfaceicon", new_name);
		tsf.SaveContentFile(mContext, "oldfaceiconid", "" + resId);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle presses on the action bar items
		switch (item.getItemId()) {
			// The up arrow goes to the dashboard only from the home page; from a setting page it
			// returns to the home page instead.
			case android.R.id.home:
				if (currentPage==PAGE_HOME){
					Intent inDasboard = new Intent(this, ActivityDashboard.class);
					startActivity(inDasboard);
					finish();
				}
				else
					selectPage(PAGE_HOME);
				break;			
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * currentPage starts at PAGE_HOME to match the flipper's first child, so selectPage treats the
	 * home page as already shown.
	 */
	void initForFlipMain(){
		slide_in_left=AnimationUtils.loadAnimation(this,android.R.anim.slide_in_left);
		slide_out_right=AnimationUtils.loadAnimation(this,android.R.anim.slide_out_right);
		vflipMain.setInAnimation(slide_in_left);
		vflipMain.setOutAnimation(slide_out_right);
		currentPage= PAGE_HOME;
	}
	
	/**
	 * Each change of page reruns that page's init and listener setup, so fields and lists are
	 * rebuilt from the stored data; the home page has no setup and only flips back.
	 */
	void selectPage(int page){
		if (currentPage==page)
			return;
		else
			currentPage = page;
		String title_name = "";
		switch (page) {
		case PAGE_PASSWORD:
			initPagePassword();
			setFunctionForPasswordPage();
			break;
			
		case PAGE_FAKE_PASSWORD:
			initPageFakePassword();
			setFunctionForFakePasswordPage();
			break;
			
		case PAGE_CALL:
			initPageCallSetting();
			setFunctionForPageCallSetting();
			showPageCallSetting(0);
			break;
			
		case PAGE_SMS:
			title_name = "SMS Setting";
			initPageSmsSetting();
			setFunctionForPageSmsSetting();
			break;
			
		case PAGE_FAKE_ICON:
			initPageFakeApp();
			setFunctionForPageFakeIcon();
			break;
		default:
			break;
		}
		// Only the SMS page sets its own title; every other page, home included, shows the app
		// name.
		if (title_name.contentEquals(""))
			title_name = getResources().getString(R.string.app_name);
		vflipMain.setDisplayedChild(page);
		getActionBar().setTitle(title_name);
	}
	
	void itemSettingClick(int position){		
		// Positions follow the dashboard rows: 0 password, 1 call, 2 SMS, 3 history limit, 4 fake
		// icon, 5 fake password. The history limit is edited in a dialog, so currentPage does not
		// change for it.
		switch (position) {
		case AdapterSettingDashboard.CASE_PASSWORD:
			selectPage(PAGE_PASSWORD);
			break;
		case AdapterSettingDashboard.CASE_CALL_SETTING:
			selectPage(PAGE_CALL);
			break;
		case AdapterSettingDashboard.CASE_SMS_SETTING:
			selectPage(PAGE_SMS);
			break;
		case AdapterSettingDashboard.CASE_HISTORY_TIME:
			final Dialog dialog = new Dialog(mContext, R.style.cust_dialog);
			dialog.setContentView(R.layout.dialog_history_setting);
			dialog.setTitle(mContext.getResources().getString(R.string.title_dialog_history_setting));
			final RadioGroup rgHistory = (RadioGroup) dialog
					.findViewById(R.id.rgHistory);
			RadioButton r1 = (RadioButton) dialog.findViewById(R.id.rbOneDay);
			RadioButton r2 = (RadioButton) dialog.findViewById(R.id.rbTwoDay);
			RadioButton r3 = (RadioButton) dialog.findViewById(R.id.rbOneWeek);
			RadioButton r4 = (RadioButton) dialog
					.findViewById(R.id.rbFifteen);
			RadioButton r5 = (RadioButton) dialog
					.findViewById(R.id.rbOneMonth);
			// The radios are preset from the stored limit before the buttons are wired; Save
			// writes the checked option and closes, Cancel only closes.
			readDataFromRadioGroup(r1, r2, r3, r4, r5);
			Button btnSaveSettingHistory = (Button) dialog
					.findViewById(R.id.btnSaveSetingHistory);
			btnSaveSettingHistory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int idRg = rgHistory.getCheckedRadioButtonId();
					writeDataFromRadioGroup(idRg);
					dialog.dismiss();
				}
			});
			Button btnCancelSetingHistory = (Button) dialog
					.findViewById(R.id.btnCancelSetingHistory);
			btnCancelSetingHistory
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
			break;
		case AdapterSettingDashboard.CASE_FAKE_ICON:
			selectPage(PAGE_FAKE_ICON);
			break;
		case AdapterSettingDashboard.CASE_FAKE_PASSWORD:
			selectPage(PAGE_FAKE_PASSWORD);
			break;
		default:
			break;
		}
	}

	/**
	 * Saves the history limit as a day count string, e.g. the one-week radio stores "7"; an id
	 * that matches no case, such as -1 when nothing is checked, writes nothing and keeps the old
	 * value.
	 */
	protected void writeDataFromRadioGroup(int idRg) {
		FileUtility fileUltility = new FileUtility();
		switch (idRg) {
		case R.id.rbOneDay:
			fileUltility.SaveContentFile(mContext,
					"history_limited", "1");
			break;
		case R.id.rbTwoDay:
			fileUltility.SaveContentFile(mContext,
					"history_limited",  "2");
			break;
		case R.id.rbOneWeek:
			fileUltility.SaveContentFile(mContext,
					"history_limited",  "7");
			break;
		case R.id.rbFifteen:
			fileUltility.SaveContentFile(mContext,
					"history_limited",  "15");
			break;
		case R.id.rbOneMonth:
			fileUltility.SaveContentFile(mContext,
					"history_limited",  "30");
			break;
		}
	}

	/**
	 * Reverse of writeDataFromRadioGroup: parses the stored day count and checks its radio; a
	 * number outside 1, 2, 7, 15 and 30 leaves all five unchecked.
	 */
	protected void readDataFromRadioGroup(RadioButton r1, RadioButton r2,
			RadioButton r3, RadioButton r4, RadioButton r5) {
		FileUtility fileUltility = new FileUtility();
		String text = fileUltility.LoadContentFile(mContext,
				"history_limited");
		int day = Integer.parseInt(text);
		switch (day) {
		case 1:
			r1.setChecked(true);
			break;
		case 2:
			r2.setChecked(true);
			break;
		case 7:
			r3.setChecked(true);
			break;
		case 15:
			r4.setChecked(true);
			break;
		case 30:
			r5.setChecked(true);
			break;
		}
	}
	
	/**
	 * Reloads the setting if it is missing, then writes the whole object in one update, so the
	 * bits changed by any listener reach the database together.
	 */
	void updateSetting(){
		if (setting == null)
			initSetting();
		db.updateSetting(setting);
	}

	void initPageCallSetting(){
		// Uses the main flipper's animations for the call-setting flipper as well.
		vflCallSetting.setInAnimation(slide_in_left);
		vflCallSetting.setOutAnimation(slide_out_right);
	}
	
	/**
	 * Loads call headers that contain search; an empty search builds %% and so lists every header.
	 * A new adapter and click listener are set on each call, which happens on every edit of the
	 * search box.
	 */
	void initPageCallSettingAdvanced(String search){
		listHeaderPhone =  db.getHeaderPhones(null, "header LIKE ?", new String[]{"%" + search + "%"}, null, null);
		
		adapterPhoneHeader = new AdapterPhoneHeader(mContext, listHeaderPhone);
		lvHeaderPhone.setAdapter(adapterPhoneHeader);
		lvHeaderPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listHeaderPhone == null || listHeaderPhone.equals(null) || listHeaderPhone.size() == 0)
					return;
				else{
					// The clicked item is final so the dialog's save handler can rename it once
					// the dialog is confirmed.
					final HeaderPhone item = (HeaderPhone) adapterPhoneHeader.getItem(position);
					View.OnClickListener leftClick = new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Blank or already used headers are refused with a toast; otherwise
							// the header is renamed and updated by id, and clearing the search box
							// fires the watcher that reloads the list.
							if((myDialog.getKeyCodeString().length()==0)){
								Toast.makeText(mContext, "cannot save", Toast.LENGTH_SHORT).show();
								return;
							}else if(db.getHeaderPhones(null,"header=?" , new String[]{myDialog.getKeyCodeString().trim()}, null, null).size() >0){
								Toast.makeText(mContext, "cannot save", Toast.LENGTH_SHORT).show();
								return;
							}else{
								item.setHeader(myDialog.getKeyCodeString().trim());
								db.updateHeaderPhoneCall(item, "id = ? " , new String[]{"" + item.getId()});
								edtSearchHeaderPhone.setText("");
								Toast.makeText(mContext, "save success! ", Toast.LENGTH_SHORT).show();
							}
						}
					};
					
					myDialog = new MyDialog(mContext, "Edit profile",
							"Edit profile", "Save", "Cancel",
							leftClick, null, item.getHeader());
					myDialog.showDialog();
					
				}
			}
		});
	}
	/**
	 * Page 0 shows the default call mode and the four call-block checkboxes; page 1 shows the
	 * editable header list.
	 */
	void showPageCallSetting(int page){
		switch (page) {
		case 0:
			// Bits 4 to 7 of defaultModel store the chosen radio index plus one; e.g. 0x21 >> 4 =
			// 2, and minus one selects the second radio.
			int current_mode = (setting.getDefaultModel()>>4) - 1;
			((RadioButton)rgrChooseDefault.getChildAt(current_mode)).setChecked(true);
			btnDefaultCallSetting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_header_phone, 0, 0);
			btnAdvancedCallSetting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_call_default, 0, 0);
			btnDefaultCallSetting.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_press));
			btnAdvancedCallSetting.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame));
			// Each checkbox mirrors one bit of blockCallSetting (1, 2, 4, 8); e.g. 10 checks the
			// second and fourth boxes.
			int block_call = setting.getBlockCallSetting();
			rbtMethodCall1.setChecked(((block_call & 0x0001)!=0));
			rbtMethodCall2.setChecked(((block_call & 0x0002)!=0));
			rbtMethodCall4.setChecked(((block_call & 0x0004)!=0));
			rbtMethodCall5.setChecked(((block_call & 0x0008)!=0));
			break;

		case 1:
			btnDefaultCallSetting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_call_default, 0, 0);
			btnAdvancedCallSetting.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_tab_header_phone, 0, 0);
			btnDefaultCallSetting.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame));
			btnAdvancedCallSetting.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_press));
			initPageCallSettingAdvanced("");
			break;
			
		default:
			break;
		}
		vflCallSetting.setDisplayedChild(page);
	}
	
	/**
	 * Wires the call page's tab buttons, default-mode radios, header add and search, and the four
	 * block checkboxes.
	 */
	void setFunctionForPageCallSetting(){
		
		btnDefaultCallSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPageCallSetting(0);
			}
		});
		btnAdvancedCallSetting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPageCallSetting(1);
			}
		});
		// Reverse of the decoding in showPageCallSetting: the checked radio's index plus one goes
		// into the upper nibble while the SMS choice in the low nibble is kept; e.g. index 2 with
		// model 0x12 gives (3 << 4) | 2 = 0x32. selectPage wires this before
		// showPageCallSetting(0), so the check set there also runs it and writes back the value
		// just read.
		rgrChooseDefault.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int index = group.indexOfChild(findViewById(group.getCheckedRadioButtonId()));
				int value_insert = index + 1 ;
				value_insert = value_insert << 4;
				value_insert = value_insert | (setting.getDefaultModel() & 0xF);
				setting.setDefaultModel(value_insert);
				updateSetting();
			}
		});
		// Adds a call header through a phone-keypad dialog filled with the search text; blank or
		// duplicate input is dropped with no message.
		btnAddNewNumberCallAdvanced.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				View.OnClickListener leftClick = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if((myDialog.getKeyCodeString().length()==0)){
							return;
						}else if(db.getHeaderPhones(null,"header=?" , new String[]{myDialog.getKeyCodeString().trim()}, null, null).size() >0){
							return;
						}else{
							db.insertHeaderPhoneCall(new HeaderPhone(myDialog.getKeyCodeString().trim()));
							// Clearing the search box fires its watcher, which reloads the header
							// list so the new entry shows.
							edtSearchHeaderPhone.setText("");
						}
					}
				};
				
				myDialog = new MyDialog(mContext, "Add new phone header",
						"Add new phone header", "Save", "Cancel",
						leftClick, null, edtSearchHeaderPhone.getText().toString().trim());
				myDialog.txtCheckCodeSetInputType(InputType.TYPE_CLASS_PHONE);
				myDialog.txtCheckCodeSetHint(getResources().getString(R.string.hint_new_phone_header));
				myDialog.showDialog();
			
				
			}
		});
		// Every edit re-queries and rebuilds the header list, using the trimmed text as the
		// filter.
		edtSearchHeaderPhone.removeTextChangedListener(watcherSearchHeaderPhone);
		edtSearchHeaderPhone.addTextChangedListener(watcherSearchHeaderPhone = new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				initPageCallSettingAdvanced(s.toString().trim());
			}
		});
		
		// Checking sets bit 1 with OR; unchecking flips it with XOR, which clears it because the
		// box, and so the bit, was set before the click.
		rbtMethodCall1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean isCheck = rbtMethodCall1.isChecked();
				if (isCheck){
					setting.setBlockCallSetting(setting.getBlockCallSetting() | 1);
					updateSetting();					
				}else{
					setting.setBlockCallSetting(setting.getBlockCallSetting() ^ 1);
					updateSetting();										
				}
			}
		});
		
		// Same scheme for bit 2.
		rbtMethodCall2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean isCheck = rbtMethodCall2.isChecked();
				if (isCheck){
					setting.setBlockCallSetting(setting.getBlockCallSetting() | 2);
					updateSetting();					
				}else{
					setting.setBlockCallSetting(setting.getBlockCallSetting() ^ 2);
					updateSetting();										
				}
			}
		});
		
		// Same scheme for bit 4.
		rbtMethodCall4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Boolean isCheck = rbtMethodCall4.isChecked();
				if (isCheck){
					setting.setBlockCallSetting(setting.getBlockCallSetting() | 4);
					updateSetting();					
				}else{
					setting.setBlockCallSetting(setting.getBlockCallSetting() ^ 4);
					updateSetting();										
				}
			}
		});
		
		// Same scheme for bit 8.
		rbtMethodCall5.setOnClickListener(new View.OnClickListener() {
			DatabaseHanler db = new DatabaseHanler(mContext);
			@Override
			public void onClick(View v) {
				Boolean isCheck = rbtMethodCall5.isChecked();
				if (isCheck){
					setting.setBlockCallSetting(setting.getBlockCallSetting() | 8);
					updateSetting();					
				}else{
					setting.setBlockCallSetting(setting.getBlockCallSetting() ^ 8);
					updateSetting();										
				}
			}
		});
	}
	
	
	/**
	 * Fills the name box with the saved fake name, or with the app name if none is saved.
	 */
	void initPageFakeApp(){
		vflFakeApp.setInAnimation(slide_in_left);
		vflFakeApp.setOutAnimation(slide_out_right);
		edtFakeName.setText(getOldFakeIconName());
	}
	/**
	 * Page 0 is the name editor and page 1 the icon picker; only the tab backgrounds and the shown
	 * child change.
	 */
	void showPageFakeApp(int page){
		switch (page) {
		case 0:
			btnFakeAppName.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_press));
			btnFakeAppIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame));
			break;

		case 1:
			btnFakeAppName.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame));
			btnFakeAppIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.frame_press));
			break;
			
		default:
			break;
		}
		vflFakeApp.setDisplayedChild(page);
	}
	
	void setFunctionForPageFakeIcon(){
		btnFakeAppName.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				showPageFakeApp(0);
			}
		});
		btnFakeAppIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showPageFakeApp(1);
			}
		});
		
		// Applies the new name and keeps the stored icon id.
		imgApplyFakeName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createFakeIcon(edtFakeName.getText().toString().trim(), getOldFakeIconId());
			}
		});
		
		// The two radio groups share one selection through checkFake1 and checkFake2.
		rgrFakeIcon1.setOnCheckedChangeListener(checkFake1);

		rgrFakeIcon2.setOnCheckedChangeListener(checkFake2);
		
		imgSaveFakeIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// resIdFakeIcon holds a radio id, mapped here to a drawable; 0 means no icon was
				// chosen, so the stored icon id is kept and only the name is applied again.
				int resId = getDrawAbleId(resIdFakeIcon);
				if (resId == 0){
					createFakeIcon(getOldFakeIconName(), getOldFakeIconId());
				}
				else{
					createFakeIcon(getOldFakeIconName(), resId);
				}
				
			}
		});
	}
	/**
	 * Maps each icon radio id to its drawable; any other id, including 0 and the -1 that a cleared
	 * group reports, gives 0.
	 */
	int getDrawAbleId(int resId){
		int i = 0; 
		switch (resId) {
		case R.id.rbtFakeIcon0:
			i = R.drawable.fakeicon1;
			break;
		case R.id.rbtFakeIcon1:
			i = R.drawable.fakeicon2;
			break;
		case R.id.rbtFakeIcon2:
			i = R.drawable.fakeicon3;
			break;
		case R.id.rbtFakeIcon3:
			i = R.drawable.fakeicon4;
			break;
		case R.id.rbtFakeIcon4:
			i = R.drawable.fakeicon5;
			break;
		case R.id.rbtFakeIcon5:
			i = R.drawable.fakeicon6;
			break;
		case R.id.rbtFakeIcon6:
			i = R.drawable.fakeicon7;
			break;
		case R.id.rbtFakeIcon7:
			i = R.drawable.fakeicon8;
			break;
		}
		return i;
	}
	/**
	 * Id of the icon radio last checked in either group, 0 until one is picked.
	 */
	int resIdFakeIcon = 0;
	
	/**
	 * Clearing the other group would fire its listener with -1, which would overwrite
	 * resIdFakeIcon and clear this group in turn; detaching it during clearCheck prevents that,
	 * and the checked id is stored last.
	 */
	RadioGroup.OnCheckedChangeListener checkFake1 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			rgrFakeIcon2.setOnCheckedChangeListener(null);
			rgrFakeIcon2.clearCheck();
			rgrFakeIcon2.setOnCheckedChangeListener(checkFake2);
			resIdFakeIcon = checkedId;
		}
	};
	
	/**
	 * Mirror of checkFake1 for the second group.
	 */
	RadioGroup.OnCheckedChangeListener checkFake2 = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			rgrFakeIcon1.setOnCheckedChangeListener(null);
			rgrFakeIcon1.clearCheck();
			rgrFakeIcon1.setOnCheckedChangeListener(checkFake1);
			resIdFakeIcon = checkedId;
		}
	};

	/**
	 * Lets the framework handle back, then opens the dashboard and finishes, so back from any page
	 * goes straight to the dashboard, unlike the up arrow.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent inDash = new Intent(this, ActivityDashboard.class);
		startActivity(inDash);
		finish();
	}
}
