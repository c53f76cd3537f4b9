/*
 * Callback that receives a changed value together with its key.
 */
package com.veltetor.teacher.component;

public interface ValuePairListener
{
	void onValuesChanged(String key, String value);
}
