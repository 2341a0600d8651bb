/*
 * Shows a short message in a modal dialog that has a single OK button. One builder is created per
 * instance with the SandboxDialogBox style and set as not cancelable. Each showMessage call sets
 * the text and button on that builder and shows a new dialog.
 */
package com.jalsatix.commnue.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.jalsatix.commnue.R;

/*
*自定义的提示信息AlertDialog
*/
public class TipMessageDialog {
    private Context context;//上下文
    private AlertDialog.Builder builder;

    public TipMessageDialog(Context context){
        this.context=context;
        // This builder is reused by every showMessage call, so the style and cancelable setting
        // apply to all dialogs.
        builder=new AlertDialog.Builder(context,R.style.SandboxDialogBox);
        //对话框消失时的监听
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                //对话框消失时的操作
            }
        });

        //点击对话框以外的区域是否让对话框消失
        builder.setCancelable(false);
    }

    /*
    *显示提示信息
    * */
    public void showMessage(String message){
        if(builder!=null){
                //设置弹出框的内容
            builder.setMessage(message);
            //设置弹出框的确定按钮，并监听
            builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
          //显示弹出框
          builder.show();
        }
    }


}
