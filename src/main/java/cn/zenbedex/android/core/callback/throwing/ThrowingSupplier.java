package cn.zenbedex.android.core.callback.throwing;

public interface ThrowingSupplier {
    Object get() throws Throwable;
}
