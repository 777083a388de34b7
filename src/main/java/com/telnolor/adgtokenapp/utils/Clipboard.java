package com.telnolor.adgtokenapp.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.shashank.sony.fancytoastlib.FancyToast;

/**
 * The clipboard manager is cached statically by copyToClipboard.
 */
public class Clipboard {
    private static ClipboardManager clipboardManager;

    //Copy for String
    public static void copyToClipboard(Activity activity, String text){
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clipData);
        FancyToast.makeText(activity, "Texto copiado",FancyToast.LENGTH_LONG,FancyToast.SUCCESS,false).show();
    }

    //Get string from clipboard
    public static String pasteFromClipboard(Activity activity){
        // Relies on copyToClipboard having run first, since the manager is only set there; an
        // empty clipboard or non-text item also throws here.
        ClipData.Item item = getClipboardManager().getPrimaryClip().getItemAt(0);
        String text = item.getText().toString();
        FancyToast.makeText(activity, "Texto pegado",FancyToast.LENGTH_LONG,FancyToast.SUCCESS,false).show();

        return text;
    }

    private static ClipboardManager getClipboardManager() {
        return clipboardManager;
    }
}
