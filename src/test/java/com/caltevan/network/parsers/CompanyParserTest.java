/*
 * Checks how CompanyParser reads company and invitation replies. parsePendingInvitations keeps
 * only pending ones, and each has a company even when the reply has none.
 * parseCompaniesInvitations keeps every invitation. getParsedCompanies turns the creator id into
 * text and reads industries and portfolios, with defaults when they are missing.
 */
package com.caltevan.network.parsers;

import com.caltevan.akario.model.contentdata.FileContentData;
import com.caltevan.models.CompaniesModel;
import com.caltevan.models.CompanyInvitationModel;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CompanyParserTest {

    @Test
    public void pendingInvitationsLeaveOutAcceptedOnesAndAlwaysHaveACompany() throws Exception {
        JSONArray reply = new JSONArray("["
                + "{\"invitation_id\":1,\"status\":\"pending\",\"company\":{\"id\":6,\"name\":\"Acme\"}},"
                + "{\"invitation_id\":2,\"status\":\"accepted\",\"company\":{\"id\":7}},"
                + "{\"invitation_id\":3,\"status\":\"pending\"}]");

        // Invitation 2 is accepted and left out. Invitation 3 is pending but has no company
        // object.
        List<CompanyInvitationModel> pending = CompanyParser.parsePendingInvitations(null, reply);

        assertEquals(2, pending.size());
        assertEquals(1, pending.get(0).getInvitation_id());
        assertEquals(6, pending.get(0).getCompany().getId());
        // The missing company becomes a non-null model.
        assertNotNull(pending.get(1).getCompany());
        // The unfiltered parser keeps all three invitations, whatever their status.
        assertEquals(3, CompanyParser.parseCompaniesInvitations(null, reply).size());
    }

    @Test
    public void companyReadsCreatorAsTextAndItsIndustriesAndPortfolios() throws Exception {
        JSONArray reply = new JSONArray("[{\"id\":6,\"name\":\"Acme\",\"creator_id\":12,\"linkedin\":\"in/acme\","
                + "\"industries\":[{\"industry\":{\"id\":1,\"industry_id\":30,\"name\":\"IT\"}}],"
                + "\"portfolios\":[{\"id\":5,\"content\":\"http://x/p.jpg\",\"attachment_type\":\"image/jpeg\","
                + "\"file_name\":\"p.jpg\",\"preview\":\"http://x/p.jpg\",\"size\":\"2048\"}]},"
                + "{\"id\":7}]");

        List<CompaniesModel> companies = CompanyParser.getParsedCompanies(null, reply);

        CompaniesModel company = companies.get(0);
        // The numeric creator_id 12 is read as the string "12"; a missing one reads as an empty
        // string.
        assertEquals("12", company.getCreator_id());
        assertEquals("in/acme", company.getLinkedIn());
        // The item id is the industry_id 30 of the nested industry, not its id 1.
        assertEquals(30, company.getIndustiresList().get(0).getItem_id());
        // size arrives as the string "2048" and is read as a number; the content becomes a
        // FileContentData holding the URL.
        assertEquals(2048, company.getPortfolioModelList().get(0).getSize());
        assertEquals("http://x/p.jpg", ((FileContentData) company.getPortfolioModelList().get(0).getContent()).getUrl());
        assertEquals("", companies.get(1).getCreator_id());
        assertEquals(0, companies.get(1).getIndustiresList().size());
    }
}
