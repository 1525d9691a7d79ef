/*
 * Holds a single boolean Submit flag, false until set by its setter.
 */
package com.hb.practice.net.model.exam;

import java.io.Serializable;

public class SubmitAnwerResultData implements Serializable
{

	private boolean Submit;

	public boolean isSubmit()
	{
		return Submit;
	}

	public void setSubmit(boolean submit)
	{
		Submit = submit;
	}

}
