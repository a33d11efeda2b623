/*
 * Builds a titled AlertDialog listing the given strings once, in the constructor, and forwards
 * each tapped row to the ItemListener. setItemListener must run before a row is tapped, or the
 * click throws NullPointerException.
 */
package com.talvalia.myphototranslates.util;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

/**
 * 列表选择对话框（翻译语言）：点一行回调它的下标和文字
 */
public class SwListDialog {
    private AlertDialog dialog;
    private ItemListener itemListener;

    public SwListDialog(Context context, final List<String> list) {
        // The labels are copied into an array here, but the click reads the live list, so changing
        // the list afterwards makes the shown text and the reported string differ.
        dialog = new AlertDialog.Builder(context)
                .setTitle("请选择翻译语言")
                .setItems(list.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // which is the tapped row's index and matches list order; tapping a list
                        // item also closes the dialog.
                        itemListener.click(which, list.get(which));
                    }
                })
                .create();
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface ItemListener {
        void click(int which, String s);
    }
}
