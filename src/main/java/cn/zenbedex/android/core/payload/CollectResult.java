package cn.zenbedex.android.core.payload;

import cn.zenbedex.android.core.annotation.JsonField;
import cn.zenbedex.android.core.callback.throwing.ThrowingSupplier;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class CollectResult implements Serializable {

    @JsonField(key = "T71")
    FieldValue t71;
    @JsonField(key = "T52")
    FieldValue t52;
    @JsonField(key = "T22")
    FieldValue t22;
    @JsonField(key = "T82")
    FieldValue t82;
    @JsonField(key = "T37")
    FieldValue t37;
    @JsonField(key = "T98")
    FieldValue t98;
    @JsonField(key = "T8")
    FieldValue t8;
    @JsonField(key = "T83")
    FieldValue t83;
    @JsonField(key = "T100")
    FieldValue t100;
    @JsonField(key = "T34")
    FieldValue t34;
    @JsonField(key = "T70")
    FieldValue t70;
    @JsonField(key = "T31")
    FieldValue t31;
    @JsonField(key = "T103")
    FieldValue t103;
    @JsonField(key = "T67")
    FieldValue t67;
    @JsonField(key = "T0")
    FieldValue t0;
    @JsonField(key = "T200")
    FieldValue t200;
    @JsonField(key = "T49")
    FieldValue t49;
    @JsonField(key = "T39")
    FieldValue t39;
    @JsonField(key = "T108")
    FieldValue t108;
    @JsonField(key = "T27")
    FieldValue t27;
    @JsonField(key = "T48")
    FieldValue t48;
    @JsonField(key = "T90")
    FieldValue t90;
    @JsonField(key = "T35")
    FieldValue t35;
    @JsonField(key = "T21")
    FieldValue t21;
    @JsonField(key = "T61")
    FieldValue t61;
    @JsonField(key = "T44")
    FieldValue t44;
    @JsonField(key = "T43")
    FieldValue t43;
    @JsonField(key = "T24")
    FieldValue t24;
    @JsonField(key = "T33")
    FieldValue t33;
    @JsonField(key = "T36")
    FieldValue t36;
    @JsonField(key = "T15")
    FieldValue t15;
    @JsonField(key = "T78")
    FieldValue t78;
    @JsonField(key = "T101")
    FieldValue t101;
    @JsonField(key = "T10")
    FieldValue t10;
    @JsonField(key = "T84")
    FieldValue t84;
    @JsonField(key = "T18")
    FieldValue t18;
    @JsonField(key = "T11")
    FieldValue t11;
    @JsonField(key = "T106")
    FieldValue t106;
    @JsonField(key = "T1")
    FieldValue t1;
    @JsonField(key = "T801")
    FieldValue t801;
    @JsonField(key = "T23")
    FieldValue t23;
    @JsonField(key = "T30")
    FieldValue t30;
    @JsonField(key = "T104")
    FieldValue t104;
    @JsonField(key = "T93")
    FieldValue t93;
    @JsonField(key = "T41")
    FieldValue t41;
    @JsonField(key = "T80")
    FieldValue t80;
    @JsonField(key = "T79")
    FieldValue t79;
    @JsonField(key = "T13")
    FieldValue t13;
    @JsonField(key = "T47")
    FieldValue t47;
    @JsonField(key = "T107")
    FieldValue t107;
    @JsonField(key = "T38")
    FieldValue t38;
    @JsonField(key = "T111")
    FieldValue t111;
    @JsonField(key = "T5")
    FieldValue t5;
    @JsonField(key = "T45")
    FieldValue t45;
    @JsonField(key = "T7")
    FieldValue t7;
    @JsonField(key = "T42")
    FieldValue t42;
    @JsonField(key = "T58")
    FieldValue t58;
    @JsonField(key = "T72")
    FieldValue t72;
    @JsonField(key = "T65")
    FieldValue t65;
    @JsonField(key = "T20")
    FieldValue t20;
    @JsonField(key = "T19")
    FieldValue t19;
    @JsonField(key = "T54")
    FieldValue t54;
    @JsonField(key = "T800")
    FieldValue t800;
    @JsonField(key = "T102")
    FieldValue t102;
    @JsonField(key = "T53")
    FieldValue t53;
    @JsonField(key = "T76")
    FieldValue t76;
    @JsonField(key = "T51")
    FieldValue t51;
    @JsonField(key = "T91")
    FieldValue t91;
    @JsonField(key = "T14")
    FieldValue t14;
    @JsonField(key = "T87")
    FieldValue t87;
    @JsonField(key = "T74")
    FieldValue t74;
    @JsonField(key = "T29")
    FieldValue t29;
    @JsonField(key = "T66")
    FieldValue t66;
    @JsonField(key = "T68")
    FieldValue t68;
    @JsonField(key = "T75")
    FieldValue t75;
    @JsonField(key = "T57")
    FieldValue t57;
    @JsonField(key = "T32")
    FieldValue t32;
    @JsonField(key = "T86")
    FieldValue t86;
    @JsonField(key = "T64")
    FieldValue t64;
    @JsonField(key = "T50")
    FieldValue t50;
    @JsonField(key = "T4")
    FieldValue t4;
    @JsonField(key = "T105")
    FieldValue t105;
    @JsonField(key = "T96")
    FieldValue t96;
    @JsonField(key = "T116")
    FieldValue t116;
    @JsonField(key = "T2")
    FieldValue t2;
    @JsonField(key = "T56")
    FieldValue t56;
    @JsonField(key = "T60")
    FieldValue t60;
    @JsonField(key = "T92")
    FieldValue t92;
    @JsonField(key = "T3")
    FieldValue t3;
    @JsonField(key = "T46")
    FieldValue t46;
    @JsonField(key = "T28")
    FieldValue t28;
    @JsonField(key = "T88")
    FieldValue t88;
    @JsonField(key = "T55")
    FieldValue t55;
    @JsonField(key = "T112")
    FieldValue t112;
    @JsonField(key = "T17")
    FieldValue t17;
    @JsonField(key = "T69")
    FieldValue t69;
    @JsonField(key = "T16")
    FieldValue t16;
    @JsonField(key = "T63")
    FieldValue t63;
    @JsonField(key = "T26")
    FieldValue t26;
    @JsonField(key = "T110")
    FieldValue t110;
    @JsonField(key = "T6")
    FieldValue t6;
    @JsonField(key = "T73")
    FieldValue t73;
    @JsonField(key = "T77")
    FieldValue t77;
    @JsonField(key = "T113")
    FieldValue t113;
    @JsonField(key = "T62")
    FieldValue t62;
    @JsonField(key = "T85")
    FieldValue t85;
    @JsonField(key = "T97")
    FieldValue t97;
    @JsonField(key = "T40")
    FieldValue t40;
    @JsonField(key = "T12")
    FieldValue t12;
    @JsonField(key = "T25")
    FieldValue t25;
    @JsonField(key = "T9")
    FieldValue t9;

    private FieldValue copyAsInt(FieldValue fv) {
        FieldValue r = new FieldValue();
        r.error = fv.error;
        r.ok = fv.ok;
        try {
            r.value = Integer.parseInt((String) fv.value);
        } catch (Throwable t) {
            r.value = -1;
        }
        return r;
    }

    private FieldValue copyAsLong(FieldValue fv) {
        FieldValue r = new FieldValue();
        r.error = fv.error;
        r.ok = fv.ok;
        try {
            r.value = Long.parseLong((String) fv.value);
        } catch (Throwable t) {
            r.value = -1L;
        }
        return r;
    }

    private FieldValue collectTimed(ThrowingSupplier h) {
        FieldValue t = new FieldValue();
        try {
            System.currentTimeMillis();
            t.value = h.get();
            t.ok = true;
            System.currentTimeMillis();
        } catch (Throwable th) {
            t.ok = false;
            t.error = CollectorError.catchErr(th).toString();
        }
        return t;
    }

    // Splits the supplier's string into a fixed number of indexed values; on a count mismatch or error all stay failed.
    private Map splitIndexed(ThrowingSupplier vt, int expected) {
        Map map = new HashMap<>();
        for (int i = 0; i < expected; i++) {
            FieldValue e = new FieldValue();
            e.ok = false;
            map.put(i, e);
        }
        try {
            System.currentTimeMillis();
            Object h = vt.get();
            System.currentTimeMillis();
            String[] list = ((String) h).split(decodeString("", 115), -2);
            if (list.length != expected) {
                return map;
            }
            for (int i2 = 0; i2 < expected; i2++) {
                FieldValue tele = (FieldValue) map.get(i2);
                tele.value = list[i2];
                tele.ok = true;
                map.put(i2, tele);
            }
        } catch (Throwable e2) {
            for (int i3 = 0; i3 < expected; i3++) {
                FieldValue tele = (FieldValue) map.get(i3);
                tele.ok = false;
                tele.error = "";
                map.put(i3, tele);
            }
        }
        return map;
    }

    public int collectHeadPair(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 2);
        this.t0 = (FieldValue) map.get(0);
        this.t1 = (FieldValue) map.get(1);
        return 0;
    }

    public int collectTimedInto(ThrowingSupplier vt) {
        this.t2 = collectTimed(vt);
        return 0;
    }

    public int collectSplitPair(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 2);
        this.t3 = (FieldValue) map.get(0);
        this.t83 = copyAsInt((FieldValue) map.get(1));
        return 0;
    }

    public void collectTwelveSlots(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 12);
        this.t4 = copyAsInt((FieldValue) map.get(0));
        this.t5 = (FieldValue) map.get(1);
        this.t6 = (FieldValue) map.get(2);
        this.t7 = (FieldValue) map.get(3);
        this.t8 = (FieldValue) map.get(4);
        this.t9 = (FieldValue) map.get(5);
        this.t10 = (FieldValue) map.get(6);
        this.t11 = (FieldValue) map.get(7);
        this.t12 = (FieldValue) map.get(8);
        this.t13 = (FieldValue) map.get(9);
        this.t14 = (FieldValue) map.get(10);
        this.t110 = (FieldValue) map.get(11);
    }

    public void collectThirteenSlots(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 13);
        this.t15 = (FieldValue) map.get(0);
        this.t16 = (FieldValue) map.get(1);
        this.t17 = (FieldValue) map.get(2);
        this.t18 = (FieldValue) map.get(3);
        this.t19 = (FieldValue) map.get(4);
        this.t20 = (FieldValue) map.get(5);
        this.t21 = (FieldValue) map.get(6);
        this.t22 = (FieldValue) map.get(7);
        this.t23 = (FieldValue) map.get(8);
        this.t24 = (FieldValue) map.get(9);
        this.t25 = (FieldValue) map.get(10);
        this.t26 = (FieldValue) map.get(11);
        this.t27 = (FieldValue) map.get(12);
    }

    public void collectSixSlots(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 6);
        this.t28 = (FieldValue) map.get(0);
        this.t29 = (FieldValue) map.get(1);
        this.t30 = (FieldValue) map.get(2);
        this.t31 = (FieldValue) map.get(3);
        this.t32 = copyAsInt((FieldValue) map.get(4));
        this.t33 = copyAsInt((FieldValue) map.get(5));
    }

    public void collectT34(ThrowingSupplier vt) {
        this.t34 = collectTimed(vt);
    }

    public void collectT35(ThrowingSupplier vt) {
        this.t35 = collectTimed(vt);
    }

    public void collectT36(ThrowingSupplier vt) {
        this.t36 = collectTimed(vt);
    }

    public void collectPairSlots(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 2);
        this.t37 = (FieldValue) map.get(0);
        this.t38 = (FieldValue) map.get(1);
    }

    public void collectT39(ThrowingSupplier vt) {
        this.t39 = collectTimed(vt);
    }

    public void collectT40T41(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 2);
        this.t40 = (FieldValue) map.get(0);
        this.t41 = (FieldValue) map.get(1);
    }

    public void collectTripleCopies(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 3);
        this.t42 = copyAsLong((FieldValue) map.get(0));
        this.t43 = copyAsLong((FieldValue) map.get(1));
        this.t44 = copyAsLong((FieldValue) map.get(2));
    }

    public void collectT45(ThrowingSupplier vt) {
        this.t45 = collectTimed(vt);
    }

    public void collectT46(ThrowingSupplier vt) {
        this.t46 = collectTimed(vt);
    }

    public void collectT47(ThrowingSupplier vt) {
        this.t47 = collectTimed(vt);
    }

    public void collectT49(ThrowingSupplier vt) {
        this.t49 = collectTimed(vt);
    }

    public void collectT50(ThrowingSupplier vt) {
        this.t50 = collectTimed(vt);
    }

    public void collectT51(ThrowingSupplier vt) {
        this.t51 = collectTimed(vt);
        HelperJNI.exprot(11, -1);
    }

    public void collectT54(ThrowingSupplier vt) {
        this.t54 = collectTimed(vt);
    }

    public void collectT55(ThrowingSupplier vt) {
        this.t55 = collectTimed(vt);
    }

    public void collectT52(ThrowingSupplier vt) {
        this.t52 = collectTimed(vt);
    }

    public void collectT88(ThrowingSupplier vt) {
        this.t88 = collectTimed(vt);
    }

    public void collectT116(ThrowingSupplier vt) {
        this.t116 = collectTimed(vt);
    }

    public void collectT53(ThrowingSupplier vt) {
        this.t53 = collectTimed(vt);
    }

    public void collectTripleSlots(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 3);
        this.t57 = (FieldValue) map.get(0);
        this.t56 = (FieldValue) map.get(1);
        this.t58 = (FieldValue) map.get(2);
    }

    public void collectT60(ThrowingSupplier vt) {
        this.t60 = collectTimed(vt);
    }

    public void collectT61ToT63(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 3);
        this.t61 = (FieldValue) map.get(0);
        this.t62 = (FieldValue) map.get(1);
        this.t63 = copyAsInt((FieldValue) map.get(2));
    }

    public void collectMixedTriple(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 3);
        this.t65 = copyAsInt((FieldValue) map.get(0));
        this.t64 = (FieldValue) map.get(1);
        this.t66 = copyAsInt((FieldValue) map.get(2));
    }

    public void collectSevenSlots(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 7);
        this.t67 = (FieldValue) map.get(0);
        this.t68 = (FieldValue) map.get(1);
        this.t69 = (FieldValue) map.get(2);
        this.t70 = (FieldValue) map.get(3);
        this.t71 = (FieldValue) map.get(4);
        this.t79 = (FieldValue) map.get(5);
        this.t80 = (FieldValue) map.get(6);
    }

    public void collectT72ToT74(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 3);
        this.t72 = copyAsLong((FieldValue) map.get(0));
        this.t73 = (FieldValue) map.get(1);
        this.t74 = (FieldValue) map.get(2);
    }

    public void collectT75T76(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 2);
        this.t75 = copyAsLong((FieldValue) map.get(0));
        this.t76 = copyAsLong((FieldValue) map.get(1));
    }

    public void collectT77T78(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 2);
        this.t77 = copyAsLong((FieldValue) map.get(0));
        this.t78 = copyAsLong((FieldValue) map.get(1));
    }

    public void collectT82(ThrowingSupplier vt) {
        this.t82 = collectTimed(vt);
    }

    public void collectT48(ThrowingSupplier vt) {
        this.t48 = collectTimed(vt);
    }

    public void collectT84(ThrowingSupplier vt) {
        this.t84 = collectTimed(vt);
    }

    public void collectT85(ThrowingSupplier vt) {
        this.t85 = collectTimed(vt);
    }

    public void collectT86(ThrowingSupplier vt) {
        this.t86 = collectTimed(vt);
    }

    public int collectT87(ThrowingSupplier vt) {
        this.t87 = collectTimed(vt);
        return 0;
    }

    public int collectT200(ThrowingSupplier vt) {
        this.t200 = collectTimed(vt);
        return 0;
    }

    public int collectT90(ThrowingSupplier vt) {
        this.t90 = collectTimed(vt);
        return 0;
    }

    public void collectT92(ThrowingSupplier vt) {
        this.t92 = collectTimed(vt);
    }

    public void collectT91(ThrowingSupplier vt) {
        this.t91 = collectTimed(vt);
    }

    public void setT800(FieldValue fv) {
        this.t800 = fv;
    }

    public void collectT93(ThrowingSupplier vt) {
        this.t93 = collectTimed(vt);
    }

    public void collectT96(ThrowingSupplier vt) {
        this.t96 = collectTimed(vt);
    }

    public void collectT97(ThrowingSupplier vt) {
        this.t97 = collectTimed(vt);
    }

    public void collectT98(ThrowingSupplier vt) {
        this.t98 = collectTimed(vt);
    }

    public void collectT801(ThrowingSupplier vt) {
        this.t801 = collectTimed(vt);
    }

    public void collectT100(ThrowingSupplier vt) {
        this.t100 = collectTimed(vt);
    }

    public void collectT101(ThrowingSupplier vt) {
        this.t101 = collectTimed(vt);
    }

    public void collectT102(ThrowingSupplier vt) {
        this.t102 = collectTimed(vt);
    }

    public void collectT103(ThrowingSupplier vt) {
        this.t103 = collectTimed(vt);
    }

    public void collectT104(ThrowingSupplier vt) {
        this.t104 = collectTimed(vt);
    }

    public void collectT105(ThrowingSupplier vt) {
        this.t105 = collectTimed(vt);
    }

    public void collectT106(ThrowingSupplier vt) {
        this.t106 = collectTimed(vt);
    }

    public void collectT107(ThrowingSupplier vt) {
        this.t107 = collectTimed(vt);
    }

    public void collectT108(ThrowingSupplier vt) {
        this.t108 = collectTimed(vt);
    }

    public void collectT111(ThrowingSupplier vt) {
        this.t111 = collectTimed(vt);
    }

    public void collectT112T113(ThrowingSupplier vt) {
        Map map = splitIndexed(vt, 2);
        this.t112 = (FieldValue) map.get(0);
        this.t113 = (FieldValue) map.get(1);
    }


    // Decodes a hex string whose bytes are XOR-chained with a key derived from s2.
    public static String decodeString(String s, int s2) {
        try {
            byte[] result = new byte[s.length()/2];
            char[] ch = s.toCharArray();
            for (int i = 0; i < result.length; i++) {
                result[i] = (byte)(("".indexOf(ch[i * 2]) << 4 |"".indexOf(ch[i * 2 + 1])));
            }
            byte b = (byte)(s2 ^ 0X75);
            int total = result.length;
            result[0] = (byte)(result[0]^0X27);
            int i = 1;
            byte last = result[0];
            while(i < total){
                byte a = result[i];
                result[i] = (byte)(last^result[i]^b);
                i++;
                last = a;
            }
            return new String(result,"");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
