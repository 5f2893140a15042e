/*
 * Answers widget broadcasts by redrawing the toggle button from the shared UseApp flag and handing
 * that state to TextEnable.fTextCreate. UPDATE_WIDGET, sent by a tap, applies the flag as
 * ProviderWidget left it, while "callblocker.widget.ACTIVE" first reloads the flag from
 * TextEnable.getEnableApp.
 */
package mirabex.apps.callblocker.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import mirabex.apps.callblocker.R;
import mirabex.apps.callblocker.TextEnable;

public class ReceiveWidget extends BroadcastReceiver {

    /**
     * Shared with ProviderWidget, which flips it whenever it builds the tap intent.
     */
    public static int UseApp=1;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("mirabex.apps.callblocker.widget.UPDATE_WIDGET")) {
            updateWidgetPictureAndButtonListener(context);
        }

        if(intent.getAction().equals("callblocker.widget.ACTIVE")) {
            if (TextEnable.getEnableApp(context)==1){
                UseApp=1;
            }else {
                UseApp=0;
            }
            updateWidgetPictureAndButtonListener(context);
        }

    }

    /**
     * With UseApp 1 it shows the disable image and passes "1"; with 0 it shows the enable image
     * and passes "0". Rebuilding the click intent afterwards flips UseApp again, so the next tap
     * applies the opposite state.
     */
    private void updateWidgetPictureAndButtonListener(Context context) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_enable_disable);

        if (UseApp==1) {
            remoteViews.setInt(R.id.ivWidget, "setBackgroundResource", R.drawable.widgetdisable);
            TextEnable.fTextCreate("1", context);
        } else {
            remoteViews.setInt(R.id.ivWidget, "setBackgroundResource", R.drawable.widgetenable);
            TextEnable.fTextCreate("0", context);
        }

        remoteViews.setOnClickPendingIntent(R.id.ivWidget, ProviderWidget.buildButtonPendingIntent(context));
        ProviderWidget.pushWidgetUpdate(context.getApplicationContext(), remoteViews);
    }
}
