/*
 * Draws the home-screen toggle widget and points its tap at the UPDATE_WIDGET broadcast that
 * ReceiveWidget handles. onUpdate seeds the shared flag ReceiveWidget.UseApp from saved state, and
 * buildButtonPendingIntent flips that flag whenever it is called.
 */
package mirabex.apps.callblocker.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import mirabex.apps.callblocker.R;
import mirabex.apps.callblocker.TextEnable;

public class ProviderWidget extends AppWidgetProvider {

    Context mContext;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_enable_disable);
        // Starts from the saved state, as ReceiveWidget does on "callblocker.widget.ACTIVE".
        ReceiveWidget.UseApp = TextEnable.getEnableApp(context);
        updateViews.setOnClickPendingIntent(R.id.ivWidget, buildButtonPendingIntent(context));
        pushWidgetUpdate(context, updateViews);
    }

    /**
     * Flips UseApp as a side effect: a saved state of 1 becomes 0 here, so the next tap makes
     * ReceiveWidget show the enable image and pass "0". Request code 0 with FLAG_UPDATE_CURRENT
     * keeps a single pending intent for this action.
     */
    public static PendingIntent buildButtonPendingIntent(Context context) {
        if (ReceiveWidget.UseApp==0){
            ReceiveWidget.UseApp=1;
        }else {
            ReceiveWidget.UseApp=0;
        }
        Intent intent = new Intent();
        intent.setAction("mirabex.apps.callblocker.widget.UPDATE_WIDGET");
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Targets the ComponentName, so every instance of this widget gets the same views.
     */
    public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
        ComponentName myWidget = new ComponentName(context, ProviderWidget.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(myWidget, remoteViews);
    }

}
