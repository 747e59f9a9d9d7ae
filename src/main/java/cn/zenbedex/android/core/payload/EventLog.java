package cn.zenbedex.android.core.payload;

import org.json.JSONArray;

public class EventLog extends JsonPayload
{

	private JSONArray records;
	private int mode;

	public EventLog()
	{
		records = new JSONArray();
	}

	public void addRecord(int i, int... ai)
	{
		if (ai[0] == 0x7fffffff)
			return;
		mode = i;
		if (i == 0 && ai.length == 6)
		{
			EventRecord eventrecord5 = new TapRecord(this, ai[0], ai[1], ai[2], ai[3], ai[4], ai[5]);
			records.put(eventrecord5.toJson());
		}
		else
		if (i == 0 && ai.length == 3)
		{
			EventRecord eventrecord4 = new TapRecord(this, -1, ai[0], ai[1], 0, 0, ai[2]);
			records.put(eventrecord4.toJson());
		}
		else
		if (i == 1 && ai.length == 6)
		{
			EventRecord eventrecord3 = new SwipeRecord(this, ai[0], ai[1], ai[2], ai[3], ai[4], ai[5]);
			records.put(eventrecord3.toJson());
		}
		else
		if (i == 2 && ai.length == 6)
		{
			EventRecord eventrecord2 = new PressRecord(this, ai[0], ai[1], ai[2], ai[3], ai[4], ai[5]);
			records.put(eventrecord2.toJson());
		}
		else
		if (i == 2 && ai.length == 3)
		{
			EventRecord eventrecord1 = new PressRecord(this, -1, ai[0], ai[1], 0, 0, ai[2]);
			records.put(eventrecord1.toJson());
		}
		else
		if (i == 3 && ai.length == 6)
		{
			EventRecord eventrecord = new HoldRecord(this, ai[0], ai[1], ai[2], ai[3], ai[4], ai[5]);
			records.put(eventrecord.toJson());
		}
		else
		if (i == 3 && ai.length == 3)
		{
			HoldRecord holdrecord4 = new HoldRecord(this, -1, ai[0], ai[1], 0, 0, ai[2]);
			records.put(holdrecord4.toJson());
		}
		else
		if (i == 0 && ai.length == 5)
		{
			TapRecord taprecord4 = new TapRecord(this, ai[0], ai[1], ai[2], ai[3], ai[4], 0x80000000);
			records.put(taprecord4.toJson());
		}
		else
		if (i == 0 && ai.length == 2)
		{
			TapRecord taprecord3 = new TapRecord(this, -1, ai[0], ai[1], 0, 0, 0x80000000);
			records.put(taprecord3.toJson());
		}
		else
		if (i == 1 && ai.length == 5)
		{
			SwipeRecord swiperecord2 = new SwipeRecord(this, ai[0], ai[1], ai[2], ai[3], ai[4], 0x80000000);
			records.put(swiperecord2.toJson());
		}
		else
		if (i == 2 && ai.length == 5)
		{
			PressRecord pressrecord1 = new PressRecord(this, ai[0], ai[1], ai[2], ai[3], ai[4], 0x80000000);
			records.put(pressrecord1.toJson());
		}
		else
		if (i == 2 && ai.length == 2)
		{
			PressRecord pressrecord0 = new PressRecord(this, -1, ai[0], ai[1], 0, 0, 0x80000000);
			records.put(pressrecord0.toJson());
		}
		else
		if (i == 3 && ai.length == 5)
		{
			HoldRecord holdrecord2 = new HoldRecord(this, ai[0], ai[1], ai[2], ai[3], ai[4], 0x80000000);
			records.put(holdrecord2.toJson());
		}
		else
		if (i == 3 && ai.length == 2)
		{
			HoldRecord holdrecord0 = new HoldRecord(this, -1, ai[0], ai[1], 0, 0, 0x80000000);
			records.put(holdrecord0.toJson());
		}
	}

	@Override
	public String toJson()
	{
		return records.toString();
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
			byte byte0 = (byte)(i ^ 0x18);
			int l = abyte0.length;
			byte byte1 = (byte)(10 ^ abyte0[0]);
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
