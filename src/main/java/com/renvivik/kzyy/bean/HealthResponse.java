/*
 * Response wrapper: a status string and the list of HealthInfo readings.
 */
package com.renvivik.kzyy.bean;

import java.io.Serializable;
import java.util.List;

public class HealthResponse implements Serializable {

	public String status;
	public List<HealthInfo> Health;

}
