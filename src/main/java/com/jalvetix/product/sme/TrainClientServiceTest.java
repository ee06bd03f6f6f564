/*
 * JUnit 3 tests that call TrainClientService after first logging in through a separate
 * ClientService on the same host. The verify-code tests follow the login sequence: getVerifyCode,
 * then the decoded image in VerifyCodeDialog, then the utoken and the typed text to login, and in
 * one test checkLogin. The dialog blocks until a person presses OK or closes it, so testLogin and
 * testCheckLogin need a display and someone at the keyboard.
 */
package com.jalvetix.product.sme;

import com.jalvetix.common.request.AddCustomerRequest;
import com.jalvetix.core.Network;
import com.jalvetix.core.Request;
import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.Host;
import com.jalvetix.train.param.AddCustomerParam;
import com.jalvetix.train.response.GetLeftTicketResponse;
import com.jalvetix.train.response.GetVerifycodeResponse;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import junit.framework.TestCase;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.lang3.time.DateFormatUtils;

public class TrainClientServiceTest extends TestCase {

	private static final String DATE_PATTERN = "yyyy-MM-dd";

	/**
	 * JUnit 3 builds a new test instance for each test method, so each test gets its own
	 * TrainClientService.
	 */
	private TrainClientService trainClientService = new TrainClientService(
			new Host("http://dev.sme.example"));

	public void testGetVerifyCode() throws Exception {
		try {
			ClientService clientService = new ClientService(new Host("http://dev.sme.example"));
			clientService.login("13900000000", "PASSWORD_PLACEHOLDER");
			
			GetVerifycodeResponse response = trainClientService.getVerifyCode();
			assertNotNull(response);
			
			// Code 0 is the success value the assertions here expect.
			assertEquals(0, response.getCode());

			GetVerifycodeResponse.Data data = response.getData();
			assertNotNull(data);

			String tokens = data.getUtoken();
			assertNotNull(tokens);
			assertNotNull(data.getVerifyCode());

		} catch (IOException e) {
			e.printStackTrace();
			// Only an IOException is turned into a failure; any other exception leaves through
			// throws Exception and JUnit reports it as an error.
			fail();
		}
	}
	
	public void testNumberUtils() {
		// The leading zero is ignored, so "05" parses to 5.
		int first = NumberUtils.toInt("05");
		assertEquals(5, first);
	}

	public void testLogin() throws Exception {

		ClientService clientService = new ClientService(new Host("http://dev.sme.example"));
		clientService.login("13900000000", "PASSWORD_PLACEHOLDER");

		try {
			GetVerifycodeResponse response = trainClientService.getVerifyCode();
			// showVerifyCode returns only after OK or close, so getInputCode afterwards reads what
			// the user typed.
			VerifyCodeDialog dialog = new VerifyCodeDialog();
			dialog.showVerifyCode(response.getData().getVerifyCode());

			assertNotNull(response);

			GetVerifycodeResponse.Data data = response.getData();
			assertNotNull(data);

			Response loginResponse = trainClientService.login(data.getUtoken(),
					dialog.getInputCode());

			assertNotNull(loginResponse);
			assertEquals(0, loginResponse.getCode());

		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}

	public void testGetLeftTickets() throws Exception {

		ClientService clientService = new ClientService(new Host("http://dev.sme.example"));
		clientService.login("13900000000", "PASSWORD_PLACEHOLDER");

		String departDate;
		Calendar day = Calendar.getInstance(Locale.CHINA);
		// Moves the calendar two days ahead; the next line formats it as yyyy-MM-dd, giving a
		// zero-padded year, month and day.
		day.add(Calendar.DAY_OF_YEAR, 2);

		departDate = DateFormatUtils.format(day, DATE_PATTERN);

		GetLeftTicketResponse leftTicketResponse = trainClientService
				.getTrainSheets(null, "成都", "北京", departDate);

		assertNotNull(leftTicketResponse);
		assertEquals(0, leftTicketResponse.getCode());

		List<GetLeftTicketResponse.TrainSchedule> trainSchedules = leftTicketResponse
				.getData();

		assertNotNull(trainSchedules);
		assertTrue(trainSchedules.size() > 0);
	}

	public void testCheckLogin() throws Exception {

		ClientService clientService = new ClientService(new Host("http://dev.sme.example"));
		clientService.login("13900000000", "PASSWORD_PLACEHOLDER");

		try {
			GetVerifycodeResponse response = trainClientService.getVerifyCode();
			VerifyCodeDialog dialog = new VerifyCodeDialog();
			dialog.showVerifyCode(response.getData().getVerifyCode());

			assertNotNull(response);

			GetVerifycodeResponse.Data data = response.getData();
			assertNotNull(data);

			// The login result is not asserted here; only the code from checkLogin is.
			trainClientService.login(data.getUtoken(), dialog.getInputCode());
			Response normalResponse = trainClientService.checkLogin();

			assertNotNull(normalResponse);
			assertEquals(0, normalResponse.getCode());

		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}

	public void testGetAddCustomerResponseStream() throws Exception {
		ClientService clientService = new ClientService(new Host("http://dev.sme.example"));
		clientService.login("13900000000", "PASSWORD_PLACEHOLDER");

		try {
			AddCustomerParam param = new AddCustomerParam();
			param.setName("张三");
			param.setCertificateType("IDENTITY_CARD");
			param.setCertificateCode("000000200001010000");
			param.setGender("M");
			param.setVisibleFlag(true);
			param.setId("88609a55e2b33b5d884f6d644a9122e1");
			Request request = AddCustomerRequest.getRequest(param);
			// Sends through the static Network helper rather than TrainClientService. The body is
			// only printed, so this test fails only on IOException.
			String responseText = Network.sendRequestAndGetResponse(request);
			System.out.println("testGetAddCustomerResponseStream() -- responseText is "  + responseText);

		} catch (IOException e) {
			e.printStackTrace();
			fail();
		}
	}

	public void testGetQueryOrderListStream() throws Exception{

	}
}
