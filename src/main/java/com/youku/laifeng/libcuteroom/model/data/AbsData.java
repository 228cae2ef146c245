/*
 * Abstract base that joins BaseData with the IDataParser interface for subclasses.
 */
package com.youku.laifeng.libcuteroom.model.data;

import com.youku.laifeng.libcuteroom.model.port.IDataParser;

public abstract class AbsData extends BaseData implements IDataParser{
	
	protected AbsData(){
		
	}

}
