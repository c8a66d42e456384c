/*
 * Shows a list of terms fetched from the server, makes the user tick each one, and posts the
 * acceptance back. On creation, the callback object that the list adapter uses is set before
 * GetTermsListAsync runs. Its onSuccess then fills termsArrayList, totalUrlsSize and a fresh
 * idsArrayList, and the tick callbacks add to and remove from that list. Submit and back compare
 * the ticked count against totalUrlsSize. When the two match, submit runs SaveAcceptTermsAsync,
 * whose success path calls onBackPressed to close the screen. Tapping a term's link opens
 * ViewWebViewActivity with that term's title and URL.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.adapter.TermsListAdapter;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.GetTermsList;
import com.ralrarix.eurofresh.models.RequestSaveAcceptTerms;
import com.ralrarix.eurofresh.models.ResponseSaveAcceptTerms;
import com.ralrarix.eurofresh.view.GrayDividerItemDecoration;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.RetrofitError;

public class ViewTermsAndConditionActivity extends Activity implements View.OnClickListener {
    TextView txt_btn_submit;
    RecyclerView termsList;
    Context context;
    /**
     * Positions of ticked terms, stored as strings. It stays null until the terms list loads,
     * which is what lets submit and back simply finish before then.
     */
    ArrayList<String> idsArrayList;
    /**
     * Number of terms received, and so the ticked count that submit and back require.
     */
    int totalUrlsSize;
    ArrayList<GetTermsList.Terms> termsArrayList;
    /**
     * Accepts an optional http, https or ftp scheme or a www or ftp prefix, then lowercase host
     * labels joined by at least one dot, then an optional path or query starting with / or ?. A
     * value with no dot fails, and because no case-insensitive flag is used, uppercase letters in
     * the host also fail.
     */
    public static final String URL_REGEX = "^((https?|ftp)://|(www|ftp)\\.)?[a-z0-9-]+(\\.[a-z0-9-]+)+([/?].*)?$";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_terms_condition);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        txt_btn_submit = (TextView) findViewById(R.id.txt_btn_submit);
        txt_btn_submit.setOnClickListener(this);
        termsList = (RecyclerView) findViewById(R.id.termsList);
        termsList.setLayoutManager(new LinearLayoutManager(context));
        termsList.addItemDecoration(new GrayDividerItemDecoration(context));
        // Must be set before the list request completes, because onSuccess passes the
        // termsInterface field to the adapter.
        setTermsInterface(new termsInterface() {
            @Override
            public void openUrl(int postPosition) {
                Utility.trackEvent(this.getClass().getSimpleName(), "Press on link for open webview", "Press on link for open webview");
                // Taps are ignored while no terms are loaded.
                if (termsArrayList != null && termsArrayList.size() > 0) {
                    if (termsArrayList.get(postPosition).getURL() != null && !termsArrayList.get(postPosition).getURL().equals("")) {
                        Pattern p = Pattern.compile(URL_REGEX);
                        Matcher m = p.matcher(termsArrayList.get(postPosition).getURL());
                        // find is used, but the pattern is anchored with ^ and $, so the whole URL
                        // string has to match.
                        if (m.find()) {
                            Utility.trackEvent(this.getClass().getSimpleName(), "open " + termsArrayList.get(postPosition).getURL() + " webview", "open webview");

                            Intent openUrl = new Intent(context, ViewWebViewActivity.class);
                            openUrl.putExtra("title", termsArrayList.get(postPosition).getTitle());
                            openUrl.putExtra("url", termsArrayList.get(postPosition).getURL());
                            startActivity(openUrl);
                        } else {
                            Utility.trackEvent(this.getClass().getSimpleName(), "Url is not exits", "Url is not exits");

                            Toast.makeText(context, " Link is not exits.", Toast.LENGTH_SHORT).show();

                        }

                    } else {
                        Utility.trackEvent(this.getClass().getSimpleName(), "Url is not exits", "Url is not exits");

                        Toast.makeText(context, " Link is not exits.", Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void addToCheckedList(int postPosition) {
                // Stores the position as a String so that the matching remove call resolves to
                // remove(Object) and deletes by value; passing the int would remove by index
                // instead.
                idsArrayList.add(String.valueOf(postPosition));
            }

            @Override
            public void removeToCheckedList(int postPosition) {
                // Removes the first entry equal to this position's string. For example, unticking
                // position 3 removes "3" wherever it sits in the list.
                idsArrayList.remove(String.valueOf(postPosition));
            }
        });
        new GetTermsListAsync().execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.txt_btn_submit) {
            if (idsArrayList != null) {
                // The acceptance is sent only when the ticked count equals the term count. With 4
                // terms and 3 ticked, the reminder dialog is shown instead.
                if (idsArrayList.size() == totalUrlsSize) {
                    new SaveAcceptTermsAsync().execute();
                } else {
                    AlertUtil.showInfoDialog(context, "Please accept all of these terms.");
                }
            } else {
                finish();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back is blocked the same way until every term is ticked. This is also the exit taken
        // after a successful save.
        if (idsArrayList != null) {
            if (idsArrayList.size() == totalUrlsSize) {
                finish();
            } else {
                AlertUtil.showInfoDialog(context, "Please accept all of these terms.");
            }
        } else {
            finish();
        }
    }

    termsInterface termsInterface;

    public interface termsInterface {
        public void openUrl(int position);

        public void addToCheckedList(int position);

        public void removeToCheckedList(int position);

    }

    public void setTermsInterface(ViewTermsAndConditionActivity.termsInterface termsInterface) {
        this.termsInterface = termsInterface;
    }

    /**
     * Loads the terms with the stored user token, behind a progress dialog the user cannot cancel.
     */
    public class GetTermsListAsync extends BaseRestAsyncTask<Void, GetTermsList> {
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is transparent, untitled and undimmed, so only the layout's content
            // shows. requestWindowFeature has to run before setContentView, because Android
            // rejects it afterwards.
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
                    // Failures from dismiss are caught and only logged, so the response is still
                    // handled. Nulling the field prevents a second dismissal.
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }


            // Utility.showError turns the Retrofit error into text; when it returns null, no
            // dialog is shown.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }

        }

        @Override
        public void onSuccess(GetTermsList response) {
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

            // An offline message takes precedence over everything else. If it is non-null,
            // non-empty and not the literal text "null" in any case, it is shown and the rest of
            // the response is ignored.
            if (response.getErrorMessage().getOfflineMessage() != null && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getOfflineMessage());
                return;
            }
            // Error code "1" is the success case. Only here is the ticked list created and the
            // term count set, so a failed load leaves idsArrayList null and the screen can still
            // be closed.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                idsArrayList = new ArrayList<>();
                termsArrayList = response.getTerms();
                totalUrlsSize = response.getTerms().size();
                TermsListAdapter termsListAdapter = new TermsListAdapter(context, response.getTerms(), termsInterface);
                termsList.setAdapter(termsListAdapter);
            } else {
                try {
                    // Any other code shows the error details only when they are present and
                    // non-empty; exceptions while reading them are logged and swallowed.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        protected Result<GetTermsList> doInBackground(Void... params) {
            String userToken= PrefUtils.getPrefUserToken(context);
            return PetesFreshApiService.getInstance().GetTermsList(userToken);
        }
    }

    /**
     * Sends the acceptance with the device id, device token, user token and current time, behind
     * the same kind of progress dialog.
     */
    public class SaveAcceptTermsAsync extends BaseRestAsyncTask<Void, ResponseSaveAcceptTerms> {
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


            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }

        }

        @Override
        public void onSuccess(ResponseSaveAcceptTerms response) {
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

            if (response.getErrorMessage().getOfflineMessage() != null && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getOfflineMessage());
                return;
            }
            // On success the screen closes through onBackPressed, which finishes because submit
            // only runs once every term is ticked.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent(this.getClass().getSimpleName(), "Accept all terms and conditions",  "Accept all terms and conditions");

                onBackPressed();
            } else {
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        }

        @Override
        protected Result<ResponseSaveAcceptTerms> doInBackground(Void... params) {

            // Formats the time as month/day/four-digit year and 24-hour hours:minutes, using the
            // default locale and time zone.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm");
            String acceptDateTime = dateFormat.format(Calendar.getInstance().getTime());

            RequestSaveAcceptTerms request = new RequestSaveAcceptTerms();
            request.setDeviceId(Utility.device_id);
            request.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            request.setUserToken(PrefUtils.getPrefUserToken(context));
            request.setAcceptDateTime(acceptDateTime);
            return PetesFreshApiService.getInstance().SaveAcceptTerms(request);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach replaces the incoming base before it is
        // attached, so the activity's resources come from that returned context.
        newBase = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(newBase);
    }
}
