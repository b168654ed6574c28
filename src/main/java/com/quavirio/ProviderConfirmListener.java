/*
 * Yes-button handler for the confirmation about leaving the app. It copies the chosen target's
 * message to the clipboard through OrderDetails, then opens the target's URL in whatever app
 * handles a view intent. The target is taken from the list and position given at construction.
 */
package com.quavirio;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quavirio.model.OrderTarget;
import com.quavirio.data.DialogUtil;

import java.util.ArrayList;

final class ProviderConfirmListener implements DialogInterface.OnClickListener {
    final ProviderItemClickListener parent;
    private final ArrayList items;
    private final int position;

    ProviderConfirmListener(ProviderItemClickListener parent, ArrayList items, int position) {
        this.parent = parent;
        this.items = items;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        parent.details.copyToClipboard(((OrderTarget) items.get(position)).getMessage());

        String url  = ((OrderTarget) items.get(position)).getUrl();
        if ( !url.contains("http://") && !url.contains("https://") ){
            url = "http://"+url;
        }

        // start browsing to the our target
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            parent.details.startActivity(intent);
        }
        catch (Exception e)
        {
            // Any failure to parse or open the URL is caught and shown as a dialog on
            // OrderDetails.appContext.
            DialogUtil.showDialog( "Error", "Error Loading the target site", OrderDetails.appContext);
        }
    }
}
