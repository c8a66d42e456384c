/*
 * Shows and edits the signed-in user's profile: first and last name, email, PIN, store, member
 * number, barcode and total savings. It first fills the fields from the user stored through
 * PrefUtils, then runs GetMyCardAndSaveAmountInfoAsync. If that call fails or returns an error
 * code, it shows the cached member number and barcode and runs loginAsync, which logs in again
 * with the stored email and PIN, stores the returned user and shows its savings. Saving the names,
 * and picking a store in LocationActivity, both run UpdateUserProfileAsync, which writes the
 * accepted values back into the stored user. The context field must be set before any task is
 * built, because the task constructors read preferences through it.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.GetMyCardAndSaveAmountDetails;
import com.ralrarix.eurofresh.models.RequestLogin;
import com.ralrarix.eurofresh.models.RequestUpdateProfile;
import com.ralrarix.eurofresh.models.ResponseLogin;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.math.RoundingMode;
import java.text.NumberFormat;

import retrofit.RetrofitError;

public class ProfileActivity extends BaseActivity implements View.OnClickListener{
	TextView txtSavingLbl, txtCongratsLbl, txtMemberNo, txtChangePin, txtChangeStore;
	ImageView imgBarcode;
	Context context;
	/**
	 * Read from the "IsHome" intent extra, false when absent; onResume copies it into the
	 * inherited home-screen flag.
	 */
	boolean IsHome;
	TextView txt_btn_save, txt_change, txt_email, txt_pin, txt_store;
	EditText edt_firstname, edt_lastname;
	TextView txtTotalSaving;
	LinearLayout storeContainer;

	/**
	 * Written in onActivityResult and read in UpdateUserProfileAsync.onSuccess, so the chosen name
	 * is stored only once the server accepts the new store id.
	 */
	String clientStoreName = "";

	/**
	 * The layout is inflated into the frameLayout that BaseActivity provides, so
	 * BaseActivity.onCreate must run first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getLayoutInflater().inflate(R.layout.activity_profile, frameLayout);
		initializeUIControl();

	}

	/**
	 * Assigns context first because the preference reads below and every async task depend on it.
	 */
	private void initializeUIControl() {
		context = this;

		// Set ToolBar Title
		if("GreenHills".equals("Kesslers")){
			txtToolbarTitle.setText("ACCOUNT");
		}else{
			txtToolbarTitle.setText(R.string.title_PROFILE);
		}
		// Hide Search.
		searchContainer.setVisibility(View.GONE);

		try {
			// Wrapped in try so that a bad intent leaves IsHome at false instead of ending setup
			// early.
			IsHome = getIntent().getBooleanExtra("IsHome", false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		txtMemberNo = (TextView) findViewById(R.id.txtMemberNo);
		imgBarcode = (ImageView) findViewById(R.id.imgBarcode);

		edt_firstname = (EditText) findViewById(R.id.edt_firstname);
		edt_lastname = (EditText) findViewById(R.id.edt_lastname);
		txt_email = (TextView) findViewById(R.id.txt_email);
		txt_pin = (TextView) findViewById(R.id.txt_pin);
		txt_store = (TextView) findViewById(R.id.txt_store);
		txt_change = (TextView) findViewById(R.id.txt_change);
		txtSavingLbl = (TextView) findViewById(R.id.txtSavingLbl);
		txtCongratsLbl = (TextView) findViewById(R.id.txtCongratsLbl);

		if ("GreenHills".equals("CityFreshMarket")
				|| "GreenHills".equals("FreshFarms")) {

			txtCongratsLbl.setVisibility(View.GONE);

			if ("GreenHills".equals("FreshFarms")) {
				txtSavingLbl.setText("Your Total Lifetime Savings");
			} else {
				txtSavingLbl.setText("Total Lifetime Savings");
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 0, dpToPx(100), 0);
			txtSavingLbl.setLayoutParams(params);
		}

		txt_change.setVisibility(View.VISIBLE);
		txt_change.setOnClickListener(this);

		txtTotalSaving = (TextView) findViewById(R.id.txtTotalSaving);
		txt_btn_save = (TextView) findViewById(R.id.txt_btn_save);
		txt_btn_save.setOnClickListener(this);
		txtChangePin = (TextView) findViewById(R.id.txtChangePin);
		txtChangePin.setOnClickListener(this);
		txtChangeStore = (TextView) findViewById(R.id.txtChangeStore);
		txtChangeStore.setOnClickListener(this);
		storeContainer = (LinearLayout) findViewById(R.id.storeContainer);
		storeContainer.setOnClickListener(this);


		PrefUtils.getUser(context);

		// Each getter reads the stored user again, so the fields show whatever was last saved with
		// PrefUtils.setUser.
		edt_firstname.setText(PrefUtils.getUser(context).getFirstName());
		edt_lastname.setText(PrefUtils.getUser(context).getLastName());
		// A null or empty store name shows the no_store_assigned text instead.
		if (PrefUtils.getUser(context).getClientStoreName() != null && !PrefUtils.getUser(context).getClientStoreName().equalsIgnoreCase("")) {
			txt_store.setText(PrefUtils.getUser(context).getClientStoreName());
		} else {
			txt_store.setText(R.string.no_store_assigned);
		}
		txt_email.setText(PrefUtils.getUser(context).getUsername());
		// The PIN comes from its own preference rather than from the stored user object.
		txt_pin.setText(PrefUtils.getPrefUserPIN(context));

		// Started last so the progress dialog appears over a form that is already filled.
		new GetMyCardAndSaveAmountInfoAsync().execute();
	}

	@Override
	public void onClick(View view) {
		// Store changes have two entry points: storeContainer opens MyStoreActivity with no result
		// expected, and txtChangeStore opens LocationActivity for a result that onActivityResult
		// handles.
		switch (view.getId()) {
		case R.id.txt_change:
			createConfirmDialog(context, getString(R.string.change_username_confirmation));
			break;
		case R.id.txt_btn_save:
			Utility.trackEvent(getClass().getSimpleName(),"Press on save and save profile", "Save to profile");
			// Only a form that passes validation is sent, and a null store id makes the task keep
			// the stored store.
			if (checkValidation()){
                new UpdateUserProfileAsync(null).execute();
            }
			break;
		case R.id.txtChangePin:
			Utility.trackEvent(getClass().getSimpleName(),"Press on change pin", "Open change pin screen");

			Intent intent = new Intent(context, ChangePinActivity.class);
			startActivity(intent);
			break;

		case R.id.storeContainer:
			Utility.trackEvent(getClass().getSimpleName(),"Goes for change store", "Open location page for change store");

			startActivity(new Intent(context, MyStoreActivity.class));

			break;

		case R.id.txtChangeStore:
			Utility.trackEvent(getClass().getSimpleName(),"Press on change store", "Open location page for change store");
			Intent locationIntent = new Intent(context, LocationActivity.class);
			locationIntent.putExtra("requestCode", Utility.KEY_CHANGE_STORE_PROFILE);
			// The same key is used as the request code and as the expected result code in
			// onActivityResult.
			startActivityForResult(locationIntent, Utility.KEY_CHANGE_STORE_PROFILE);
			break;
		}
	}

	/**
	 * Checks run in order and stop at the first failure, so with both names empty only the
	 * first-name field shows an error and takes focus. After trimming, the first name must be 1 to
	 * 50 characters and the last name 1 to 15; a 16-character last name is rejected.
	 */
	private boolean checkValidation() {
		String firstName = edt_firstname.getText().toString().trim();
		String lastName = edt_lastname.getText().toString().trim();

		if (TextUtils.isEmpty(firstName)) {
			edt_firstname.setError(getString(R.string.error_firstname));
			edt_firstname.requestFocus();
			return false;
		} else if (firstName.length() > 50) {
			edt_firstname.setError(getString(R.string.error_within_50_length));
			edt_firstname.requestFocus();
			return false;
		} else if (TextUtils.isEmpty(lastName)) {
			edt_lastname.setError(getString(R.string.error_lastname));
			edt_lastname.requestFocus();
			return false;
		} else if (lastName.length() > 15) {
			edt_lastname.setError(getString(R.string.error_within_15_length));
			edt_lastname.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * Sends the trimmed names plus a store id to the server. A null id means a save of the names
	 * only; a non-null id comes from a store picked in LocationActivity.
	 */
	public class UpdateUserProfileAsync extends BaseRestAsyncTask<Void, CommonResponse> {
		Dialog progressbarfull;
		String clientStoreId;
		RequestUpdateProfile requestUpdateProfile;

		public UpdateUserProfileAsync(String clientStoreId){
			this.clientStoreId = clientStoreId;
			RequestUpdateProfile updateProfile = new RequestUpdateProfile();
			// With no new id, the stored user's current store id is resent so the server keeps it.
			if(clientStoreId == null)
				updateProfile.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
			else
				updateProfile.setClientStoreId(clientStoreId);
			updateProfile.setUserToken(PrefUtils.getUser(context).getUserToken());
			// The trimmed text is sent, the same value that checkValidation checked.
			updateProfile.setFirstName(edt_firstname.getText().toString().trim());
			updateProfile.setLastName(edt_lastname.getText().toString().trim());
			requestUpdateProfile= updateProfile;
		}
		/**
		 * Shows a non-cancelable, undimmed progress dialog that both callbacks dismiss.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressbarfull = new Dialog(ProfileActivity.this.context);
			progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressbarfull.setContentView(R.layout.full_process_dialog);
			progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressbarfull.setCancelable(false);
			progressbarfull.show();
		}

		@Override
		protected Result<CommonResponse> doInBackground(Void... voids) {
			return PetesFreshApiService.getInstance().UpdateUserProfile(requestUpdateProfile);
		}
		/**
		 * Nulling the dialog after dismiss keeps a second dismiss from happening, and catching
		 * Exception and Error keeps a failed dismiss from stopping the error message below.
		 */
		@Override
		public void onFailure(RetrofitError retrofitError) {
			retrofitError.printStackTrace();
			if(progressbarfull != null){
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				}catch (Exception e){
					e.printStackTrace();
				}catch (Error e){
					e.printStackTrace();
				}
			}
			// A dialog appears only when Utility.showError returns a message.
			String errorMessage = Utility.showError(retrofitError,context);
			if(errorMessage != null)
				AlertUtil.showInfoDialog(context, errorMessage);
		}
		@Override
		public void onSuccess(CommonResponse commonResponse) {
			if(progressbarfull != null){
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				}catch (Exception e){
					e.printStackTrace();
				}catch (Error e){
					e.printStackTrace();
				}
			}
			// An error code of "1" is treated as success; any other code only shows the server's
			// details when they are non-empty.
			if(commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){
				// The stored user is read, changed and written back as a whole, so fields the
				// request did not touch keep their values.
				ResponseLogin updatedResponseLogin = PrefUtils.getUser(context);
				if(clientStoreId != null) {
					updatedResponseLogin.setClientStoreId(clientStoreId);
					updatedResponseLogin.setClientStoreName(clientStoreName);
				}
				updatedResponseLogin.setFirstName(edt_firstname.getText().toString().trim());
				updatedResponseLogin.setLastName(edt_lastname.getText().toString().trim());
				PrefUtils.setUser(context, updatedResponseLogin);
				// A store change refreshes the store label; a names-only save shows the server's
				// details text as an information dialog.
				if(clientStoreId != null) {
					if (PrefUtils.getUser(context).getClientStoreName() != null && !PrefUtils.getUser(context).getClientStoreName().equalsIgnoreCase("")) {
						txt_store.setText(PrefUtils.getUser(context).getClientStoreName());
					} else {
						txt_store.setText(getString(R.string.no_store_assigned));
					}
				}else{
					AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
				}
			}else {
				try {
					if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
						AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * A store is applied only when both the request code and the result code equal
	 * KEY_CHANGE_STORE_PROFILE; any other result, such as a back press, changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Utility.KEY_CHANGE_STORE_PROFILE) {
			if (resultCode == Utility.KEY_CHANGE_STORE_PROFILE) {
				// The id goes straight into a new update task, while the name waits in
				// clientStoreName until that task succeeds.
				String clientStoreId = data.getStringExtra("clientStoreId");
				clientStoreName = data.getStringExtra("clientStoreName");
				new UpdateUserProfileAsync(clientStoreId).execute();

			}
		}
	}

	/**
	 * Asks before leaving for ChangeUserNameActivity; onResume later reloads the email field from
	 * the stored user.
	 */
	private void createConfirmDialog(final Context context, String message) {

		final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
		dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
		WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
		// Dims the screen behind the dialog to 20 percent and adds the bounce animation style.
		WMLP.dimAmount = 0.2f;
		dialog.getWindow().setAttributes(WMLP);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setContentView(R.layout.custom_dialog_logout);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		Button saveBtn = (Button) dialog.findViewById(R.id.btnSave);
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		TextView txtMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
		txtMessage.setText(message);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
				Intent intent = new Intent(context, ChangeUserNameActivity.class);
				startActivity(intent);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		// The cast requires context to be an Activity; nothing is shown if the dialog is already
		// up or the activity is finishing.
		if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
			dialog.show();
		}
	}

	/**
	 * Fetches member number, barcode URL and total savings with the stored user token, and falls
	 * back to loginAsync whenever it cannot show savings from its own response.
	 */
	public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {
		Dialog progressbarfull;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressbarfull = new Dialog(ProfileActivity.this.context);
			progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressbarfull.setContentView(R.layout.full_process_dialog);
			progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressbarfull.setCancelable(false);
			progressbarfull.show();
		}

		@Override
		protected Result<GetMyCardAndSaveAmountDetails> doInBackground(
				Void... voids) {
			return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
		}
		/**
		 * The cached member number and barcode fill the card before loginAsync fetches the savings
		 * again.
		 */
		@Override
		public void onFailure(RetrofitError retrofitError) {
			retrofitError.printStackTrace();

			if(progressbarfull != null){
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				}catch (Exception e){
					e.printStackTrace();
				}catch (Error e){
					e.printStackTrace();
				}
			}
			txtMemberNo.setText(getString(R.string.member) + " " + PrefUtils.getUser(context).getMemberNumber());
			if(PrefUtils.getUser(context).getMyCardBarCodeImagePath()!=null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
				Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
			}
			new loginAsync().execute();
		}
		@Override
		public void onSuccess(GetMyCardAndSaveAmountDetails responseMyCard) {
			if(progressbarfull != null){
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				}catch (Exception e){
					e.printStackTrace();
				}catch (Error e){
					e.printStackTrace();
				}
			}
			// Only code "1" uses the response; any other code takes the same cached-values and
			// loginAsync path as a network failure.
			if (responseMyCard.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
				txtMemberNo.setText(getString(R.string.member) + " " + responseMyCard.getMemberNumber());
				if(responseMyCard.getBarCodeUrl()!=null && !responseMyCard.getBarCodeUrl().equalsIgnoreCase("")) {
					Utility.bindImage(context, responseMyCard.getBarCodeUrl(), imgBarcode);
				}

				// A null or empty string, or exactly "0", shows "$0.00"; any other value is parsed
				// as a double and formatted.
				if(responseMyCard.getTotalSavingsAmount()!=null && !responseMyCard.getTotalSavingsAmount().equalsIgnoreCase("") && !responseMyCard.getTotalSavingsAmount().equalsIgnoreCase("0")) {
					Double totalSaving =  Double.parseDouble(responseMyCard.getTotalSavingsAmount());
					NumberFormat formatter = NumberFormat.getInstance();
					formatter.setRoundingMode(RoundingMode.HALF_UP);
					// A whole amount drops the decimals: "12" gives "$12". Any fraction gets
					// exactly two places with HALF_UP: "12.5" gives "$12.50". The formatter
					// follows the default locale, so in English "1234.5" gives "$1,234.50".
					if(totalSaving%1 == 0){
						formatter.setMaximumFractionDigits(0);
						formatter.setMinimumFractionDigits(0);
					}else{
						formatter.setMaximumFractionDigits(2);
						formatter.setMinimumFractionDigits(2);
					}
					txtTotalSaving.setText("$" + formatter.format(totalSaving));
				}else{
					txtTotalSaving.setText("$0.00");
				}

			}
			else{
				txtMemberNo.setText(getString(R.string.member) + " " + PrefUtils.getUser(context).getMemberNumber());
				if(PrefUtils.getUser(context).getMyCardBarCodeImagePath()!=null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
					Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
				}
				new loginAsync().execute();
			}
		}
	}

	/**
	 * Logs in again with the stored email and PIN to get a fresh user record, including total
	 * savings, and shows that savings figure.
	 */
	public class loginAsync extends BaseRestAsyncTask<Void, ResponseLogin> {
		Dialog progressbarfull;
		RequestLogin requestLogin;
		/**
		 * Builds the request on the calling thread while context and preferences can be read; the
		 * local variable is copied into the field at the end.
		 */
		public loginAsync(){
			RequestLogin requestLogin = new RequestLogin();
			requestLogin.setUserName(PrefUtils.getPrefUserEmail(context));
			requestLogin.setPassword(PrefUtils.getPrefUserPIN(context));

			requestLogin.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
			requestLogin.setDeviceId(Utility.device_id);

			// The fixed customer id "1" and OS name "android" go with every request.
			requestLogin.setCustomerId("1");
			requestLogin.setMobileOS("android");
			// The version joins the os.version system property and Build.VERSION.INCREMENTAL, and
			// the model joins Build.MODEL and Build.PRODUCT, each with the second value in
			// parentheses.
			requestLogin.setMobileOSVersion(System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")");
			requestLogin.setMobileModel(android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")");
			this.requestLogin = requestLogin;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressbarfull = new Dialog(context);
			progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressbarfull.setContentView(R.layout.full_process_dialog);
			progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressbarfull.setCancelable(false);
			progressbarfull.show();

		}

		@Override
		protected Result<ResponseLogin> doInBackground(
				Void... voids) {
			return PetesFreshApiService.getInstance().createUserLogin(requestLogin);
		}
		@Override
		public void onFailure(RetrofitError retrofitError) {
			retrofitError.printStackTrace();
			if(progressbarfull != null){
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				}catch (Exception e){
					e.printStackTrace();
				}catch (Error e){
					e.printStackTrace();
				}
			}
			// A failed login leaves the savings at "$0.00" and does not change the stored user.
			txtTotalSaving.setText("$0.00");
		}
		@Override
		public void onSuccess(ResponseLogin responseLogin) {
			if(progressbarfull != null){
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				}catch (Exception e){
					e.printStackTrace();
				}catch (Error e){
					e.printStackTrace();
				}
			}
			if (responseLogin.getErrorMesasge().getErrorCode().equalsIgnoreCase("1") ) {
				// The whole stored user is replaced with the login response, so later reads of
				// PrefUtils.getUser see the server's values.
				PrefUtils.setUser(context, responseLogin);
				// Uses the same formatting rules as the card response, so "7" shows "$7" and
				// "7.25" shows "$7.25".
				if(responseLogin.getTotalSavingsAmount()!=null && !responseLogin.getTotalSavingsAmount().equalsIgnoreCase("") && !responseLogin.getTotalSavingsAmount().equalsIgnoreCase("0")) {
					Double totalSaving =  Double.parseDouble(responseLogin.getTotalSavingsAmount());
					NumberFormat formatter = NumberFormat.getInstance();
					formatter.setRoundingMode(RoundingMode.HALF_UP);
					if(totalSaving%1 == 0){
						formatter.setMaximumFractionDigits(0);
						formatter.setMinimumFractionDigits(0);
					}else{
						formatter.setMaximumFractionDigits(2);
						formatter.setMinimumFractionDigits(2);
					}
					txtTotalSaving.setText("$" + formatter.format(totalSaving));
				}else{
					txtTotalSaving.setText("$0.00");
				}
			}else{
				// Any error code other than "1" shows "$0.00" and keeps the previous stored user.
				txtTotalSaving.setText("$0.00");
			}
		}
	}

	/**
	 * Runs after returning from ChangeUserNameActivity or MyStoreActivity, so the email and store
	 * labels are reloaded here from the stored user.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		txt_email.setText(PrefUtils.getUser(context).getUsername());

		/*Mark whether the home screen is open*/
		if (IsHome) {
			isHomeScreenOpen = true;
		} else {
			isHomeScreenOpen = false;
		}

		// The flag is set elsewhere and is cleared here before the store label is refreshed, so
		// each change is shown once.
		if (Utility.isMakeMyStoreChange) {
			Utility.isMakeMyStoreChange = false;
			if (PrefUtils.getUser(context).getClientStoreName() != null && !PrefUtils.getUser(context).getClientStoreName().equalsIgnoreCase("")) {
				txt_store.setText(PrefUtils.getUser(context).getClientStoreName());
			} else {
				txt_store.setText(getString(R.string.no_store_assigned));
			}
		}
	}

	/**
	 * Math.round gives the nearest whole pixel: at density 1.5, 3 dp is 4.5, which rounds to 5 px.
	 */
	public int dpToPx(int dp) {
		DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
		// This uses the logical density, as the platform does. At density 2, 100 dp gives 200 px.
		return Math.round(dp * displayMetrics.density);
	}
}
