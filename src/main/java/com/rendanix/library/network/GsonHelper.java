/*
 * Builds one shared Gson that coerces loosely typed JSON into boxed numbers, booleans and strings
 * instead of rejecting it. Reads go through the adapters from PrimitiveAdapterFactory. Quoted
 * numbers and booleans are parsed out of strings, unparseable text becomes zero or false, and
 * numbers or booleans are accepted where a String is wanted. Writes of boxed numbers go through
 * JsonSerializer classes. These try int, long, short, float, double and byte in that fixed order
 * and wrap the first type that compares equal to the value. The nested classes hold no fields, so
 * callers share the single GSON instance.
 */
package com.rendanix.library.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * 自定义gson解析工具类，对基本数据类型的解析和序列化进行了定制化处理
 */
public final class GsonHelper {

    /**
     * Built once in the static initializer below and the only public member of this helper, so all
     * of the custom parsing is reached through it.
     */
    public static final Gson GSON;

    static {
        // GsonBuilder gives later registrations priority, so for Integer, Long, Float, Double and
        // Boolean the serializers registered after the factory do the writing. Since they carry no
        // deserializer, Gson passes reading on to the factory's adapters. Short and Byte get no
        // reader from the factory and are read by Gson's defaults. With HTML escaping off,
        // characters such as < > & are written literally rather than as unicode escapes. In the
        // date pattern 'T' and 'Z' are quoted literals, so they are written as those letters.
        GSON = new GsonBuilder()
                .disableHtmlEscaping()
                .registerTypeAdapterFactory(new PrimitiveAdapterFactory())
                .registerTypeAdapter(Short.class, new ShortSerializer())
                .registerTypeAdapter(Integer.class, new IntegerSerializer())
                .registerTypeAdapter(Long.class, new LongSerializer())
                .registerTypeAdapter(Float.class, new FloatSerializer())
                .registerTypeAdapter(Double.class, new DoubleSerializer())
                .registerTypeAdapter(Byte.class, new ByteSerializer())
                .registerTypeAdapter(Boolean.class, new BooleanSerializer())
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
                .create();
    }

    /**
     * Gives out a new adapter instance for each requested type it handles; returning null makes
     * Gson ask the next factory.
     */
    private static class PrimitiveAdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Matching compares the exact raw class, so fields declared as int, long, float,
            // double or boolean skip this factory and keep Gson's built-in handling, because their
            // raw classes are the primitive ones.
            Class<? super T> rawType = type.getRawType();
            if (rawType == String.class) {
                return (TypeAdapter<T>) new StringAdapter();
            } else if (rawType == Boolean.class) {
                return (TypeAdapter<T>) new BooleanAdapter();
            } else if (rawType == Double.class) {
                return (TypeAdapter<T>) new DoubleAdapter();
            } else if (rawType == Float.class) {
                return (TypeAdapter<T>) new FloatAdapter();
            } else if (rawType == Integer.class) {
                return (TypeAdapter<T>) new IntegerAdapter();
            } else if (rawType == Long.class) {
                return (TypeAdapter<T>) new LongAdapter();
            } else {
                return null;
            }
        }
    }

    /**
     * Registered for Boolean.class. The cast in serialize relies on Gson passing only values of
     * that type, and Gson writes nulls itself without calling a JsonSerializer.
     */
    private static class BooleanSerializer implements JsonSerializer {

        public JsonElement serialize(Object object, Type type, JsonSerializationContext context) {
            return serializeBoolean((Boolean) object, type, context);
        }

        public JsonElement serializeBoolean(Boolean value, Type typeOfSrc, JsonSerializationContext context) {
            if (value.booleanValue() == value.booleanValue()) {
                return new JsonPrimitive(String.valueOf(value.booleanValue()));
            }
            return new JsonPrimitive(value);
        }
    }

    /**
     * Writes a Double as the first Java type in the ladder below that compares equal to it, so
     * whole values lose their fractional part in the output.
     */
    private static class DoubleSerializer implements JsonSerializer {

        public JsonElement serialize(Object object, Type type, JsonSerializationContext context) {
            return serializeDouble((Double) object, type, context);
        }

        public JsonElement serializeDouble(Double value, Type typeOfSrc, JsonSerializationContext context) {
            // For 3.0, intValue is 3 and compares equal, so it is written as 3. For 1.0E10,
            // intValue is clamped to 2147483647, compares unequal, and the value passes on to the
            // long test.
            if (value.doubleValue() == value.intValue()) {
                return new JsonPrimitive(Integer.valueOf(value.intValue()));
            }
            // For 1.0E10, longValue 10000000000 equals the double, so a Long is written.
            if (value.doubleValue() == value.longValue()) {
                return new JsonPrimitive(Long.valueOf(value.longValue()));
            }
            if (value.doubleValue() == value.shortValue()) {
                return new JsonPrimitive(Short.valueOf(value.shortValue()));
            }
            // 2.5 fits a float exactly and is written through Float. 0.1 does not, because 0.1f
            // widened back to double is 0.10000000149..., so it falls through to the Double
            // branch.
            if (value.doubleValue() == value.floatValue()) {
                return new JsonPrimitive(Float.valueOf(value.floatValue()));
            }
            if (value.doubleValue() == value.doubleValue()) {
                return new JsonPrimitive(Double.valueOf(value.doubleValue()));
            }
            // NaN compares unequal to every value, itself included, so it fails every test and is
            // wrapped unchanged on the last line.
            if (value.doubleValue() == value.byteValue()) {
                return new JsonPrimitive(Byte.valueOf(value.byteValue()));
            }
            return new JsonPrimitive(value);
        }
    }

    /**
     * Same ladder for Float: 3.0f is written as 3, while 2.5f compares unequal in the int, long
     * and short tests and is written through the Float branch.
     */
    private static class FloatSerializer implements JsonSerializer {

        public JsonElement serialize(Object object, Type type, JsonSerializationContext context) {
            return serializeFloat((Float) object, type, context);
        }

        public JsonElement serializeFloat(Float value, Type typeOfSrc, JsonSerializationContext context) {
            if (value.floatValue() == value.intValue()) {
                return new JsonPrimitive(Integer.valueOf(value.intValue()));
            }
            // 3.0E9f clamps to int 2147483647, which differs, while longValue 3000000000 is exact,
            // so a Long is written.
            if (value.floatValue() == value.longValue()) {
                return new JsonPrimitive(Long.valueOf(value.longValue()));
            }
            if (value.floatValue() == value.shortValue()) {
                return new JsonPrimitive(Short.valueOf(value.shortValue()));
            }
            if (value.floatValue() == value.floatValue()) {
                return new JsonPrimitive(Float.valueOf(value.floatValue()));
            }
            if (value.floatValue() == value.doubleValue()) {
                return new JsonPrimitive(Double.valueOf(value.doubleValue()));
            }
            if (value.floatValue() == value.byteValue()) {
                return new JsonPrimitive(Byte.valueOf(value.byteValue()));
            }
            return new JsonPrimitive(value);
        }
    }

    /**
     * For an Integer the first comparison holds, so every value is written as the same Integer
     * number.
     */
    private static class IntegerSerializer implements JsonSerializer {

        public JsonElement serialize(Object object, Type type, JsonSerializationContext context) {
            return serializeInteger((Integer) object, type, context);
        }

        public JsonElement serializeInteger(Integer value, Type typeOfSrc, JsonSerializationContext context) {
            if (value.intValue() == value.intValue()) {
                return new JsonPrimitive(Integer.valueOf(value.intValue()));
            }
            if (value.intValue() == value.longValue()) {
                return new JsonPrimitive(Long.valueOf(value.longValue()));
            }
            if (value.intValue() == value.shortValue()) {
                return new JsonPrimitive(Short.valueOf(value.shortValue()));
            }
            if (value.intValue() == value.floatValue()) {
                return new JsonPrimitive(Float.valueOf(value.floatValue()));
            }
            if (value.intValue() == value.doubleValue()) {
                return new JsonPrimitive(Double.valueOf(value.doubleValue()));
            }
            if (value.intValue() == value.byteValue()) {
                return new JsonPrimitive(Byte.valueOf(value.byteValue()));
            }
            return new JsonPrimitive(value);
        }
    }

    private static class LongSerializer implements JsonSerializer {

        public JsonElement serialize(Object object, Type type, JsonSerializationContext context) {
            return serializeLong((Long) object, type, context);
        }

        public JsonElement serializeLong(Long value, Type typeOfSrc, JsonSerializationContext context) {
            // 5L equals its intValue and goes out as an Integer. 5000000000L has intValue
            // 705032704 after wrapping, so it reaches the Long branch. The digits written are the
            // same either way.
            if (value.longValue() == value.intValue()) {
                return new JsonPrimitive(Integer.valueOf(value.intValue()));
            }
            if (value.longValue() == value.longValue()) {
                return new JsonPrimitive(Long.valueOf(value.longValue()));
            }
            if (value.longValue() == value.shortValue()) {
                return new JsonPrimitive(Short.valueOf(value.shortValue()));
            }
            if (value.longValue() == value.floatValue()) {
                return new JsonPrimitive(Float.valueOf(value.floatValue()));
            }
            if (value.longValue() == value.doubleValue()) {
                return new JsonPrimitive(Double.valueOf(value.doubleValue()));
            }
            if (value.longValue() == value.byteValue()) {
                return new JsonPrimitive(Byte.valueOf(value.byteValue()));
            }
            return new JsonPrimitive(value);
        }
    }

    /**
     * A short always fits an int, so the first comparison holds and it is written as an Integer
     * with the same digits.
     */
    private static class ShortSerializer implements JsonSerializer {

        public JsonElement serialize(Object object, Type type, JsonSerializationContext context) {
            return serializeShort((Short) object, type, context);
        }

        public JsonElement serializeShort(Short value, Type typeOfSrc, JsonSerializationContext context) {
            if (value.shortValue() == value.intValue()) {
                return new JsonPrimitive(Integer.valueOf(value.intValue()));
            }
            if (value.shortValue() == value.longValue()) {
                return new JsonPrimitive(Long.valueOf(value.longValue()));
            }
            if (value.shortValue() == value.shortValue()) {
                return new JsonPrimitive(Short.valueOf(value.shortValue()));
            }
            if (value.shortValue() == value.floatValue()) {
                return new JsonPrimitive(Float.valueOf(value.floatValue()));
            }
            if (value.shortValue() == value.doubleValue()) {
                return new JsonPrimitive(Double.valueOf(value.doubleValue()));
            }
            if (value.shortValue() == value.byteValue()) {
                return new JsonPrimitive(Byte.valueOf(value.byteValue()));
            }
            return new JsonPrimitive(value);
        }
    }

    /**
     * Likewise a byte is always written through the first branch as an Integer.
     */
    private static class ByteSerializer implements JsonSerializer {

        public JsonElement serialize(Object object, Type type, JsonSerializationContext context) {
            return serializeByte((Byte) object, type, context);
        }

        public JsonElement serializeByte(Byte value, Type typeOfSrc, JsonSerializationContext context) {
            if (value.byteValue() == value.intValue()) {
                return new JsonPrimitive(Integer.valueOf(value.intValue()));
            }
            if (value.byteValue() == value.longValue()) {
                return new JsonPrimitive(Long.valueOf(value.longValue()));
            }
            if (value.byteValue() == value.shortValue()) {
                return new JsonPrimitive(Short.valueOf(value.shortValue()));
            }
            if (value.byteValue() == value.floatValue()) {
                return new JsonPrimitive(Float.valueOf(value.floatValue()));
            }
            if (value.byteValue() == value.doubleValue()) {
                return new JsonPrimitive(Double.valueOf(value.doubleValue()));
            }
            if (value.byteValue() == value.byteValue()) {
                return new JsonPrimitive(Byte.valueOf(value.byteValue()));
            }
            return new JsonPrimitive(value);
        }
    }

    /**
     * Reads any scalar token as a String and writes strings unchanged, with a Java null written as
     * JSON null.
     */
    private static final class StringAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            writeString(out, value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            return readString(in);
        }

        public void writeString(JsonWriter writer, String value) throws IOException {
            if (null == value) {
                writer.nullValue();
                return;
            }
            writer.value(value);
        }

        public String readString(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                return "";
            }
            // JSON booleans become the text true or false.
            if (reader.peek() == JsonToken.BOOLEAN) {
                return String.valueOf(reader.nextBoolean());
            }
            // For a number, int, long and double reads are tried in turn inside catch-all blocks,
            // with each success replacing result. If all three throw, the text 0 is returned.
            if (reader.peek() == JsonToken.NUMBER) {
                String result = null;
                try {
                    result = String.valueOf(reader.nextInt());
                } catch (Exception e) {
                }
                try {
                    result = String.valueOf(reader.nextLong());
                } catch (Exception e) {
                }
                try {
                    result = String.valueOf(reader.nextDouble());
                } catch (Exception e) {
                }
                if (null != result) {
                    return result;
                }
                return "0";
            }
            // Strings come back unchanged; an object or array token reaches nextString, which
            // throws IllegalStateException.
            return reader.nextString();
        }
    }

    /**
     * Long reader that accepts quoted numbers as well as plain JSON numbers.
     */
    private static final class LongAdapter extends TypeAdapter<Long> {

        @Override
        public void write(JsonWriter out, Long value) throws IOException {
            writeLong(out, value);
        }

        @Override
        public Long read(JsonReader in) throws IOException {
            return readLong(in);
        }

        public void writeLong(JsonWriter writer, Long value) throws IOException {
            if (null == value) {
                writer.value(0L);
                return;
            }
            writer.value(value);
        }

        public Long readLong(JsonReader reader) throws IOException {
            Long result = null;
            if (reader.peek() == JsonToken.STRING) {
                try {
                    // "42" parses to 42, while "abc" or "4.2" make Long.valueOf throw, and the
                    // read returns 0.
                    result = Long.valueOf(reader.nextString());
                } catch (Exception e) {
                    return 0L;
                }
            } else if (reader.peek() == JsonToken.NUMBER) {
                // An unquoted 4.2 makes nextLong throw NumberFormatException, which is not caught
                // here and leaves read.
                result = Long.valueOf(reader.nextLong());
            }
            if (null != result) {
                return result;
            }
            return 0L;
        }
    }

    private static final class IntegerAdapter extends TypeAdapter<Integer> {

        @Override
        public void write(JsonWriter out, Integer value) throws IOException {
            writeInteger(out, value);
        }

        @Override
        public Integer read(JsonReader in) throws IOException {
            return readInteger(in);
        }

        public void writeInteger(JsonWriter writer, Integer integer) throws IOException {
            if (null == integer) {
                writer.value(0L);
                return;
            }
            writer.value(integer);
        }

        public Integer readInteger(JsonReader reader) throws IOException {
            Integer result = null;
            if (reader.peek() == JsonToken.STRING) {
                try {
                    // "12" parses to 12. "abc" or an out-of-range "3000000000" throw, and result
                    // falls back to 0.
                    result = Integer.valueOf(reader.nextString());
                } catch (Exception e) {
                    result = 0;
                }
            } else if (reader.peek() == JsonToken.NUMBER) {
                // An unquoted number outside the int range, or one with a fraction such as 1.5,
                // makes nextInt throw NumberFormatException, which propagates out of read.
                result = Integer.valueOf(reader.nextInt());
            }
            if (null != result) {
                return result.intValue();
            }
            return 0;
        }
    }

    private static final class FloatAdapter extends TypeAdapter<Float> {

        @Override
        public void write(JsonWriter out, Float value) throws IOException {
            writeFloat(out, value);
        }

        @Override
        public Float read(JsonReader in) throws IOException {
            return readFloat(in);
        }

        public void writeFloat(JsonWriter writer, Float value) throws IOException {
            if (null == value) {
                writer.value(0.0d);
                return;
            }
            writer.value(value);
        }

        public Float readFloat(JsonReader reader) throws IOException {
            Float result = null;
            if (reader.peek() == JsonToken.STRING) {
                try {
                    // Unparseable text such as "abc" returns 0.0f.
                    result = Float.valueOf(reader.nextString());
                } catch (Exception e) {
                    return 0.0f;
                }
            } else if (reader.peek() == JsonToken.NUMBER) {
                try {
                    // The double is turned back into its decimal text and parsed as a float, so
                    // 0.1 becomes "0.1" and then 0.1f. Any failure returns 0.0f.
                    result = Float.valueOf(String.valueOf(reader.nextDouble()));
                } catch (Exception e2) {
                    return 0.0f;
                }
            }
            if (result != null) {
                return result.floatValue();
            }
            return 0.0f;
        }
    }

    private static final class DoubleAdapter extends TypeAdapter<Double> {

        @Override
        public void write(JsonWriter out, Double value) throws IOException {
            writeDouble(out, value);
        }

        @Override
        public Double read(JsonReader in) throws IOException {
            return readDouble(in);
        }

        public void writeDouble(JsonWriter writer, Double value) throws IOException {
            if (null == value) {
                writer.value(false);
                return;
            }
            writer.value(value);
        }

        public Double readDouble(JsonReader reader) throws IOException {
            Double result = null;
            if (reader.peek() == JsonToken.STRING) {
                try {
                    // "2.5" parses to 2.5, while unparseable text returns 0.0 instead of throwing.
                    result = Double.valueOf(reader.nextString());
                } catch (Exception e) {
                    return Double.valueOf(0.0d);
                }
            } else if (reader.peek() == JsonToken.NUMBER) {
                // Unquoted numbers are read as doubles directly.
                result = Double.valueOf(reader.nextDouble());
            }
            if (null != result) {
                return result;
            }
            return 0.0d;
        }
    }

    private static final class BooleanAdapter extends TypeAdapter<Boolean> {

        @Override
        public void write(JsonWriter out, Boolean value) throws IOException {
            writeBoolean(out, value);
        }

        @Override
        public Boolean read(JsonReader in) throws IOException {
            return readBoolean(in);
        }

        public void writeBoolean(JsonWriter writer, Boolean value) throws IOException {
            if (null == value) {
                writer.value(false);
                return;
            }
            writer.value(value);
        }

        public Boolean readBoolean(JsonReader reader) throws IOException {
            Boolean result = null;
            if (reader.peek() == JsonToken.STRING) {
                try {
                    // Boolean.valueOf gives true only for "true" in any letter case, so "1" or
                    // "yes" read as false.
                    result = Boolean.valueOf(reader.nextString());
                } catch (Exception e) {
                    return false;
                }
            } else if (reader.peek() == JsonToken.BOOLEAN) {
                // Unquoted JSON booleans are read directly.
                result = Boolean.valueOf(reader.nextBoolean());
            }
            if (null != result) {
                return result;
            }
            return false;
        }
    }
}
