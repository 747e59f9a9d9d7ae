/*
 * Maps each FilterType value to a newly built filter, covering preset colour looks, sketch and
 * crayon styles, and single-parameter adjustments such as brightness or sharpen. Every call to
 * createFilter constructs a new object, so nothing is cached or reused between calls, and the
 * caller owns what it gets. The factory also records the last type it was asked for in a static
 * field shared by the whole process, which getCurrentType reads back from any instance. NONE, and
 * any value without a case, yields null, so callers must treat null as no filter.
 */
package com.rendanix.global.photo.xiaohongshu.filter.factory;

import com.rendanix.global.photo.xiaohongshu.filter.preset.RiseFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.RomanceFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.SakuraFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.SierraFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.SketchFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.SkinWhitenFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.SunriseFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.SunsetFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.SutroFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.SweetsFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.TenderFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.Toaster2Filter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.ValenciaFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.WaldenFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.WarmFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.WhiteCatFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.XproIIFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.BrannanFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.BrooklynFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.CalmFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.CoolFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.CrayonFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.EarlybirdFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.EmeraldFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.EvergreenFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.FairytaleFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.FreudFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.HealthyFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.HefeFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.HudsonFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.ImageAdjustFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.InkwellFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.KevinFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.LatteFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.LomoFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.N1977Filter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.NashvilleFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.NostalgiaFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.PixarFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.AmaroFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.AntiqueFilter;
import com.rendanix.global.photo.xiaohongshu.filter.preset.BlackCatFilter;
import com.rendanix.global.photo.xiaohongshu.filter.base.core.BaseFilter;
import com.rendanix.global.photo.xiaohongshu.filter.base.core.BrightnessFilter;
import com.rendanix.global.photo.xiaohongshu.filter.base.core.ContrastFilter;
import com.rendanix.global.photo.xiaohongshu.filter.base.core.ExposureFilter;
import com.rendanix.global.photo.xiaohongshu.filter.base.core.HueFilter;
import com.rendanix.global.photo.xiaohongshu.filter.base.core.SaturationFilter;
import com.rendanix.global.photo.xiaohongshu.filter.base.core.SharpenFilter;

/**
 * 滤镜工厂类
 */

public class FilterFactory {

    /**
     * Static, so one value serves the whole process; it starts as NONE before any request.
     */
    private static FilterType currentType = FilterType.NONE;

    /**
     * Returns a new filter for the given type, or null for NONE and for any type the switch does
     * not list. A null argument throws when the switch reads the enum, but only after currentType
     * has already been set to null.
     */
    public static BaseFilter createFilter(FilterType filterType) {
        // Stored before the switch, so the type is remembered even when the result is null; for
        // example, NONE leaves currentType as NONE and returns null.
        currentType = filterType;
        switch (filterType) {
            // NONE yields no filter object rather than a pass-through one, so callers must
            // null-check the result before using it.
            case NONE:
                return null;
            case WHITECAT:
                return new WhiteCatFilter();
            case BLACKCAT:
                return new BlackCatFilter();
            case SKINWHITEN:
                return new SkinWhitenFilter();
            case ROMANCE:
                return new RomanceFilter();
            case SAKURA:
                return new SakuraFilter();
            case AMARO:
                return new AmaroFilter();
            case WALDEN:
                return new WaldenFilter();
            case ANTIQUE:
                return new AntiqueFilter();
            case CALM:
                return new CalmFilter();
            case BRANNAN:
                return new BrannanFilter();
            case BROOKLYN:
                return new BrooklynFilter();
            case EARLYBIRD:
                return new EarlybirdFilter();
            case FREUD:
                return new FreudFilter();
            case HEFE:
                return new HefeFilter();
            case HUDSON:
                return new HudsonFilter();
            case INKWELL:
                return new InkwellFilter();
            case  KEVIN:
                return new KevinFilter();
            case LOMO:
                return new LomoFilter();
            case N1977:
                return new N1977Filter();
            case NASHVILLE:
                return new NashvilleFilter();
            case PIXAR:
                return new PixarFilter();
            case RISE:
                return new RiseFilter();
            case SIERRA:
                return new SierraFilter();
            case SUTRO:
                return new SutroFilter();
            case TOASTER2:
                return new Toaster2Filter();
            case VALENCIA:
                return new ValenciaFilter();
            case XPROII:
                return new XproIIFilter();
            case EVERGREEN:
                return new EvergreenFilter();
            case HEALTHY:
                return new HealthyFilter();
            case COOL:
                return new CoolFilter();
            case EMERALD:
                return new EmeraldFilter();
            case LATTE:
                return new LatteFilter();
            case WARM:
                return new WarmFilter();
            case TENDER:
                return new TenderFilter();
            case SWEETS:
                return new SweetsFilter();
            case NOSTALGIA:
                return new NostalgiaFilter();
            case FAIRYTALE:
                return new FairytaleFilter();
            case SUNRISE:
                return new SunriseFilter();
            case SUNSET:
                return new SunsetFilter();
            case CRAYON:
                return new CrayonFilter();
            case SKETCH:
                return new SketchFilter();
            // From here the types map to the base.core adjustment filters, each returned with
            // whatever default parameter its own constructor sets.
            case BRIGHTNESS :
                return new BrightnessFilter();
            case CONTRAST:
                return new ContrastFilter();
            case EXPOSURE:
                return new ExposureFilter();
            case HUE:
                return new HueFilter();
            case SATURATION:
                return new SaturationFilter();
            case SHARPEN:
                return new SharpenFilter();
            // IMAGE_ADJUST comes from the preset package, although it sits among the adjustment
            // types.
            case IMAGE_ADJUST:
                return new ImageAdjustFilter();
            // Reached by any FilterType constant without a case above; it returns null like NONE,
            // so an unmapped type shows up as an absent filter rather than an exception.
            default:
                return null;
        }
    }

    /**
     * An instance method that reads the static field, so every FilterFactory reports the same
     * value: the type from the most recent createFilter call by any caller, or NONE if there has
     * been none.
     */
    public FilterType getCurrentType() {
        return currentType;
    }
}
