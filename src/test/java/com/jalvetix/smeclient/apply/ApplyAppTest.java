/*
 * Base for the application tests: logs in as the applicant or the assessor and files or approves
 * applications by calling ClientService directly, so tests start from server data without driving
 * the add screen. apply builds one route and one traveller from the user in SmeCache, so loginAs
 * must run first. approve switches to the assessor and back. status reads an order back from
 * server.state by its code.
 */
package com.jalvetix.smeclient.apply;

import com.jalvetix.AppTest;
import com.jalvetix.apply.AddApplyParam;
import com.jalvetix.common.domain.Employee;
import com.jalvetix.product.sme.ClientService;
import com.jalvetix.smeclient.control.SmeCache;
import com.jalvetix.smeclient.util.Constant;

import java.util.ArrayList;
import java.util.List;

/** Logs in as the stand-in's applicant or assessor, and files applications through the app's service. */
public abstract class ApplyAppTest extends AppTest {
    protected static final String APPLICANT = "13800000001";
    protected static final String ASSESSOR = "13800000003";

    /** Logs in through LoginActivity (AppTest.login) and returns the login user. */
    protected static Employee loginAs(String phone) {
        login(phone, SAMPLE_PASSWORD);
        return SmeCache.getLoginUser();
    }

    /** The logged-in user applies for a flight trip with the given reason; returns its number. */
    protected static String apply(String reason) throws Exception {
        return apply(reason, "飞机", "flight");
    }

    /** The same trip (北京 to 上海, 2027-05-10 to 12) by the given means of travel (火车, train). */
    protected static String apply(String reason, String tool, String toolCode) throws Exception {
        // The applicant and only traveller is the logged-in user from SmeCache, so a login must
        // come first.
        Employee me = SmeCache.getLoginUser();
        AddApplyParam param = new AddApplyParam();
        param.setRemark(reason);
        param.setEmployeeId(me.getId());
        // Days and estimate are fixed strings; 3 matches the route below, days 10 to 12 counted
        // inclusively.
        param.setTripDayNumber("3");
        param.setEstimatePrice("1700");
        AddApplyParam.ApplyRoute route = new AddApplyParam.ApplyRoute();
        route.setTool(tool);
        route.setToolCode(toolCode);
        route.setFromCity("北京");
        route.setEndCity("上海");
        route.setStartDate("2027-05-10");
        route.setEndDate("2027-05-12");
        route.setIsUpdate(true);
        List<AddApplyParam.ApplyRoute> routes = new ArrayList<>();
        routes.add(route);
        param.setTripList(routes);
        AddApplyParam.ApplyTraveller traveller = new AddApplyParam.ApplyTraveller();
        traveller.setTravellerName(me.getName());
        traveller.setEmployeeId(me.getId());
        ArrayList<AddApplyParam.ApplyTraveller> travellers = new ArrayList<>();
        travellers.add(traveller);
        param.setEmpList(travellers);
        // An explicitly empty copy list, so the request carries no copied people.
        param.setCcEmpsUser(new ArrayList<AddApplyParam.ApplyTraveller>());
        // Returns the created order's oaWipeCode, the key that status, approve and the screens
        // look applications up by.
        return new ClientService(Constant.CURRENT_HOST).addApply(param).getData().getBusinessTripOrder().getOaWipeCode();
    }

    /** The assessor approves the application, then the applicant logs in again. */
    protected static void approve(String code) throws Exception {
        String assessor = loginAs(ASSESSOR).getId();
        // The assessor's id and a remark go with the decision; logging in again afterwards leaves
        // SmeCache on the applicant, as the calling tests expect.
        new ClientService(Constant.CURRENT_HOST).assessorApply(code, 0, assessor, "同意", true);
        loginAs(APPLICANT);
    }

    /** The application's status as the stand-in holds it. */
    protected static String status(String oaWipeCode) {
        // Takes the first order with that code; get throws NoSuchElementException if there is
        // none.
        return server.state.orders.values().stream().filter(o -> oaWipeCode.equals(o.path("oaWipeCode").asText()))
                .findFirst().get().path("status").asText();
    }
}
