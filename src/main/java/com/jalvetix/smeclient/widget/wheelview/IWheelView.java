/*
 * Contract for a generic wheel picker: set its adapter or data, visible size, clickability and
 * looping, and join it to another WheelView fed by lists keyed by String.
 */
package com.jalvetix.smeclient.widget.wheelview;

import java.util.HashMap;
import java.util.List;

public interface IWheelView<T> {

	boolean CLICKABLE = false;
	int WHEEL_SIZE = 3;
	boolean LOOP = false;

	void setWheelAdapter(BaseWheelAdapter<T> adapter);

	void setWheelData(List<T> data);

	void setWheelSize(int size);

	void setWheelClickable(boolean clickable);

	void join(WheelView wheel);

	void joinDatas(HashMap<String, List<T>> datas);

	/**
	 * 设置是否无限滚动
	 * 
	 * @param isLoop
	 */
	void setLoop(boolean isLoop);
}
