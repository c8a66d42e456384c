/*
 * Builds a contact screen that loads store and company details plus a set of configurable links
 * from the web API, then shows them in text views and two lists. onCreate wires the views and a
 * link tap callback, then starts GetGlobalContactSettingsAsync. Its onSuccess fills the store
 * text, splits the link entries into social-media icons and plain links, sorts each part by
 * sequence number and joins them into getContactUrlLists. The same onClickInterface is handed to
 * both list adapters, and its openView finds the tapped entry in getContactUrlLists and opens it
 * in ViewWebViewActivity or a mail app. The WithoutLogin intent extra switches the screen into a
 * standalone mode with a back arrow and a locked drawer, and also decides which store id and
 * credentials the requests send.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.adapter.ContactUrlListAdapter;
import com.ralrarix.eurofresh.adapter.SocialMediaUrlListAdapter;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.GetContactUrlList;
import com.ralrarix.eurofresh.models.RequestGetCompanySettingsByStoreGroup;
import com.ralrarix.eurofresh.models.ResponseGetClientStore;
import com.ralrarix.eurofresh.models.ResponseGetClientStore.GetClientStores;
import com.ralrarix.eurofresh.webapi.EnvironmentConfig;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

/**
 * Extends BaseActivity and uses its frameLayout, toolbar views, menu, mDrawerLayout and
 * isHomeScreenOpen as inherited members; taps on the phone, website and support mail text views
 * come back to this class's own onClick.
 */
public class DynimicContactActivity extends BaseActivity implements View.OnClickListener {

    TextView txtGmailId,txtWelcomeText,txtStorName,txtAddressLine,txtTime,txtAppVersion;
    TextView txtMobileNo,txtSupportMailLink,txtWebsite;
    onClickInterface onClickInterface;
    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";
    Context context;
    int MY_PERMISSION_CALL=12;
    /**
     * Number handed to the dialer when txtMobileNo is tapped. setData sets it from a string
     * resource, setSelectedMyStoreData from the saved store, and each onSuccess from the digits of
     * the store phone, so whichever of these runs last decides the number.
     */
    String mobileNo;
    RecyclerView urlsList,socialIconsList;
    /**
     * Read once from the WithoutLogin extra in initializeUIControl; it later decides back
     * handling, the onResume flag, and which store id and token the requests send.
     */
    boolean withoutLogin;
    /**
     * getContactUrlLists is null until the first onSuccess, which is also when the adapters
     * holding onClickInterface are attached. Each success rebuilds it as all social entries
     * followed by all others, each part sorted by sequence number; the two split lists back the
     * two adapters.
     */
    ArrayList<GetContactUrlList> getContactUrlLists,noSocialMediaList;
    ArrayList<GetContactUrlList> socialMediaList;
    /**
     * Hidden in initializeUIControl and only made visible at the end of onSuccess, so after a
     * failed request the details stay hidden.
     */
    LinearLayout contactDetailsContainer;
    /**
     * Inflates the contact layout into the inherited frameLayout before initializeUIControl runs,
     * because every findViewById there depends on these views already being attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_dynimic_contact, frameLayout);
        initializeUIControl();
    }

    /**
     * Sets up the toolbar, looks up and wires the views, registers the link tap callback and only
     * then starts the settings request. The callback has to be in place first because onSuccess
     * hands the onClickInterface field to the adapters.
     */
    private void initializeUIControl()
    {
        context=DynimicContactActivity.this;
        txtToolbarTitle.setText(getString(R.string.contact));
        searchContainer.setVisibility(View.GONE);
        txtToolbarTitle.setVisibility(View.VISIBLE);

        // In standalone mode the title comes from the toolBarTitle extra, falling back to the
        // contact string when that extra is null or empty; the drawer menu is hidden and the
        // drawer is locked closed.
        withoutLogin=getIntent().getBooleanExtra("WithoutLogin",false);
        if(withoutLogin) {

            if(!TextUtils.isEmpty(getIntent().getStringExtra("toolBarTitle"))) {
                txtToolbarTitle.setText(getIntent().getStringExtra("toolBarTitle"));
            }else {
                txtToolbarTitle.setText(getString(R.string.contact));
            }
            menu.setVisibility(View.GONE);
            txtBaseBack.setVisibility(View.VISIBLE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // The back arrow finishes the screen and unlocks the drawer again, the same steps
            // onBackPressed takes in this mode, so the drawer is not left locked for the next
            // screen.
            txtBaseBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            });

        }

        urlsList=(RecyclerView) findViewById(R.id.urlsList);
        // Both lists turn nested scrolling off, so they do not dispatch nested scroll events to a
        // scrolling parent.
        urlsList.setNestedScrollingEnabled(false);
        urlsList.setLayoutManager(new LinearLayoutManager(context));

        socialIconsList=(RecyclerView) findViewById(R.id.socialIconsList);
        // The social icon list gets its GridLayoutManager only in onSuccess, where the column
        // count depends on how many icons arrived.
        socialIconsList.setNestedScrollingEnabled(false);




        txtWelcomeText=(TextView) findViewById(R.id.txtWelcomeText);

        txtMobileNo=(TextView) findViewById(R.id.txtMobileNo);
        txtMobileNo.setOnClickListener(this);

        txtWebsite=(TextView) findViewById(R.id.txtWebsite);
        txtWebsite.setOnClickListener(this);



        txtAppVersion=(TextView)findViewById(R.id.txtAppVersion);

        txtSupportMailLink=(TextView) findViewById(R.id.txtSupportMailLink);

        txtSupportMailLink.setOnClickListener(this);

        txtStorName=(TextView) findViewById(R.id.txtStorName);
        txtAddressLine=(TextView) findViewById(R.id.txtAddressLine);
        txtTime=(TextView) findViewById(R.id.txtTime);
        contactDetailsContainer=(LinearLayout) findViewById(R.id.contactDetailsContainer);
        contactDetailsContainer.setVisibility(View.GONE);

        // Handles a tap reported as a sequence number plus a kind. Only entries with a non-null
        // URL are acted on. A value that neither matches URL_REGEX nor contains @ is ignored
        // without any message.
        setOnClickInterface(new onClickInterface() {
            @Override
            public void openView(int SequenceNumber, boolean isSocialMedia) {
                GetContactUrlList probe=new GetContactUrlList();
                probe.setSequenceNumber(SequenceNumber);

                // The probe carries only a sequence number, so this lookup depends on
                // GetContactUrlList equality matching on that field. getContactUrlLists holds
                // social-media entries before the others, so a social entry is searched from the
                // front and a plain link from the back, and a shared number finds the tapped kind.
                int index=isSocialMedia ? getContactUrlLists.indexOf(probe) : getContactUrlLists.lastIndexOf(probe);
                // index is -1 when no entry carries that sequence number, for example if a later
                // onSuccess rebuilt the list without it.
                if(index!=-1 && getContactUrlLists.get(index).getUrl()!=null) {

                    Pattern urlPattern = Pattern.compile(URL_REGEX);
                    Matcher urlMatch = urlPattern.matcher(getContactUrlLists.get(index).getUrl());
                    if (urlMatch.find()) {
                        Utility.trackEvent(DynimicContactActivity.this.getClass().getSimpleName(), "Open "+getContactUrlLists.get(index).getUrl()+" url", "open webview");
                        Intent openwebview = new Intent(context, ViewWebViewActivity.class);
                        openwebview.putExtra("webTitle", getContactUrlLists.get(index).getSectionTitle());
                        openwebview.putExtra("url", getContactUrlLists.get(index).getUrl());
                        context.startActivity(openwebview);
                    } else if (getContactUrlLists.get(index).getUrl().contains("@")) {
                        Utility.trackEvent(DynimicContactActivity.this.getClass().getSimpleName(), "Open mailbox and send to" + getContactUrlLists.get(index).getUrl(), "open mailbox");
                        sendMail(getContactUrlLists.get(index).getUrl());
                    }
                }
            }
        });

        // This method starts only the global request. GetCompanySettingsAsync is a second task
        // with the same callback shape that reads a differently shaped response.
        new GetGlobalContactSettingsAsync().execute();

    }

    /**
     * Reads this app's own package info to show versionName after the lbl_app_version label, and
     * sets the dial number from the contact_full_no resource rather than from server data.
     */
    private void setData() {

        PackageManager manager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packageInfo.versionName;
        txtAppVersion.setText(getString(R.string.lbl_app_version)+version);
        mobileNo = getResources().getString(R.string.contact_full_no);

    }

    /**
     * Rewraps the view's current text in a SpannableString with one UnderlineSpan over its full
     * length, so it has to run after setText; a later setText with a plain string drops the
     * underline.
     */
    private void underLineText(TextView tagUS)
    {
        SpannableString commentString = new SpannableString(tagUS.getText().toString());
        commentString.setSpan(new UnderlineSpan(), 0, commentString.length(), 0);
        tagUS.setText(commentString);
    }


    /**
     * Fills the store name, address, hours, phone and version from the locally saved store list
     * instead of a server response. The store is looked up only when a user id is saved. With no
     * user id, or no store matching selectedStore, myStore stays null and no view is touched.
     */
    private void setSelectedMyStoreData(String selectedStore)
    {
        Log.v("TAG","client store id ===>"+PrefUtils.getUser(context).getClientStoreId());

        GetClientStores myStore = null;
        ResponseGetClientStore storeResponse = PrefUtils.getStore(context);

        // Looks up the selected store among the saved stores
        if(!PrefUtils.getPrefUserId(context).equalsIgnoreCase("")) {
            ResponseGetClientStore ResponseGetClientStoreF=new ResponseGetClientStore();
            // GetClientStores is an inner class, so the probe needs an enclosing
            // ResponseGetClientStore instance. Only its clientStoreId is set, so indexOf finds the
            // saved store only if GetClientStores equality compares that id.
            GetClientStores GetClientStoresObj=ResponseGetClientStoreF.new GetClientStores();


            GetClientStoresObj.setClientStoreId(selectedStore);




            int storeIndex=storeResponse.getGetClientStores().indexOf(GetClientStoresObj);
            if(storeIndex!=-1) {
                try {
                    myStore = storeResponse.getGetClientStores().get(storeIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if(myStore!=null) {
            try {

                // The number is split by position into the first three characters, the next three
                // and the rest; for example 1234567890 becomes (123) 456-7890. A null value, or
                // one shorter than six characters, throws inside the try, which prints the error
                // and leaves the view's previous text, though mobileNo has already been replaced.
                mobileNo = myStore.getStorePhoneNumber();
                String mobileString = "("+myStore.getStorePhoneNumber().substring(0,3)+") ";
                mobileString += mobileNo.substring(3,6)+"-";
                mobileString += mobileNo.substring(6,mobileNo.length());
                txtMobileNo.setText(mobileString);

            } catch (Exception e) {
                e.printStackTrace();
            }

            txtStorName.setText(myStore.getClientStoreName());
            // With a second address line the text is street, then city, comma, second line and zip
            // on the next row. The server paths in onSuccess instead put the second line on its
            // own row and add the state.
            if(myStore.getAddressLine2()!=null && !myStore.getAddressLine2().equalsIgnoreCase("")) {
                txtAddressLine.setText(myStore.getAddressLine1() + "\n" + myStore.getCity() + ", " + myStore.getAddressLine2() + " " + myStore.getZipCode());
            }
            else {
                txtAddressLine.setText(myStore.getAddressLine1() + "\n" + myStore.getCity() + " " + myStore.getZipCode());

            }
            // Hours are shown only when non-empty and the view is hidden otherwise, whereas
            // onSuccess leaves the view's visibility unchanged.
            if(myStore.getStoreTimings()!=null && !myStore.getStoreTimings().equalsIgnoreCase(""))
            {
                txtTime.setVisibility(View.VISIBLE);
                txtTime.setText(myStore.getStoreTimings());
            }
            else
            {
                txtTime.setVisibility(View.GONE);

            }



            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = packageInfo.versionName;
            // Here the label is the literal text App Version, not the lbl_app_version resource
            // used by setData and onSuccess.
            txtAppVersion.setText("App Version "+version);

        }
    }

    /**
     * Dispatches taps on the text views registered in initializeUIControl by view id. The phone
     * case uses ACTION_DIAL, which only opens the dialer with the number filled in and needs no
     * call permission; if no dialer app exists, a toast is shown instead of a crash.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.txtMobileNo:
                Utility.trackEvent(getClass().getSimpleName(), mobileNo, "dialer open");
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    // Example: after onSuccess stripped (123) 456-7890 down to 1234567890, the URI
                    // becomes tel:1234567890.
                    callIntent.setData(Uri.parse("tel:" + mobileNo));
                    startActivity(callIntent);
                }
                catch (ActivityNotFoundException ac) {
                    Toast.makeText(context, R.string.No_dial, Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.txtGmailId:
                Utility.trackEvent(getClass().getSimpleName(), txtGmailId.getText().toString(), "open mail box");
                sendMail(txtGmailId.getText().toString());
                break;

            case R.id.txtWebsite:
                Utility.trackEvent(getClass().getSimpleName(), "Open "+txtWebsite.getText().toString(), "open website");
                // Opens the displayed text itself as the URL, with no webTitle extra, unlike
                // openView, which passes the entry's section title.
                openWebsite(txtWebsite.getText().toString());
                break;
            case R.id.txtSupportMailLink:
                // Support mail taps are the only case here that sends no tracking event.
                sendMail(txtSupportMailLink.getText().toString());
                break;
        }
    }

    private void openWebsite(String url)
    {
        Intent openwebview=new Intent(context,ViewWebViewActivity.class);
        openwebview.putExtra("url",url);
        startActivity(openwebview);
    }
    /**
     * Builds an ACTION_SEND intent and looks for a Gmail handler among the activities that accept
     * it. Only when one is found does the intent get the app name plus - Support as subject, the
     * address as its single recipient and an explicit component. Otherwise the bare intent, with
     * no subject or recipient, is started and Android resolves the handler. A missing handler
     * becomes a toast.
     */
    private void sendMail(String mailAddress) {
        Intent sendMail = new Intent(Intent.ACTION_SEND);
        sendMail.setType("plain/text");
        ResolveInfo resolveInfo = null;

        // Prefer the Gmail app when it is installed
        PackageManager packManager = getPackageManager();
        List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(sendMail, 0);
        for (ResolveInfo candidate : resolvedInfoList) {
            // A match is either a package name ending in .gm or an activity class name containing
            // gmail in any case. The first match in the order queryIntentActivities returns wins.
            if (candidate.activityInfo.packageName.endsWith(".gm")
                    || candidate.activityInfo.name.toLowerCase().contains("gmail")) {
                resolveInfo = candidate;
                break;
            }
        }


        try {
            if (null != resolveInfo) {

                sendMail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" - Support");
                sendMail.putExtra(Intent.EXTRA_EMAIL, new String[]{ mailAddress });

                sendMail.setClassName(resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
            }
            startActivity(sendMail);
        }
        catch (ActivityNotFoundException ac) {
            Toast.makeText(context, R.string.no_email_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * After login, clears the inherited isHomeScreenOpen flag each time the screen comes to the
     * front; in standalone mode the flag is left as it is.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(!withoutLogin)
            isHomeScreenOpen = false;
    }

    /**
     * After login the inherited back behaviour runs. In standalone mode back finishes the screen
     * and unlocks the drawer that initializeUIControl locked, the same as the toolbar back arrow.
     */
    @Override
    public void onBackPressed() {
        if(!withoutLogin)
            super.onBackPressed();
        else
        {
            finish();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }


    /**
     * Callback shared by both adapters. It carries the tapped entry's sequence number and whether
     * it came from the social list, which openView uses to choose a front or back search in
     * getContactUrlLists.
     */
    public interface onClickInterface
    {
        public void openView(int SequenceNumber, boolean isSocialMedia);
    }
    /**
     * Stores the callback in the field that each onSuccess passes to new adapters; adapters built
     * before a later replacement keep the reference they were given.
     */
    public void setOnClickInterface(onClickInterface onclickControll)
    {
        this.onClickInterface=onclickControll;
    }




    //this is a async method to call WebService to get StoreTiming and Company Information
    public class GetCompanySettingsAsync extends BaseRestAsyncTask<Void,JsonElement> {
        /**
         * Full-screen progress dialog created in onPreExecute, then dismissed and cleared in
         * onFailure and onSuccess; the null check there skips dismissal once it has been cleared.
         */
        Dialog progressbarfull;

        /**
         * The dialog has a transparent window, no title and no dimming behind it, and
         * setCancelable(false) stops back from closing it, so it covers the screen until a
         * callback dismisses it.
         */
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

        /**
         * Prints the Retrofit error and dismisses the dialog, printing any Exception or Error that
         * dismiss throws. It shows an info dialog only when Utility.showError returns a message;
         * the contact details container stays hidden.
         */
        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String err;
            if ((err = Utility.showError(error, context)) != null) {
                AlertUtil.showInfoDialog(context, err);
            }
        }

        /**
         * Parses a response object whose StoreInfo member holds the store details and whose other
         * object members are taken as link entries. Everything runs inside one try, so any
         * escaping exception, such as a non-numeric SequenceNumber in Integer.parseInt, ends the
         * loop and keeps only the entries read so far; sorting and adapter setup still run
         * afterwards.
         */
        @Override
        public void onSuccess(JsonElement resp) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // Fresh lists on each call mean a repeated success replaces the links rather than
            // appending to them.
            getContactUrlLists=new ArrayList<>();
            socialMediaList=new ArrayList<>();
            noSocialMediaList=new ArrayList<>();

            try {
                Set<Map.Entry<String, JsonElement>> entries = resp.getAsJsonObject().entrySet();//will return members of your object
                for (Map.Entry<String, JsonElement> entry: entries) {

                    final String key=entry.getKey();
                    Log.v("list key",key);
                    if(key.equalsIgnoreCase("StoreInfo"))
                    {
                        // Each field read has its own catch, so a missing member (get returns
                        // null) or a JSON null blanks only that field instead of aborting the
                        // whole response.
                        if(entry.getValue().isJsonObject()) {
                            JsonObject companySettingObj = entry.getValue().getAsJsonObject();

                            String welcomeMessage = null;
                            try {
                                welcomeMessage = companySettingObj.get("WelcomeText").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}
                            txtWelcomeText.setText(welcomeMessage!=null?welcomeMessage:"");

                            String storeName = null;
                            try {
                                storeName = companySettingObj.get("ClientStoreName").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}
                            txtStorName.setText(storeName!=null?storeName:"");

                            String addressLine1 = null;
                            try {
                                addressLine1 = companySettingObj.get("AddressLine1").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}addressLine1=addressLine1!=null?addressLine1:"";

                            String addressLine2 = null;
                            try {
                                addressLine2 = companySettingObj.get("AddressLine2").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}


                            String city = null;
                            try {
                                city = companySettingObj.get("City").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}city=city!=null?city:"";

                            String zipCode = null;
                            try {
                                zipCode = companySettingObj.get("ZipCode").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}zipCode=zipCode!=null?zipCode:"";

                            String state = null;
                            try {
                                state = companySettingObj.get("State").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}state=state!=null?state:"";

                            // Example: AddressLine1 1 Main St, empty AddressLine2, City
                            // Springfield, State IL and ZipCode 12345 give two rows, 1 Main St and
                            // then Springfield, IL 12345; a non-empty second line adds a middle
                            // row.
                            if(addressLine2!=null && !addressLine2.equalsIgnoreCase("")) {
                                txtAddressLine.setText(addressLine1 + "\n" + addressLine2 + "\n" + city + ", " + state + " " + zipCode);
                            }
                            else {
                                txtAddressLine.setText(addressLine1 + "\n" + city +", "+state+ " " + zipCode);

                            }

                            String storeTimings = null;

                            try {
                                storeTimings = companySettingObj.get("StoreTimings").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}

                            // Hours get the fixed Hours label; when StoreTimings is missing or
                            // empty the view keeps whatever text it already had.
                            if(storeTimings!=null && !storeTimings.equalsIgnoreCase("")) {
                                txtTime.setText("Hours \n" + storeTimings);
                            }


                            String storePhoneNumber = null;
                            try {
                                storePhoneNumber = companySettingObj.get("StorePhoneNumber").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}

                            // TextUtils.isEmpty covers both null and empty, so the phone and
                            // website views are hidden in either case, and the null checks inside
                            // the later setText calls always pass.
                            if(TextUtils.isEmpty(storePhoneNumber)) {
                                txtMobileNo.setVisibility(View.GONE);
                            }
                            else {
                                txtMobileNo.setVisibility(View.VISIBLE);
                                txtMobileNo.setText(storePhoneNumber!=null?storePhoneNumber:"");
                                underLineText(txtMobileNo);
                            }


                            String webSiteURL = null;
                            try {
                                webSiteURL = companySettingObj.get("WebSiteURL").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}
                            if(TextUtils.isEmpty(webSiteURL)) {
                                txtWebsite.setVisibility(View.GONE);
                            }
                            else {
                                txtWebsite.setVisibility(View.VISIBLE);
                                txtWebsite.setText(webSiteURL!=null?webSiteURL:"");
                                underLineText(txtWebsite);
                            }


                            // Keeps only the digits for dialing, so (123) 456-7890 becomes
                            // 1234567890. A missing number gives an empty string, and the phone
                            // view is hidden in that case.
                            mobileNo = storePhoneNumber != null ? storePhoneNumber.replaceAll("\\D+", "") : "";
                        }
                    }
                    else  if(!key.equalsIgnoreCase("ErrorMessage") && !key.equalsIgnoreCase("EnableStoreEvents") && !key.equalsIgnoreCase("WebSiteURL"))
                    {
                        // Every other key except ErrorMessage, EnableStoreEvents and WebSiteURL is
                        // taken as a link entry when its value is a JSON object; values that are
                        // not objects are skipped.
                        if(entry.getValue().isJsonObject()) {
                            JsonObject urlEntryObj = entry.getValue().getAsJsonObject();

                            String sectionTitle = null;
                            try {
                                sectionTitle = urlEntryObj.get("Title").getAsString();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                            String url = null;
                            try {
                                url = urlEntryObj.get("Value").getAsString();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            String sequenceNumber = null;
                            try {
                                sequenceNumber = urlEntryObj.get("SequenceNumber").getAsString();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            String imgUrl = null;

                            try {

                                imgUrl = urlEntryObj.get("ImageURL").getAsString();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            String socalMedia=null;

                            try {

                                socalMedia = urlEntryObj.get("IsSocialMedia").getAsString();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                // IsSocialMedia falls back to false only when reading it throws;
                                // any value present other than true, compared ignoring case, also
                                // counts as not social.
                                socalMedia="false";
                            }

                            // Missing text fields become empty strings and a missing
                            // SequenceNumber becomes -1, so such entries sort ahead of numbered
                            // ones.
                            GetContactUrlList getContactUrlList = new GetContactUrlList(sectionTitle != null ? sectionTitle : "", url != null ? url : "", Integer.parseInt(sequenceNumber != null ? sequenceNumber : "-1"), imgUrl != null ? imgUrl : "");

                            boolean isValidURL = false;
                            if (url != null) {
                                Pattern urlPattern = Pattern.compile(URL_REGEX);
                                Matcher urlMatch = urlPattern.matcher(url);
                                if (urlMatch.find()) {
                                    isValidURL = true;
                                }
                            }
                            if (socalMedia.equalsIgnoreCase("true")) {
                                if (isValidURL && getContactUrlList != null)
                                    socialMediaList.add(getContactUrlList);
                            } else {
                                noSocialMediaList.add(getContactUrlList);
                            }

                        }
                    }

                }
            }catch(Exception ex){ex.printStackTrace();}

            // Collections.sort is stable, so entries sharing a sequence number keep the order in
            // which the response listed them.
            Collections.sort(socialMediaList, new Comparator<GetContactUrlList>() {
                @Override
                public int compare(GetContactUrlList o1, GetContactUrlList o2) {
                    return o1.getSequenceNumber().compareTo(o2.getSequenceNumber());
                }
            });

            Collections.sort(noSocialMediaList, new Comparator<GetContactUrlList>() {
                @Override
                public int compare(GetContactUrlList o1, GetContactUrlList o2) {
                    return o1.getSequenceNumber().compareTo(o2.getSequenceNumber());
                }
            });

            // Social entries come first and plain links after them; the front and back searches in
            // openView depend on this order.
            getContactUrlLists.addAll(socialMediaList);
            getContactUrlLists.addAll(noSocialMediaList);

            // More than one icon with an even count gives 4 columns, an odd count gives 3, and
            // zero or one icon gives 1. For example, 2 icons sit in one row of 4, while 5 icons
            // fill a row of 3 and part of a second.
            if (socialMediaList.size()>1 ) {
                if (socialMediaList.size() % 2 == 0) {
                    socialIconsList.setLayoutManager(new GridLayoutManager(context, 4));
                } else
                    socialIconsList.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                socialIconsList.setLayoutManager(new GridLayoutManager(context, 1));
            }



            // Both adapters share the one onClickInterface set in initializeUIControl, each over
            // its own split list.
            SocialMediaUrlListAdapter socialMediaUrlListAdapter=new SocialMediaUrlListAdapter(context,socialMediaList, onClickInterface);
            socialIconsList.setAdapter(socialMediaUrlListAdapter);

            ContactUrlListAdapter contactUrlListAdapter = new ContactUrlListAdapter(context, noSocialMediaList, onClickInterface);
            urlsList.setAdapter(contactUrlListAdapter);

            contactDetailsContainer.setVisibility(View.VISIBLE);




            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = packageInfo.versionName;
            txtAppVersion.setText(getString(R.string.lbl_app_version)+version);

        }

        /**
         * Picks the call by login mode. Standalone sends the literal 0 in the token position along
         * with storeGroupID, while after login it sends the saved user token and the user's client
         * store id.
         */
        @Override
        protected Result<JsonElement> doInBackground(Void... params) {
            String storeGroupID = "0";
            if ("FlavorAlpha".equals("FlavorBeta")){
                storeGroupID = "7";
            }

            if(withoutLogin)
                return PetesFreshApiService.getInstance().GetCompanySettings("0",storeGroupID);

            else
                return PetesFreshApiService.getInstance().GetCompanySettings(PrefUtils.getPrefUserToken(context),PrefUtils.getUser(context).getClientStoreId());
        }
    }



    //this is a async method to call WebService to get StoreTiming and Company Information
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void,JsonElement> {
        /**
         * Same dialog lifecycle as in GetCompanySettingsAsync: shown in onPreExecute, then
         * dismissed and nulled in either callback.
         */
        Dialog progressbarfull;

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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String err;
            if ((err = Utility.showError(error, context)) != null) {
                AlertUtil.showInfoDialog(context, err);
            }
        }

        /**
         * Reads a response with a CompanySettings object for the store text and a
         * SocialMediaSettings array for the links; other keys are ignored. Unlike
         * GetCompanySettingsAsync, both social and plain links must match URL_REGEX to be kept,
         * and this method also fills the support email view.
         */
        @Override
        public void onSuccess(JsonElement resp) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            getContactUrlLists=new ArrayList<>();
            socialMediaList=new ArrayList<>();
            noSocialMediaList=new ArrayList<>();

            try {
                Set<Map.Entry<String, JsonElement>> entries = resp.getAsJsonObject().entrySet();//will return members of your object
                for (Map.Entry<String, JsonElement> entry: entries) {

                    final String key=entry.getKey();
                    Log.v("list key",key);
                    // Keys are matched ignoring case, so CompanySettings and companysettings are
                    // treated alike.
                    if(key.equalsIgnoreCase("CompanySettings"))
                    {
                        if(entry.getValue().isJsonObject()) {
                            JsonObject companySettingObj = entry.getValue().getAsJsonObject();

                            String welcomeMessage = null;
                            try {
                                welcomeMessage = companySettingObj.get("WelcomeText").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}
                            txtWelcomeText.setText(welcomeMessage!=null?welcomeMessage:"");

                            String storeName = null;
                            try {
                                storeName = companySettingObj.get("ClientStoreName").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}
                            txtStorName.setText(storeName!=null?storeName:"");

                            String addressLine1 = null;
                            try {
                                addressLine1 = companySettingObj.get("AddressLine1").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}addressLine1=addressLine1!=null?addressLine1:"";

                            String addressLine2 = null;
                            try {
                                addressLine2 = companySettingObj.get("AddressLine2").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}


                            String city = null;
                            try {
                                city = companySettingObj.get("City").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}city=city!=null?city:"";

                            String zipCode = null;
                            try {
                                zipCode = companySettingObj.get("ZipCode").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}zipCode=zipCode!=null?zipCode:"";

                            String state = null;
                            try {
                                state = companySettingObj.get("State").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}state=state!=null?state:"";

                            if(addressLine2!=null && !addressLine2.equalsIgnoreCase("")) {
                                txtAddressLine.setText(addressLine1 + "\n" + addressLine2 + "\n" + city + ", " + state + " " + zipCode);
                            }
                            else {
                                txtAddressLine.setText(addressLine1 + "\n" + city +", "+state+ " " + zipCode);

                            }

                            String storeTimings = null;
                            // The label defaults to Store Hours. Both reads share one try: if
                            // StoreTimings is present but StoreTimingLable is missing, the timings
                            // keep the default label, and if reading StoreTimings fails, the label
                            // is never read.
                            String storeTimingsLabel = "Store Hours";

                            try {
                                storeTimings = companySettingObj.get("StoreTimings").getAsString();
                                storeTimingsLabel = companySettingObj.get("StoreTimingLable").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}

                            if(storeTimings!=null && !storeTimings.equalsIgnoreCase("")) {
                                txtTime.setText(storeTimingsLabel +"\n" +storeTimings);
                            }


                            String storePhoneNumber = null;
                            try {
                                storePhoneNumber = companySettingObj.get("StorePhoneNumber").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}

                            if(TextUtils.isEmpty(storePhoneNumber)) {
                                txtMobileNo.setVisibility(View.GONE);
                            }
                            else {
                                txtMobileNo.setVisibility(View.VISIBLE);
                                txtMobileNo.setText(storePhoneNumber!=null?storePhoneNumber:"");
                                underLineText(txtMobileNo);
                            }


                            String webSiteURL = null;
                            try {
                                webSiteURL = companySettingObj.get("WebSiteURL").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}
                            if(TextUtils.isEmpty(webSiteURL)) {
                                txtWebsite.setVisibility(View.GONE);
                            }
                            else {
                                txtWebsite.setVisibility(View.VISIBLE);
                                txtWebsite.setText(webSiteURL!=null?webSiteURL:"");
                                underLineText(txtWebsite);
                            }

                            String supportEmail = null;
                            try {
                                supportEmail = companySettingObj.get("SupportEmail").getAsString();
                            }catch(Exception ex){ex.printStackTrace();}

                            // Only this code makes the support email view visible; when
                            // SupportEmail is empty, the view keeps the visibility the layout gave
                            // it.
                            if(!TextUtils.isEmpty(supportEmail)) {
                                txtSupportMailLink.setVisibility(View.VISIBLE);
                                txtSupportMailLink.setText(supportEmail!=null?supportEmail:"");
                                underLineText(txtSupportMailLink);
                            }


                            mobileNo = storePhoneNumber != null ? storePhoneNumber.replaceAll("\\D+", "") : "";
                        }
                    }
                    else  if(key.equalsIgnoreCase("SocialMediaSettings"))
                    {

                        // Here the link entries arrive as an array rather than as separate
                        // members; a value that is not an array leaves both lists empty.
                        if(entry.getValue().isJsonArray()) {
                            JsonArray urlListAry=entry.getValue().getAsJsonArray();

                            for (int i=0;i<urlListAry.size();i++)
                            {
                                // getAsJsonObject throws for an element that is not an object,
                                // which escapes the per-field catches and ends parsing through the
                                // outer catch, keeping the entries already added.
                                JsonObject urlEntryObj = urlListAry.get(i).getAsJsonObject();

                                String sectionTitle = null;
                                try {
                                    sectionTitle = urlEntryObj.get("Title").getAsString();
                                }catch(Exception ex){ex.printStackTrace();}

                                String url = null;
                                try {
                                    url = urlEntryObj.get("Value").getAsString();
                                }catch(Exception ex){ex.printStackTrace();}

                                String sequenceNumber = null;
                                try {
                                    sequenceNumber = urlEntryObj.get("SequenceNumber").getAsString();
                                }catch(Exception ex){ex.printStackTrace();}

                                String imgUrl = null;
                                try {
                                    imgUrl = urlEntryObj.get("ImageURL").getAsString();
                                }catch(Exception ex){ex.printStackTrace();}

                                String socalMedia=null;

                                try {

                                    socalMedia = urlEntryObj.get("IsSocialMedia").getAsString();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                    socalMedia="false";
                                }

                                // Same defaults as in the other task: empty strings for missing
                                // text and -1 for a missing sequence number, while a non-numeric
                                // one throws and stops the array loop.
                                GetContactUrlList getContactUrlList=new GetContactUrlList(sectionTitle!=null?sectionTitle:"",url!=null?url:"",Integer.parseInt(sequenceNumber!=null?sequenceNumber:"-1"),imgUrl!=null?imgUrl:"");

                                boolean isValidURL=false;
                                if(url!=null) {
                                    Pattern urlPattern = Pattern.compile(URL_REGEX);
                                    Matcher urlMatch = urlPattern.matcher(url);
                                    if (urlMatch.find()) {
                                        isValidURL = true;
                                    }
                                }

                                if(socalMedia.equalsIgnoreCase("true")) {
                                    if (isValidURL && getContactUrlList != null) {

                                        socialMediaList.add(getContactUrlList);
                                    }
                                }
                                else
                                {
                                    // Because plain entries also need a URL_REGEX match here,
                                    // every URL loaded by this task matches the pattern, and
                                    // openView takes its web view branch for them.
                                    if (isValidURL && getContactUrlList != null) {

                                        noSocialMediaList.add(getContactUrlList);
                                    }
                                }
                            }
                        }

                    }

                }
            }catch(Exception ex){ex.printStackTrace();}

            Collections.sort(socialMediaList, new Comparator<GetContactUrlList>() {
                @Override
                public int compare(GetContactUrlList o1, GetContactUrlList o2) {
                    return o1.getSequenceNumber().compareTo(o2.getSequenceNumber());
                }
            });

            Collections.sort(noSocialMediaList, new Comparator<GetContactUrlList>() {
                @Override
                public int compare(GetContactUrlList o1, GetContactUrlList o2) {
                    return o1.getSequenceNumber().compareTo(o2.getSequenceNumber());
                }
            });

            // Rebuilt in the same social-first order that the front and back searches in openView
            // rely on.
            getContactUrlLists.addAll(socialMediaList);
            getContactUrlLists.addAll(noSocialMediaList);

            // Same column rule as in the other task: for example, 3 icons give 3 columns, 4 icons
            // give 4 and a single icon gives 1.
            if (socialMediaList.size()>1 ) {
                if (socialMediaList.size() % 2 == 0) {
                    socialIconsList.setLayoutManager(new GridLayoutManager(context, 4));
                } else
                    socialIconsList.setLayoutManager(new GridLayoutManager(context, 3));
            } else {
                socialIconsList.setLayoutManager(new GridLayoutManager(context, 1));
            }



            SocialMediaUrlListAdapter socialMediaUrlListAdapter=new SocialMediaUrlListAdapter(context,socialMediaList, onClickInterface);
            socialIconsList.setAdapter(socialMediaUrlListAdapter);
            ContactUrlListAdapter contactUrlListAdapter=new ContactUrlListAdapter(context,noSocialMediaList, onClickInterface);
            urlsList.setAdapter(contactUrlListAdapter);

            // The container is shown only after both adapters are set, so the details appear in
            // one step once parsing ends, with whatever parsing managed to read.
            contactDetailsContainer.setVisibility(View.VISIBLE);




            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                packageInfo = manager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String version = packageInfo.versionName;
            // This version label puts a space between the lbl_app_version text and the version
            // name, unlike the other places that set it.
            txtAppVersion.setText(getString(R.string.lbl_app_version)+" "+version);

        }

        /**
         * Builds the request from the app_name and client_id string resources and the store group
         * from EnvironmentConfig.GetClientStore(), then picks the store id by login mode before
         * calling the service.
         */
        @Override
        protected Result<JsonElement> doInBackground(Void... params) {

            RequestGetCompanySettingsByStoreGroup requestGetCompanySettingsByStoreGroup=new RequestGetCompanySettingsByStoreGroup();
            requestGetCompanySettingsByStoreGroup.setClientAppName(getString(R.string.app_name));
            requestGetCompanySettingsByStoreGroup.setClientId(getString(R.string.client_id));
            requestGetCompanySettingsByStoreGroup.setStoreGroupId(EnvironmentConfig.GetClientStore());
            // Standalone mode takes the store id from Utility.getStoreIdForContactBeforeLogin(),
            // while after login it sends the saved user's client store id, which requires a user
            // to be saved.
            if(withoutLogin)
              requestGetCompanySettingsByStoreGroup.setStoreId(Utility.getStoreIdForContactBeforeLogin());
            else
              requestGetCompanySettingsByStoreGroup.setStoreId(PrefUtils.getUser(context).getClientStoreId());



            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfoByStoreGroup(requestGetCompanySettingsByStoreGroup);
        }
    }

}
