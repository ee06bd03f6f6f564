/*
 * Exercises ClientService against a live host with JUnit 3 tests, one per operation. Results
 * depend on remote data and network access. Most tests print the stack trace and call fail() on an
 * exception, so network or mapping errors count as failures. Two tests declare throws Exception
 * and leave reporting to JUnit. Several only check that a call returns without throwing.
 */
package com.jalvetix.product.matrix;

import com.jalvetix.common.domain.Passenger;
import com.jalvetix.core.Response;
import com.jalvetix.flight.domain.Flight;
import com.jalvetix.flight.request.BookFlightRequest;
import com.jalvetix.flight.request.CancelFlightOrder;
import com.jalvetix.flight.response.BookFlightResponse;
import com.jalvetix.flight.response.GetFlightResponse;
import com.jalvetix.hotel.domain.Host;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import junit.framework.TestCase;

import org.apache.commons.lang3.time.DateFormatUtils;

public class ClientServiceTest extends TestCase {
    /**
     * JUnit 3 creates a new test instance for each test method, so each test gets its own client
     * built from the same Host.
     */
    ClientService client = new ClientService(new Host("http://dev.travel.example:8020"));

    public void testGetFlight() {
        try {
            Calendar c = Calendar.getInstance();
            // Searches one month ahead. Calendar.add keeps the day of month where it can and
            // otherwise clamps, so day 31 moves to day 30 in a 30-day target month.
            c.add(Calendar.MONTH, 1);

            GetFlightResponse resp = client.getFlights("SHA", "PEK", c, "12");
            assertTrue(resp.isSuccessful());
            assertTrue(resp.getData().flights.size() > 0);

            Flight flight1 = resp.getData().flights.get(0);
            assertEquals("SHA", flight1.depAirport.getCode());
            assertEquals("PEK", flight1.arrAirport.getCode());
            // Compares only the yyyy-MM-dd part, so the time of day is ignored but the first
            // returned flight must leave on the searched day.
            assertEquals(DateFormatUtils.format(c, "yyyy-MM-dd"), DateFormatUtils.format(flight1.depDateTime,
                    "yyyy-MM-dd"));
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }

    }

    public void testGetFlightOrders() {
        try {
            // Passes whenever the call does not throw and returns a list. A non-zero response code
            // still yields an empty list, which passes.
            assertTrue(client.getFlightOrders() != null);
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
    }

    public void testBookFlight() {
        System.out.println("Start:testBookFlight");
        try {
            Calendar c = Calendar.getInstance();
            c.add(Calendar.MONTH, 1);
            GetFlightResponse getFlightResponse = client.getFlights("SHA", "PEK", c, "12");

            BookFlightRequest.MatrixRequestParameter param = new BookFlightRequest.MatrixRequestParameter();
            List<Flight> flights = getFlightResponse.getData().flights;
            // Books the second flight in the results with that flight's first cabin, so the search
            // must return at least two flights. Fewer flights cause an index exception, which the
            // catch below turns into a failure.
            param.flightId = flights.get(1).id;
            param.flightsId = getFlightResponse.getData().id;
            param.cabinCode = flights.get(1).cabins.get(0).getCode();
            param.uid = "38163305199a1c63b65a325f4e991fab";
            // Console output only; this price is not compared with anything in the booking.
            System.out.println("old price: " + flights.get(0).cabins.get(0).getAdultCabinPrice().getTicketPrice());

            List<Passenger> passengers = new ArrayList<Passenger>();
            Passenger passengerTest = new Passenger();
            passengerTest.name = "张三";
            passengerTest.certificateType = "IDENTITY_CARD";
            passengerTest.certificateCode = "000000199102120000";
            passengerTest.passengerNeedAddToContacts = "Y";
            passengerTest.needInsurance = "Y";
            passengerTest.passengerBirthday = "1991-02-12";
            passengerTest.type = "ADULT";
            passengerTest.gender = "M";

            Passenger passengerTest2 = new Passenger();
            passengerTest2.name = "李四";
            passengerTest2.certificateType = "PASSPORT";
            passengerTest2.certificateCode = "000000199102120001";
            passengerTest2.passengerNeedAddToContacts = "Y";
            passengerTest2.needInsurance = "N";
            passengerTest2.passengerBirthday = "1991-02-12";
            passengerTest2.type = "ADULT";
            passengerTest2.gender = "M";
            passengers.add(passengerTest);
            param.passengers = passengers;
            BookFlightResponse response = client.bookFlight(param);
            assertTrue(response.isSuccessful());
        } catch (Exception e) {
            // Exceptions are printed and then failed, so this test fails when the request
            // throws.
            e.printStackTrace();
            fail();
        }
    }

    /**
     * Declares throws Exception and makes no assertion, so it passes when the call returns. JUnit
     * reports any thrown exception as an error.
     */
    public void testGetContactUser() throws Exception {
        client.getContactUser("38163305199a1c63b65a325f4e991fab");
    }

    public void testGetFlightList() throws Exception {
        client.getOrder("38163305199a1c63b65a325f4e991fab");
    }

    public void testCancelOrder() {
        try {
            CancelFlightOrder.SmeRequestParameter smeRequestParameter = new CancelFlightOrder.SmeRequestParameter();
            smeRequestParameter.ordererId = "38163305199a1c63b65a325f4e991fab";
            smeRequestParameter.orderId = "323f9dbef70437fcaa5511da7e184157";
            Response response = client.cancelOrder(smeRequestParameter);
            assertTrue(response.isSuccessful());
        } catch (IOException e) {
            e.printStackTrace();
            fail();
        }
    }

    public void testGetOrder() {
        try {
            // No assertion: the test passes when the request and the mapping finish without an
            // exception.
            client.getFlightOrderDetail("38163305199a1c63b65a325f4e991fab");
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
    }

    public void testGetInsurance() {
        try {
            client.getFlightInsurance();
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
    }


}
