/*
 * No-button handler for the confirm dialog built in ProviderItemClickListener. It does nothing, so
 * choosing No only dismisses the dialog.
 */
package com.quavirio;

import android.content.DialogInterface;

final class ProviderCancelListener implements DialogInterface.OnClickListener {
    final ProviderItemClickListener parent;

    ProviderCancelListener(ProviderItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
