package cn.zenbedex.android.core.payload;

import org.json.JSONException;
import org.json.JSONObject;

class TapRecord extends EventRecord
{

	final EventLog owner;
	private int value1;
	private int value2;
	private int value3;
	private int value4;
	private int value5;
	private int value6;

	public TapRecord(EventLog eventlog, int i, int j, int k, int l, int i1, int j1)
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
				jsonobject.put(EventLog.decodeString("", 122), value1);
			jsonobject.put(EventLog.decodeString("", 16), value2);
			jsonobject.put(EventLog.decodeString("", 83), value3);
			if (value4 != 0)
				jsonobject.put(EventLog.decodeString("", 53), value4);
			if (value5 != 0)
				jsonobject.put(EventLog.decodeString("", 97), value5);
			if (value6 != 0x80000000)
				jsonobject.put(EventLog.decodeString("", 46), value6);
			jsonobject.put(EventLog.decodeString("", 106), EventLog.decodeString("", 108));
			return jsonobject;
		}
		catch (JSONException jsonexception)
		{
			return null;
		}
	}
}
