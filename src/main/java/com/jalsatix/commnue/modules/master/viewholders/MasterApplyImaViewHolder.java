/*
 * Runs a form row for a single picture. Tapping the empty preview asks the listener to supply an
 * image, setIma then shows it as a thumbnail, and the delete button resets the slot. The delete
 * button's visibility doubles as the "has image" state. Each change is reported through inputPass,
 * so the row passes only while an image is shown.
 */
package com.jalsatix.commnue.modules.master.viewholders;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.utils.ImageController;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.master.models.MasterApplyModel;

@NBSInstrumented
public class MasterApplyImaViewHolder extends BaseMasterApplyViewHolder<MasterApplyModel> {

    private TextView tv_title;
    private Button btn_delete_image;
    private ImageView iv_preview;
    /**
     * Assigned after the base constructor has already run initData, so it is not yet set at that
     * point.
     */
    private final MasterApplyImaListener mMasterApplyImaListener;

    public MasterApplyImaViewHolder(Context context, MasterApplyModel model, MasterApplyImaListener masterApplyImaListener) {
        super(context, model);
        this.mMasterApplyImaListener = masterApplyImaListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_master_apply_ima;
    }

    @Override
    protected void findViews(View rootView) {
        tv_title = rootView.findViewById(R.id.tv_title);
        iv_preview = rootView.findViewById(R.id.iv_preview);
        btn_delete_image = rootView.findViewById(R.id.btn_delete_image);

        iv_preview.setOnClickListener(this);
        btn_delete_image.setOnClickListener(this);
    }

    @Override
    public void setEnabled(boolean enabled) {

    }

    @Override
    void initData(MasterApplyModel model) {
        tv_title.setText(model.getTitle());
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_preview:
                // 已有图片时不再添加
                if (btn_delete_image.getVisibility() != View.GONE) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                if (mMasterApplyImaListener != null) {
                    mMasterApplyImaListener.onAddClick();
                }
                break;
            case R.id.btn_delete_image:
                ViewController.hideView(btn_delete_image);
                // The add icon is restored before reporting, so the row reads as empty when the
                // listener is told.
                iv_preview.setImageResource(R.drawable.ic_big_add);
                inputPass(false);
                if (mMasterApplyImaListener != null) {
                    mMasterApplyImaListener.onDeleteClick();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public void setIma(String file_path) {
        // Showing the delete button is what makes later preview taps be ignored until the image is
        // removed.
        ViewController.showView(btn_delete_image);
        ImageController.setImageThumbnail(mContext, iv_preview, file_path, R.color.white);

        inputPass(true);
    }

    public interface MasterApplyImaListener {
        void onDeleteClick();

        void onAddClick();
    }

}
