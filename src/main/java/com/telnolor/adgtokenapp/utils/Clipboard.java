package com.telnolor.adgtokenapp.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.shashank.sony.fancytoastlib.FancyToast;

/**
 * The clipboard manager is cached statically by copyToClipboard and pasteFromClipboard.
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
        // Set here too, so a paste needs no copy before it; an empty clipboard pastes "".
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (!getClipboardManager().hasPrimaryClip()) return "";
        ClipData.Item item = getClipboardManager().getPrimaryClip().getItemAt(0);
        String text = item.coerceToText(activity).toString();
        FancyToast.makeText(activity, "Texto pegado",FancyToast.LENGTH_LONG,FancyToast.SUCCESS,false).show();

        return text;
    }

    private static ClipboardManager getClipboardManager() {
        return clipboardManager;
    }
}
