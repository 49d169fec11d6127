/*
 * Holds app-wide mutable counters and social profile links as public statics, and builds the app's
 * share sheet. shareApp asks the package manager for every activity that accepts plain-text
 * ACTION_SEND and turns each one into an explicit LabeledIntent that carries the promotion text.
 * It then hands the list to a system chooser as initial intents. Any failure along the way is
 * printed, and then no chooser appears.
 */
package com.renvivan.whatsappflashalert.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.Html;

import java.util.ArrayList;
import java.util.List;

public class FlashSettings {
    
    /**
     * These are public, non-final statics, so any class can change them for the rest of the
     * process; FlashToggleActivity copies flashCount into its repeat count when it is
     * constructed. flashDelay is in milliseconds.
     */
    public static int flashCount = 2;
    public static int flashIntensity = 2;
    public static int flashDelay = 300;
    public static int batteryPercentage = 0;

    public static String facebookPageDeepLink = "fb://page/0000000000000000";
    public static String facebookPageUrl = "https://www.facebook.com/pages/Example-Page/0000000000000000";
    public static String twitterProfileDeepLink = "twitter://user?screen_name=example_apps";
    public static String twitterProfileUrl = "https://twitter.com/example_apps";

    /**
     * The chooser's own target, emailIntent, carries HTML-parsed text and a subject. The per-app
     * entries built below differ only in whether the text is HTML-parsed, whether a subject is
     * added, and the MIME type.
     */
    @SuppressWarnings("deprecation")
    public static void shareApp(Activity activity) {
        try {
            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("I am using this free utilty app for WhatsApp Messenger " 
                    + "https://play.google.com/store/apps/details?id=com.example.whatsappflash install and check out its amazing features."));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Flash Alert for WhatsApp");
            emailIntent.setType("text/plain");

            final PackageManager pm = activity.getPackageManager();
            final Intent matchingIntent = new Intent(android.content.Intent.ACTION_SEND);
            matchingIntent.setType("text/plain");
            final Intent shareIntent = Intent.createChooser(emailIntent, "Share using");
            // resInfo is fetched once, before the loop changes emailIntent, and it comes from a
            // separate intent with the same action and type.
            final List<ResolveInfo> resInfo = pm.queryIntentActivities(matchingIntent, 0);
            final List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
            
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = resInfo.get(i);
                String packageName = ri.activityInfo.packageName;

                // Email-app packages get no list entry; instead emailIntent is pinned to that
                // package, and when several match, the last one in resInfo wins.
                if (packageName.contains("android.email")) {
                    emailIntent.setPackage(packageName);
                } 
                else if (packageName.contains("twitter") || packageName.contains("facebook")
                        || packageName.contains("mms") || packageName.contains("android.gm")
                        || packageName.contains("whatsapp")) {

                    Intent intent2 = new Intent();
                    // Each entry is an explicit intent aimed at the resolved activity's component,
                    // so the chooser launches exactly that activity.
                    intent2.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent2.setAction(Intent.ACTION_SEND);
                    intent2.setType("text/plain");

                    // The checks run in this order, so a package name that contains more than one
                    // of the substrings takes the first branch that matches.
                    if (packageName.contains("twitter")) {
                        // This branch, the next two and the last named one send the raw string
                        // with no subject; only the android.gm branch and the unmatched-package
                        // path add a subject and HTML parsing.
                        intent2.putExtra(Intent.EXTRA_TEXT, "I am using this free utilty app for WhatsApp Messenger " 
                                + "https://play.google.com/store/apps/details?id=com.example.whatsappflash install and check out its amazing features.");
                    } 
                    else if (packageName.contains("facebook")) {
                        intent2.putExtra(Intent.EXTRA_TEXT, "I am using this free utilty app for WhatsApp Messenger " 
                                + "https://play.google.com/store/apps/details?id=com.example.whatsappflash install and check out its amazing features.");
                    } 
                    else if (packageName.contains("mms")) {
                        intent2.putExtra(Intent.EXTRA_TEXT, "I am using this free utilty app for WhatsApp Messenger " 
                                + "https://play.google.com/store/apps/details?id=com.example.whatsappflash install and check out its amazing features.");
                    } 
                    else if (packageName.contains("android.gm")) {
                        intent2.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("I am using this free utilty app for WhatsApp Messenger " 
                                + "https://play.google.com/store/apps/details?id=com.example.whatsappflash install and check out its amazing features."));
                        intent2.putExtra(Intent.EXTRA_SUBJECT, "Flash Alert for WhatsApp");
                        // The android.gm entry alone switches its type to message/rfc822, after it
                        // has added both the subject and the HTML-parsed text.
                        intent2.setType("message/rfc822");
                    }
                    else if (packageName.contains("whatsapp")) {
                        intent2.putExtra(Intent.EXTRA_TEXT, "I am using this free utilty app for WhatsApp Messenger " 
                                + "https://play.google.com/store/apps/details?id=com.example.whatsappflash install and check out its amazing features.");
                    }
                    else {
                        intent2.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("I am using this free utilty app for WhatsApp Messenger " 
                                + "https://play.google.com/store/apps/details?id=com.example.whatsappflash install and check out its amazing features."));
                        intent2.putExtra(Intent.EXTRA_SUBJECT, "Flash Alert for WhatsApp");
                        intent2.setType("text/plain");
                    }

                    // The label and icon come from the resolved activity, and the package name is
                    // passed as the LabeledIntent's source package.
                    intentList.add(new LabeledIntent(intent2, packageName, ri.loadLabel(pm), ri.icon));
                }
                else {
                    // Packages that match none of the substrings still get an explicit entry with
                    // HTML-parsed text and a subject, so every non-email sender reaches the list.
                    Intent intent2 = new Intent();
                    intent2.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                    intent2.setAction(Intent.ACTION_SEND);
                    intent2.setType("text/plain");
                    intent2.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("I am using this free utilty app for WhatsApp Messenger " 
                            + "https://play.google.com/store/apps/details?id=com.example.whatsappflash install and check out its amazing features."));
                    intent2.putExtra(Intent.EXTRA_SUBJECT, "Flash Alert for WhatsApp");
                    intent2.setType("text/plain");
                    intentList.add(new LabeledIntent(intent2, packageName, ri.loadLabel(pm), ri.icon));
                }
            }

            // The entries appear in the chooser alongside the targets that resolve for emailIntent
            // itself.
            shareIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new LabeledIntent[intentList.size()]));
            activity.startActivity(shareIntent);
        }
        catch (Exception e) {
            // An exception raised before startActivity means no chooser is shown.
            e.printStackTrace();
        }
    }
}
