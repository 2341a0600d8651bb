/*
 * Holds one large EditText from frame_bigger_edittext, with a hint given as a resource id at
 * construction. Every text change is forwarded to the OnEditTextChangeCallBackListener together
 * with this holder. getText and setEnabled read and switch the field.
 */
package com.jalsatix.commnue.modules.feeds.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.ui.views.BaseViewHolder;

public class EditTextContentViewHolder extends BaseViewHolder implements TextWatcher{
  private OnEditTextChangeCallBackListener editTextChangeCallBackListener;
  private EditText et_bigger;

  public EditTextContentViewHolder(Context context, int hint, OnEditTextChangeCallBackListener listener){
    super(context);
    editTextChangeCallBackListener = listener;
    // hint is a string resource id, applied through setHint(int); et_bigger must already be found
    // by findViews at this point.
    et_bigger.setHint(hint);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.frame_bigger_edittext;
  }

  public String getText(){
    // Returns null only if the field was never found; otherwise the current text, which may be
    // empty.
    return et_bigger == null? null: et_bigger.getText().toString();
  }

  @Override
  protected void findViews(View root) {
    et_bigger = (EditText) root.findViewById(R.id.et_bigger);
  }

  @Override
  protected void setListeners() {
    super.setListeners();
    // onTextChanged is the only one of the three watcher callbacks that does anything.
    et_bigger.addTextChangedListener(this);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if(editTextChangeCallBackListener != null){
      // Fires on each change, including those made with setText, and passes the field's full
      // current text.
      editTextChangeCallBackListener.onTextChanged(this, s);
    }
  }

  @Override
  public void afterTextChanged(Editable s) {

  }

  public interface OnEditTextChangeCallBackListener{
    void onTextChanged(BaseViewHolder viewHolder,
                       CharSequence text);
  }

  @Override
  public void setEnabled(boolean enabled) {
    if (et_bigger != null) {
      et_bigger.setEnabled(enabled);
    }
  }
}
