package cn.zenbedex.android.core.payload;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorJson extends JsonPayload
{

	private static final String headerKey = decodeString("", 55);
	private static final String dataKey = decodeString("", 72);
	private JSONObject header;
	private JSONObject values;

	public SensorJson()
	{
	}

	public void setValues(float f, float f1, float f2)
	{
		try
		{
			values.put(decodeString("", 37), f);
			values.put(decodeString("", 17), f1);
			values.put(decodeString("", 25), f2);
			return;
		}
		catch (JSONException jsonexception)
		{
			return;
		}
	}

	@Override
	public String toJson()
	{
		JSONObject jsonobject = new JSONObject();
		try
		{
			jsonobject.put(headerKey, header);
			jsonobject.put(dataKey, values);
			return jsonobject.toString();
		}
		catch (JSONException jsonexception)
		{
			return null;
		}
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
			byte byte0 = (byte)(i ^ 0x75);
			int l = abyte0.length;
			byte byte1 = (byte)(0x29 ^ abyte0[0]);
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
