package cn.zenbedex.android.core.payload;

import org.json.JSONException;
import org.json.JSONObject;

class SwipeRecord extends EventRecord
{

	final EventLog owner;
	private int value1;
	private int value2;
	private int value3;
	private int value4;
	private int value5;
	private int value6;

	public SwipeRecord(EventLog eventlog, int i, int j, int k, int l, int i1, int j1)
	{
		super(eventlog);
		owner = eventlog;
		value1 = i;
		value2 = j;
		value3 = k;
		value4 = l;
		value5 = i1;
		value6 = j1;
	}

	@Override
	JSONObject toJson()
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(EventLog.decodeString("", 8), value1);
			jsonobject.put(EventLog.decodeString("", 19), value2);
			jsonobject.put(EventLog.decodeString("", 7), value3);
			if (value4 != 0x7fffffff && value5 != 0x7fffffff)
			{
				jsonobject.put(EventLog.decodeString("", 84), value4);
				jsonobject.put(EventLog.decodeString("", 73), value5);
			}
			if (value6 != 0x80000000)
				jsonobject.put(EventLog.decodeString("", 30), value6);
			jsonobject.put(EventLog.decodeString("", 42), EventLog.decodeString("", 59));
			return jsonobject;
		}
		catch (JSONException jsonexception)
		{
			return null;
		}
	}
}
