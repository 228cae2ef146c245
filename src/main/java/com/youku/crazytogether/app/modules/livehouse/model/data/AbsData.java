/*
 * Abstract base combining BaseCommentModel with IDataParser; concrete subclasses must implement
 * parser(String).
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

@SuppressWarnings("serial")
public abstract class AbsData extends BaseCommentModel implements IDataParser {

	protected AbsData() {
	}

}
