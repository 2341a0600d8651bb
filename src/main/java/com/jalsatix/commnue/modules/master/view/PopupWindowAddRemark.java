/*
 * Shows a full-width popup with a text field and two buttons for entering a remark. Cancel only
 * dismisses it. The confirm button hands the trimmed, non-empty text to the registered listener,
 * then clears the field and dismisses, so the next showing starts empty. A listener must be set
 * with setOnItemClickListener before confirm can do anything.
 */
package com.jalsatix.commnue.modules.master.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;

@NBSInstrumented
public class PopupWindowAddRemark extends PopupWindow implements View.OnClickListener {

    private final Activity mActivity;
    private View mView;
    private EditText et_input;
    private OnItemClickListener mListener;

    public PopupWindowAddRemark(Activity context) {
        super(context);
        this.mActivity = context;
        init(context);
    }

    private void init(Context context) {
        mView = LayoutInflater.from(context).inflate(R.layout.item_popupwindow_add_remark, null);
        mView.findViewById(R.id.bt_cancel).setOnClickListener(this);
        mView.findViewById(R.id.bt_next).setOnClickListener(this);
        et_input = (EditText) mView.findViewById(R.id.et_input);

        setContentView(mView);
        // 设置宽度
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置高度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置背景色
        this.setBackgroundDrawable(new ColorDrawable(0));

    }

    @Override
    public void onClick(View view) {
        // Every way out of this method must be paired with onClickEventExit, including the early
        // return below.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_next:
                // Whitespace-only input counts as empty, so the popup stays open and nothing is
                // reported.
                if(TextUtils.isEmpty(et_input.getText().toString().trim())){
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                // With no listener set, the popup also stays open and keeps the typed text.
                if (mListener != null) {
                    mListener.onReportClick(et_input.getText().toString().trim());
                    et_input.setText("");
                    dismiss();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface OnItemClickListener {
        void onReportClick(String content);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
