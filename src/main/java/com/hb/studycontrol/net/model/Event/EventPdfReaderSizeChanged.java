/*
 * Carries a single int size flag for the PDF reader; nothing here limits its values.
 */
package com.hb.studycontrol.net.model.Event;

public class EventPdfReaderSizeChanged {
	
	private int sizeFlag;

	public int getSizeFlag() {
		return sizeFlag;
	}

	public void setSizeFlag(int sizeFlag) {
		this.sizeFlag = sizeFlag;
	}

}
