/*
 * Taps the favorite button on a service's detail screen and on an expert's detail screen, and
 * checks the favorites collection in the server store after each tap.
 */
package com.jalsatix.commnue.jobs.services;

import android.app.Activity;

import com.jalsatix.commnue.R;
import com.jalsatix.commnue.jobs.JobTest;
import com.jalsatix.commnue.modules.bussiness.fragment.FragmentBussinessDetail;
import com.jalsatix.commnue.modules.master.fragment.FragmentMasterDetail;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class J51FavoriteServiceOrExpertTest extends JobTest {

    private boolean favorite(String object, int id) {
        // Returns true when the store has a favorite whose object type and object_id match; the
        // user is not part of this match.
        return server.getStore().first("favorites", "object", object, "object_id", id) != null;
    }

    @Test
    public void theServiceFavoriteButtonAddsThenRemoves() {
        signIn(ALICE, "secret1");
        Activity detail = open(FragmentBussinessDetail.class, FragmentBussinessDetail.makeArguments(2));
        waitForText(detail, "Contract review");

        // The first tap adds the favorite and the second removes it; each change is polled until
        // the store agrees.
        click(detail, R.id.ll_favorite);
        waitFor(() -> favorite("service", 2));
        click(detail, R.id.ll_favorite);
        waitFor(() -> !favorite("service", 2));
    }

    @Test
    public void theExpertFavoriteButtonAddsTheExpert() {
        signIn(ALICE, "secret1");
        Activity detail = open(FragmentMasterDetail.class, FragmentMasterDetail.makeArguments(1));
        waitForText(detail, "Dana Li");
        // Before the tap no expert favorite exists for user 1, so the later check shows that the
        // tap created one for that user.
        assertNull(server.getStore().first("favorites", "object", "expert", "user_id", 1));

        click(detail, R.id.ll_favorite);
        waitFor(() -> favorite("expert", 1));
        assertNotNull(server.getStore().first("favorites", "object", "expert", "user_id", 1));
    }
}
