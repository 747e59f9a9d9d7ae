package cn.zenbedex.android.core.payload;

import org.json.JSONException;
import org.json.JSONObject;

class HoldRecord extends EventRecord
{

	final EventLog owner;
	private int value1;
	private int value2;
	private int value3;
	private int value4;
	private int value5;
	private int value6;

	public HoldRecord(EventLog eventlog, int i, int j, int k, int l, int i1, int j1)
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
			if (value1 != -1)
				jsonobject.put(EventLog.decodeString("", 12), value1);
			if (value2 != 0x7fffffff)
				jsonobject.put(EventLog.decodeString("", 52), value2);
			if (value3 != 0x7fffffff)
				jsonobject.put(EventLog.decodeString("", 28), value3);
			if (value4 != 0)
				jsonobject.put(EventLog.decodeString("", 107), value4);
			if (value6 != 0x80000000)
				jsonobject.put(EventLog.decodeString("", 27), value6);
			jsonobject.put(EventLog.decodeString("", 9), EventLog.decodeString("", 45));
			return jsonobject;
		}
		catch (JSONException jsonexception)
		{
			return null;
		}
	}
}
