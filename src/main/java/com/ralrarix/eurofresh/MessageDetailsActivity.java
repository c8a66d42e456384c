/*
 * Displays the title and body of a single message passed by the list screen as the serializable
 * "messages" extra. initilaizeUI binds the views and fills them. Tapping the back image finishes
 * the screen and logs an analytics event. attachBaseContext wraps the context with
 * LocaleHelper.onAttach before the activity uses it.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.models.ResponseMessages;

/**
 * Activity for show message details screen.
 *
 */

public class MessageDetailsActivity extends Activity implements View.OnClickListener
{

    Context context;
    ImageView txtBack;
    TextView txtMessageTitle, txtMessageDetails;
    ResponseMessages.Messages messages;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_details);
        initilaizeUI();
    }

    private void initilaizeUI()
    {
        context = this;
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Removes the toolbar's default content insets so its custom views start at the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        // Null when the activity is started without the extra. In that case both text views keep
        // their layout defaults.
        messages = (ResponseMessages.Messages) getIntent().getSerializableExtra("messages");
        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        txtMessageTitle = (TextView) findViewById(R.id.txtMessageTitle);
        txtMessageDetails = (TextView) findViewById(R.id.txtMessageDetails);

        if (messages != null) {
            // Null or empty fields are skipped. Other text is trimmed before it is shown.
            if (messages.getTitle() != null && !messages.getTitle().equalsIgnoreCase("")) {
                txtMessageTitle.setText(messages.getTitle().trim());
            }
            if (messages.getDetails() != null && !messages.getDetails().equalsIgnoreCase("")) {
                txtMessageDetails.setText(messages.getDetails().trim());
            }
        }
    }


    @Override
    public void onClick(View view)
    {
        if (view.getId() == R.id.txtBack) {

            // The event is logged after finish() is called, since finishing only schedules the
            // activity to close.
            finish();
            Utility.trackEvent(getClass().getSimpleName(),
                    "Press Back on message details screen", "Close message details screen");
        }
    }

    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Every resource lookup in this activity goes through the context that LocaleHelper
        // returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

}
