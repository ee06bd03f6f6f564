/*
 * Maps train stations to an ORMLite table on top of Place, and defines four string keys: station,
 * name, code and acronym.
 */
package com.jalvetix.smeclient.database;

import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class TrainStation extends Place {
	private static final long serialVersionUID = 1L;

	public static final String NODE_STATION = "station";
	public static final String NODE_NAME = "name";
	public static final String NODE_CODE = "code";
	public static final String NODE_ACRONYM = "acronym";

}
