/*
 * Reply whose data field is a list of room prices, with accessors generated by Lombok.
 */
package com.jalvetix.hotel.response;

import com.jalvetix.core.Response;
import com.jalvetix.hotel.domain.RoomPrice;

import java.util.List;

import lombok.Data;

@Data
public class GetRoomInfoResponse extends Response {
	private List<RoomPrice> data;
}
