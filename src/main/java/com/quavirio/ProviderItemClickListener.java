/*
 * Each instance holds the target list and one position, and a tap branches on that target's name,
 * compared ignoring case. The social names start GigyaPost for a result and pass it the provider,
 * the message and the member, team and order ids it needs to post and to record the share. For the
 * other names a confirmation text naming the target is built; it is used only by the dialog
 * branch, whose Yes and No handlers get this listener along with the same list and position.
 */
package com.quavirio;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavirio.cache.OrderCache;
import com.quavirio.model.OrderTarget;

import java.util.ArrayList;

/**
 * Handles a tap on one order target. Twitter, Facebook and MySpace post in-app through GigyaPost.
 * Email opens a mail chooser. AppStore and Quavirio do nothing. Any other target asks before
 * copying its message and opening its URL.
 */
final class ProviderItemClickListener implements View.OnClickListener {
    final OrderDetails details;
    private final ArrayList items;
    private final int position;

    ProviderItemClickListener(OrderDetails orderDetails, ArrayList items, int position) {
        details = orderDetails;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        String confirmText = "Would you like to leave Brightwave to post a message to ";
        final String name = ((OrderTarget) items.get(position)).getName();

        if (name.equalsIgnoreCase("Twitter") || name.equalsIgnoreCase("Facebook") || name.equalsIgnoreCase("MySpace"))
        {
            Intent intent = new Intent(details, GigyaPost.class);
            Bundle b = new Bundle();
            b.putString("provider", ((OrderTarget) items.get(position)).getName());
            b.putString("message", ((OrderTarget) items.get(position)).getMessage());
            b.putString("member_id", OrderCache.account.getMember().getMemberId());
            b.putString("team_id", OrderCache.account.getTeam().getTeamId());
            b.putString("my_order_id", details.order.getMyOrderId());
            intent.putExtras(b);

            // Request code 2 is the same code ProofImageClickListener uses for ImageViewer, so
            // OrderDetails gets both results under one code.
            details.startActivityForResult(intent, 2);
        }
        else
        {
            confirmText +=  ((OrderTarget) items.get(position)).getName() +
                    "\n \n The message will be copied to clipboard";

            if (name.equalsIgnoreCase("Email"))
            {
                // The Email branch shows no confirmation and copies nothing. It starts the chooser
                // from the tapped view's context, with an empty subject and the target's message
                // as the body.
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("plain/text");
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, ((OrderTarget) items.get(position)).getMessage());
                view.getContext().startActivity(Intent.createChooser(sendIntent, "Send mail..."));
            }
            else if (!name.equalsIgnoreCase("AppStore") && !name.equalsIgnoreCase("Quavirio") && !name.equalsIgnoreCase("AppStore"))
            {
                new AlertDialog.Builder(details)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("")
                        .setMessage(confirmText)
                        .setPositiveButton("Yes", new ProviderConfirmListener(this, items, position))
                        .setNegativeButton("No", new ProviderCancelListener(this))
                        .create()
                        .show();
            }
        }
    }
}
