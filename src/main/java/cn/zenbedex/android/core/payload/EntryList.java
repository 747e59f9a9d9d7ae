package cn.zenbedex.android.core.payload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class EntryList extends JsonPayload
{

	private List entries;

	public EntryList()
	{
		entries = new ArrayList();
	}

	public boolean addEntry(String s, String s1, int i)
	{
		return entries.add(new ListEntry(this, s, s1, i));
	}

	@Override
	public String toJson()
	{
		JSONArray jsonarray = new JSONArray();
		for (Iterator iterator = entries.iterator(); iterator.hasNext(); jsonarray.put(((ListEntry)iterator.next()).toJson()));
		return jsonarray.toString();
	}

	// Hex-decodes the input, then undoes a chained XOR keyed by i.
	public static String decodeString(String s, int i)
	{
		try
		{
			int j = s.length() / 2;
			char ac[] = s.toCharArray();
			byte abyte0[] = new byte[j];
			int k = 0;
			do
			{
				if (k >= j)
					break;
				int j1 = k * 2;
				abyte0[k] = (byte)((byte)(("".indexOf(ac[j1]) << 4) | "".indexOf(ac[1 + j1])));
				k++;
			} while (true);
			byte byte0 = (byte)(i ^ 0x2b);
			int l = abyte0.length;
			byte byte1 = (byte)(0x35 ^ abyte0[0]);
			abyte0[0] = byte1;
			int i1 = 1;
			do
			{
				if (i1 >= l)
					break;
				byte byte2 = abyte0[i1];
				byte byte3 = (byte)(byte1 ^ abyte0[i1] ^ byte0);
				abyte0[i1] = byte3;
				i1++;
				byte1 = byte2;
			} while (true);
			return new String(abyte0, "");
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return null;
	}
}
