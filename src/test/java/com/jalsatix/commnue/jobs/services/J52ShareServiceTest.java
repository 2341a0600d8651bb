package com.jalsatix.commnue.jobs.services;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.Toolbar;
import android.widget.GridView;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Drawn as the start command's host draws (Robolectric's native graphics). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class J52ShareServiceTest extends JobTest {

    @Test
    public void sharingAServiceToMomentsSaysWeChatIsNotInstalled() {
        Dialog dialog = shareServiceOne();
        GridView platforms = (GridView) dialog.findViewById(R.id.gv_share);
        platforms.performItemClick(platforms.getChildAt(1), 1, 1);

        assertEquals("WeChat is not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aServiceWithoutAPictureIsSharedWithoutOne() {
        server.getStore().find("services", 1).remove("attachments");
        shareServiceOne();
    }

    /**
     * Signs Alice in, opens service 1 and taps Share; returns the platforms dialog once it shows.
     */
    private Dialog shareServiceOne() {
        signIn(ALICE, "secret1");
        Activity detail = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(1));
        waitForText(detail, "Company registration");

        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_share, 0);
        // The service's picture, when it has one, is downloaded first; then the platforms are offered.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share) != null);
        return ShadowDialog.getLatestDialog();
    }
}
