/*
 * Binds one print-history entry to a row, showing a type label with the entry's description, a
 * matching icon, the entry's time and the points it needed. updateView reads the model from the
 * base holder and maps the numeric type to one of three label and icon pairs. findViews must run
 * before updateView, because updateView writes to the two views that findViews looks up.
 */
package com.jalsatix.commnue.modules.print.viewHolders;

import android.app.Activity;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.view.View;

import com.caltevan.models.PrintHistoryModel;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.modules.profile.views.TextWithDescAccountProperty;
import com.jalsatix.commnue.ui.viewHolders.BaseViewHolder;

public class PrintHistoryViewHolder extends BaseViewHolder<PrintHistoryModel>{

    private TextWithDescAccountProperty twdap_prints;
    private AppCompatTextView tv_points;
    /**
     * Kept so updateView can load and format string resources.
     */
    private Activity activity;

    public PrintHistoryViewHolder(View itemView, Activity activity) {
        super(itemView, activity);
        this.activity = activity;
    }

    @Override
    protected void findViews(View itemView) {
        // The base holder's lookups run first, then this row's two extra views are found in the
        // same item view.
        super.findViews(itemView);
        twdap_prints = (TextWithDescAccountProperty)itemView.findViewById(R.id.twdap_prints);
        tv_points = (AppCompatTextView)itemView.findViewById(R.id.tv_points);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void updateView() {
        super.updateView();
        PrintHistoryModel model = getModel();
        // With no model bound, the views keep whatever they showed before.
        if (model == null)
            return;

        String desc = model.getDescription();
        int type = model.getType();
        // Type 1 maps to print and 2 to scan, and any other value, such as 0 or 5, falls to the
        // copy branch below.
        if (type == 1){
            // The format string takes the localized type label and the description, and the result
            // is parsed as HTML so markup in the resource is rendered. For example, type 1 with
            // description "A4" gives the print label and "A4".
            twdap_prints.setName(Html.fromHtml(activity.getString(R.string.str_print_type_and_desc, activity.getString(R.string.str_print), desc)));
            twdap_prints.setIcon(R.drawable.ic_type_print);
        }
        else if (type == 2){
            twdap_prints.setName(Html.fromHtml(activity.getString(R.string.str_print_type_and_desc, activity.getString(R.string.str_scan), desc)));
            twdap_prints.setIcon(R.drawable.ic_type_scan);
        }
        else {
            twdap_prints.setName(Html.fromHtml(activity.getString(R.string.str_print_type_and_desc, activity.getString(R.string.str_copy), desc)));
            twdap_prints.setIcon(R.drawable.ic_type_copy);
        }

        twdap_prints.setDesc(model.getTime());
        // The points value is formatted into the resource string and also rendered as HTML.
        tv_points.setText(Html.fromHtml(activity.getString(R.string.str_required_points, model.getPoints())));
    }
}
