/*
 * Shows the user's messages from the server in a swipeable list and lets the user delete one or
 * open it in MessageDetailsActivity. initializeUIControl installs a MessageInterface and then
 * starts GetMessagesListAsync. The adapter calls back into that interface with row positions. The
 * fetch task puts up a non-cancelable progress dialog and requests the list with the stored user
 * token. When the server returns code "1", it replaces messagesArrayList and builds a new adapter.
 * The static messageActivity holds the live instance from initializeUIControl until onDestroy, so
 * refreshDataWhileReceiveNotification can be reached from outside the screen.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.adapter.MessageListAdapter1;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.RequestDeleteMessage;
import com.ralrarix.eurofresh.models.ResponseMessages;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Activity for show messages to user, user can delete a message and see details of any message.
 *
 */

public class MessageActivity extends BaseActivity
{

    /**
     * Set to this in initializeUIControl and used by both tasks for dialogs, preferences and error
     * alerts.
     */
    Context context;
    RecyclerView allMessagesList;
    /**
     * Null before initializeUIControl runs and again after onDestroy, so callers must check it
     * before use.
     */
    public static Context messageActivity;
    /**
     * Null until the first fetch that returns at least one message. Positions given to
     * MessageInterface index into this list.
     */
    ArrayList<ResponseMessages.Messages> messagesArrayList;
    MessageInterface messageInterface;
    MessageListAdapter1 listAdapter;
    TextView txtNoMessage;
    /**
     * Only logs scroll state changes. It is attached again each time a fetch installs a new
     * adapter.
     */
    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener()
    {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            super.onScrollStateChanged(recyclerView, newState);
            Log.e("ListView", "onScrollStateChanged");
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Inflates into the inherited frameLayout instead of calling setContentView, so the screen
        // sits inside the base layout. The base layout's toolbar title and search container are
        // adjusted below.
        getLayoutInflater().inflate(R.layout.activity_messages, frameLayout);
        initializeUIControl();

    }

    private void initializeUIControl()
    {
        context = this;
        messageActivity = this;
        txtToolbarTitle.setText(R.string.title_messages);
        searchContainer.setVisibility(View.GONE);
        txtNoMessage = findViewById(R.id.txtNoMessage);
        txtNoMessage.setVisibility(View.GONE);

        allMessagesList = findViewById(R.id.allMessagesList);


        // The interface has to be set before the fetch starts, because onSuccess passes
        // messageInterface to the new adapter.
        setMessageInterface(new MessageInterface()
        {
            @Override
            public void deleteMessage(int pos)
            {
                Utility.trackEvent(MessageActivity.this.getClass().getSimpleName(),
                        "Delete message", "delete to message");
                // The DeleteMessagesAsync constructor reads messagesArrayList.get(pos) right away
                // on this thread, so pos must be a valid index into the current list.
                new DeleteMessagesAsync(pos).execute();
            }

            @Override
            public void detailsMessage(int pos)
            {
                // Does nothing when no list has been loaded. The chosen message travels as the
                // "messages" extra that MessageDetailsActivity reads back.
                if (messagesArrayList != null && messagesArrayList.size() > 0) {
                    Utility.trackEvent(MessageActivity.this.getClass().getSimpleName(),
                            "Open message details page", "open message details page");
                    Intent intent = new Intent(context, MessageDetailsActivity.class);
                    intent.putExtra("messages", messagesArrayList.get(pos));
                    startActivity(intent);
                }
            }
        });
        new GetMessagesListAsync().execute();
    }

    /**
     * Refresh message list when receive push notification.
     */
    public void refreshDataWhileReceiveNotification()
    {
        // AsyncTask.execute must run on the main thread, and a notification callback may arrive on
        // another thread, so the fetch is posted to the UI thread.
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                new GetMessagesListAsync().execute();
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        isHomeScreenOpen = false;
    }

    /**
     * Interface for delete and view details of message.
     */
    public interface MessageInterface
    {
        /**
         * pos is the row's index in messagesArrayList.
         */
        void deleteMessage(int pos);

        void detailsMessage(int pos);
    }

    /**
     * Set listner interface for delete and view detils of messages
     *
     * @param messageInterface
     */
    public void setMessageInterface(MessageInterface messageInterface)
    {
        this.messageInterface = messageInterface;
    }

    /**
     * AsyncTask for get message list from server
     */
    public class GetMessagesListAsync extends BaseRestAsyncTask<Void, ResponseMessages>
    {
        /**
         * Nulled after it is dismissed, so a later callback skips the dismiss.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The transparent, untitled, undimmed dialog cannot be cancelled, which blocks input
            // until onSuccess or onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        public void onFailure(RetrofitError error)
        {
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

            // Utility.showError returns either text to show or null. Only non-null text produces
            // an alert.
            String showErrorMessage = Utility.showError(error, context);
            if (showErrorMessage != null)
                AlertUtil.showInfoDialog(context, showErrorMessage);
        }

        @Override
        public void onSuccess(ResponseMessages responseObject)
        {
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
            // Code "1" is treated as success. Any other code falls through to showing the server's
            // errorDetails.
            if ((responseObject.getErrorMessage().getErrorCode()).equalsIgnoreCase("1")) {
                // A null or empty list shows the "no message" text and hides the RecyclerView
                // instead.
                if (responseObject.getGetClientMessages() != null && responseObject.getGetClientMessages().size() > 0) {

                    messagesArrayList = responseObject.getGetClientMessages();
                    txtNoMessage.setVisibility(View.GONE);
                    allMessagesList.setVisibility(View.VISIBLE);
                    // A fresh adapter is built on every fetch. Mode.Multiple from the swipe
                    // library lets several rows stay swiped open at once.
                    listAdapter = new MessageListAdapter1(
                            context, responseObject.getGetClientMessages(), messageInterface);

                    allMessagesList.setLayoutManager(new LinearLayoutManager(context));
                    listAdapter.setMode(Attributes.Mode.Multiple);
                    allMessagesList.setAdapter(listAdapter);
                    allMessagesList.setOnScrollListener(onScrollListener);


                } else {
                    txtNoMessage.setVisibility(View.VISIBLE);
                    allMessagesList.setVisibility(View.GONE);
                }
            } else {
                try {
                    // Blank details produce no alert. Any exception while reading them is only
                    // logged.
                    if (responseObject.getErrorMessage().getErrorDetails() != null &&
                            !responseObject.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseObject.getErrorMessage().
                                getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected com.ralrarix.eurofresh.async.Result<ResponseMessages> doInBackground(Void... voids)
        {
            CommonPostRequest requestData = new CommonPostRequest();
            // The language code is fixed at "1" and the request body is an empty
            // CommonPostRequest. Only the token identifies the user.
            String languageCode = "1";
            String userToken = PrefUtils.getPrefUserToken(context);

            return PetesFreshApiService.getInstance().getMessagesList(
                    languageCode, userToken, requestData);
        }
    }

    /**
     * Async task for delete message from server and remove it from message list.
     */
    public class DeleteMessagesAsync extends BaseRestAsyncTask<Void, CommonResponse>
    {
        Dialog progressbarfull;
        /**
         * Keeps the message object itself rather than its position, so onSuccess removes the right
         * item even if the list has changed.
         */
        ResponseMessages.Messages message;
        RequestDeleteMessage requestDeleteMessage;

        /**
         * Runs on the caller's thread and builds the request immediately. Example: deleting row 2
         * captures messagesArrayList.get(2) and its message id before any network work begins.
         */
        public DeleteMessagesAsync(int pos)
        {
            this.message = messagesArrayList.get(pos);
            RequestDeleteMessage requestDeleteMessage = new RequestDeleteMessage();
            requestDeleteMessage.setUserToken(PrefUtils.getPrefUserToken(context));
            requestDeleteMessage.setMessageId(messagesArrayList.get(pos).getMessageId());
            this.requestDeleteMessage = requestDeleteMessage;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Non-cancelable for the same reason as the fetch dialog: input stays blocked until
            // the server answers.
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        public void onFailure(RetrofitError error)
        {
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

            String showErrorMessage = Utility.showError(error, context);
            if (showErrorMessage != null)
                AlertUtil.showInfoDialog(context, showErrorMessage);
        }

        @Override
        public void onSuccess(CommonResponse responseObject)
        {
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
            // Uses the same success code "1" as the fetch.
            if ((responseObject.getErrorMessage().getErrorCode()).equalsIgnoreCase("1")) {

                // The row is removed only after the server confirms with code "1". Otherwise the
                // list is left as it was. The message itself is removed, since a refresh may have
                // replaced the list in the meantime.
                messagesArrayList.remove(message);
                listAdapter.notifyDataSetChanged();
            } else {
                try {
                    if (responseObject.getErrorMessage().getErrorDetails() != null &&
                            !responseObject.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseObject.getErrorMessage().
                                getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected com.ralrarix.eurofresh.async.Result<CommonResponse> doInBackground(Void... voids)
        {

            // Runs in the background and sends the request that the constructor prepared.
            return PetesFreshApiService.getInstance().DeleteUserMessage(
                    requestDeleteMessage);
        }
    }

    @Override
    public void onBackPressed()
    {
        // Finishes this screen, then starts HomeActivity only when
        // HomeActivity.HomeActivityContext is null.
        finish();
        if (HomeActivity.HomeActivityContext == null) {
            startActivity(new Intent(this, HomeActivity.class));
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Clears the static reference so refreshes stop reaching this screen once it is destroyed.
        messageActivity = null;
    }
}
