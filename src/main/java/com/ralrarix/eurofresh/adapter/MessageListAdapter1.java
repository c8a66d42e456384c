/*
 * Binds each message in the activity's list to a row_message row and turns taps on the row or its
 * delete icon into calls on MessageActivity.MessageInterface. The adapter keeps the list it was
 * given rather than a copy, so the row count always follows that list's size. Removing a message
 * there and then notifying the adapter is what updates the rows.
 */
package com.ralrarix.eurofresh.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.util.Attributes;
import com.ralrarix.eurofresh.MessageActivity;
import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.models.ResponseMessages;

import java.util.ArrayList;

/**
 * Rows of the message inbox: the title and a delete control. A tap on the row opens the message.
 * Both callbacks get the row's current adapter position, which indexes the activity's list.
 */
public class MessageListAdapter1 extends RecyclerView.Adapter<MessageListAdapter1.MessageViewHolder> {
    Context context;
    ArrayList<ResponseMessages.Messages> messagesArrayList;
    MessageActivity.MessageInterface messageInterface;
    Attributes.Mode mode = Attributes.Mode.Single;

    /**
     * Stores the caller's list by reference, so the activity's later changes show here after a
     * notify call.
     */
    public MessageListAdapter1(Context context, ArrayList<ResponseMessages.Messages> messagesArrayList, MessageActivity.MessageInterface messageInterface) {
        this.context = context;
        this.messagesArrayList = messagesArrayList;
        this.messageInterface = messageInterface;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because the RecyclerView attaches the row itself; the
        // parent is passed only so the row's layout params are applied.
        View view = LayoutInflater.from(context).inflate(R.layout.row_message, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MessageViewHolder holder, int position) {
        holder.txtMessageTitle.setText(messagesArrayList.get(position).getTitle());
        // Listeners are set again on every bind because holders are recycled. Each listener reads
        // the position when tapped, not the position it was bound at, so it stays right after rows
        // above it are removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageInterface.detailsMessage(holder.getAdapterPosition());
            }
        });
        holder.imgDeleteMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageInterface.deleteMessage(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return messagesArrayList.size();
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView txtMessageTitle;
        ImageView imgDeleteMessage;

        public MessageViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once per holder, so binding only sets the text and the
            // listeners.
            txtMessageTitle = (TextView) itemView.findViewById(R.id.txtMessageTitle);
            imgDeleteMessage = (ImageView) itemView.findViewById(R.id.imgDeleteMessage);
        }
    }
}
