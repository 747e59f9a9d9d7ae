package cn.zenbedex.android.core.payload;

import org.json.JSONException;
import org.json.JSONObject;

public class ListEntry
{

	final EntryList owner;
	private String name;
	private String value;
	private int count;

	public ListEntry(EntryList entrylist, String s, String s1, int i)
	{
		owner = entrylist;
		name = "";
		value = "";
		name = s;
		value = s1;
		count = i;
	}

	public JSONObject toJson()
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(EntryList.decodeString("", 29), name);
			jsonobject.put(EntryList.decodeString("", 12), count);
			jsonobject.put(EntryList.decodeString("", 81), value);
			return jsonobject;
		}
		catch (JSONException jsonexception)
		{
			return null;
		}
	}
}
