/*
 * Company profile header built on the shared profile header: construction appends an inflated
 * address line to the user-info container, gives the avatar a fixed size and shows the cover.
 * Callers then fill it with setBuilding, setAvatar and setCover, which load images by company id,
 * and showMyCompanyBadge, which also sets the header container's top margin. setBuilding and
 * getAddressView depend on tv_address, which findViews creates during construction.
 */
package com.jalsatix.commnue.modules.companies.views;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevan.akario.controller.ViewController;
import com.caltevan.common.CurrentSession;
import com.caltevan.utils.ImageController;
import com.jalsatix.commnue.R;
import com.jalsatix.commnue.SandboxApp;
import com.jalsatix.commnue.controllers.CompanyBackgroundController;
import com.jalsatix.commnue.modules.companies.controllers.CompanyAvatarURLController;
import com.jalsatix.commnue.modules.profile.views.BasicHeaderProfile;

public class CompanyProfileHeaderView extends BasicHeaderProfile {

    private TextView tv_address;

    public CompanyProfileHeaderView(Context context) {
        this(context, null);
    }

    public CompanyProfileHeaderView( Context context,  AttributeSet attrSet) {
        this(context,attrSet,0);
    }

    public CompanyProfileHeaderView(Context context, AttributeSet attrSet,
            int defStyleAttr) {
        super(context,attrSet,defStyleAttr);

        findViews();
        resizeAvatar(context.getResources());

        ViewController.showView(iv_cover);
    }


    private void findViews() {

        LinearLayout ll_user_infos = getUserInfosContainer();

        // Inflated with attachToRoot false and then added explicitly, so it lands after the
        // container's existing children.
        tv_address = (TextView) mInflater.inflate(R.layout.profile_address, ll_user_infos,
                false);
        ll_user_infos.addView(tv_address);
    }

    protected void resizeAvatar(
            Resources resources) {

        // Width and height both take user_image_dimens, giving a square avatar whatever size the
        // inherited layout set.
        ViewGroup.LayoutParams params = iv_profile.getLayoutParams();
        params.height = (int) resources.getDimension(R.dimen.user_image_dimens);
        params.width = (int) resources.getDimension(R.dimen.user_image_dimens);
        iv_profile.setLayoutParams(params);

    }

    public void setBuilding(String address) {
        // A null or empty address hides the line instead of leaving a blank row.
        if (TextUtils.isEmpty(address)) {
            ViewController.hideView(tv_address);
        } else {
            ViewController.showView(tv_address);
            tv_address.setText(address);
        }
    }

    public void setAvatar(int company_id) {
        // load company avatar
        avatarUrl = CompanyAvatarURLController.largeUrl(company_id);
        ImageController.setImageThumbnailOfUser(context.getApplicationContext(),
                iv_profile, avatarUrl, R.drawable.ic_default_company_avatar, SandboxApp.isUserImageChange);
    }


    public void setCover(int company_id) {
        // Mirrors setAvatar for the cover: the URL is kept in coverUrl and loaded into iv_cover
        // with the default company background drawable.
        String cover_url = CompanyBackgroundController.largeUrl(company_id);
        coverUrl = cover_url;
        ImageController.setImageThumbnailOfUser(context.getApplicationContext(), iv_cover, cover_url,
                R.drawable.ic_default_company_background, SandboxApp.isUserImageChange);
    }

    public TextView getAddressView(){
        return tv_address;
    }

    public void showMyCompanyBadge(boolean show, String creator_id) {
        if (show) {
            // The session id is turned into a string to compare with creator_id, which must be
            // non-null when show is true or equals throws; for example, creator "42" with session
            // id 42 shows the badge and adds the top margin.
            String currUserId = String.valueOf(CurrentSession.getCurrentRestUserId());
            if (creator_id.equals(currUserId)) {
                ViewController.showView(iv_my_company_badge);
                setHeaderTopPadding(true);
            } else {
                ViewController.hideView(iv_my_company_badge);
                setHeaderTopPadding(false);
            }
        } else {
            setHeaderTopPadding(false);
            ViewController.hideView(iv_my_company_badge);
        }
    }

    private void setHeaderTopPadding(boolean isTop) {
        // Returns quietly when the inherited container is null, leaving margins and background
        // untouched.
        if(rl_header_container == null){
            return;
        }
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) rl_header_container.getLayoutParams();
        // With the badge shown the container moves down by small_spacing pixels; otherwise every
        // margin resets to zero so an earlier offset does not linger.
        if(isTop){
            param.setMargins(0,
                    getResources().getDimensionPixelOffset(R.dimen.small_spacing),
                    0,
                    0
                    );
        }else{
            param.setMargins(0,
                    0,
                    0,
                    0
            );
        }
        // The gray background is applied on each call, and setLayoutParams is needed for the
        // changed margins to take effect.
        rl_header_container.setBackgroundColor(getResources().getColor(R.color.android_default_background_gray));
        rl_header_container.setLayoutParams(param);
    }
}
