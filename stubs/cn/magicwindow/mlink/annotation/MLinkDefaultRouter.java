package cn.magicwindow.mlink.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for MagicWindow (mLink deep links and campaigns), written for this project: the SDK is
 * not served by any registry and its service is gone.
 * Marks the activity that a link without a matching route opens; no link comes from the service.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MLinkDefaultRouter {
}
